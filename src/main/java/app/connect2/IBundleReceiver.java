/*
 * Binder interface whose single callback receives a Bundle result.
 */
package app.connect2;

import android.os.Bundle;
import android.os.IInterface;

public interface IBundleReceiver extends IInterface {
    void onResult(Bundle bundle);
}
