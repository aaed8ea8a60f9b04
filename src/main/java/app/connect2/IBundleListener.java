/*
 * Binder interface whose single callback delivers a Bundle result.
 */
package app.connect2;

import android.os.Bundle;
import android.os.IInterface;

public interface IBundleListener extends IInterface {
    void onResult(Bundle bundle);
}
