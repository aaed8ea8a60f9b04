/*
 * Empty interface adding nothing to IInterface; AbstractBinderBase implements it.
 */
package app.connect;

import android.os.IInterface;

public interface ConnectionBinderInterface extends IInterface {
}
