/*
 * Binder-backed marker interface for the service side; it adds no methods.
 */
package app.location;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
