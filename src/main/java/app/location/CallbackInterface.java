/*
 * Binder-backed marker interface for callback objects; it adds nothing to IInterface.
 */
package app.location;

import android.os.IInterface;

public interface CallbackInterface extends IInterface {
}
