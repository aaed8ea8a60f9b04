/*
 * Unchecked exception that carries only a message and is used to fail queued service tasks.
 */
package app.connect2;

public final class ServiceException extends RuntimeException {
    public ServiceException(String message) {
        super(message);
    }
}
