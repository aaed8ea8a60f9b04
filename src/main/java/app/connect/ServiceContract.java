/*
 * Binder interface type that extends IInterface and adds no methods of its own.
 */
package app.connect;

import android.os.IInterface;

public interface ServiceContract extends IInterface {
}
