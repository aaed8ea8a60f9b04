/*
 * Pipeline error carrying an integer status code alongside its message.
 */
package app.config3;

public final class StatusException extends PipelineException {
    public final int statusCode;

    /**
     * The second int is ignored.
     */
    public StatusException(int statusCode, int unused, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public StatusException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public StatusException(int statusCode, String message, StatusException cause) {
        // The cause is passed with the int 5 as the extra argument.
        super(message, cause, 5);
        this.statusCode = statusCode;
    }

    public StatusException(String message) {
        super(message);
        // -1 marks an error with no status code.
        this.statusCode = -1;
    }
}
