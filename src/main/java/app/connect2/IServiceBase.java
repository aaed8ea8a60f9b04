/*
 * Empty binder interface that serves as a common type for service stubs.
 */
package app.connect2;

import android.os.IInterface;

public interface IServiceBase extends IInterface {
}
