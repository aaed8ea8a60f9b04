/*
 * Final subtype of PipelineException with the same two constructors.
 */
package app.config3;

public final class PipelineFailure extends PipelineException {
    public PipelineFailure(String message) {
        super(message);
    }

    public PipelineFailure(String message, Throwable cause, int extra) {
        super(message, cause, extra);
    }
}
