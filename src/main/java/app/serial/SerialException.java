/*
 * Unchecked exception built from a message, optionally with a cause.
 */
package app.serial;

public final class SerialException extends RuntimeException {
    public SerialException(String message) {
        super(message);
    }

    public SerialException(String message, Throwable cause) {
        super(message, cause);
    }
}
