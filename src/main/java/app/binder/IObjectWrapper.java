/*
 * Empty binder interface that marks an object wrapped for passing through a binder.
 */
package app.binder;

import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
}
