/*
 * A checked exception that carries only a message, with no cause and no extra fields.
 */
package app.util3;

public final class ApiAvailabilityException extends Exception {
    public ApiAvailabilityException(String message) {
        super(message);
    }
}
