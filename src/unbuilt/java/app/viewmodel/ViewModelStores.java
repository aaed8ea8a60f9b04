/*
 * Builds a ViewModelStoreManager from an owner, casting the owner to ViewModelStoreOwner to obtain
 * its ViewModelStore.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.u_2;

public abstract class ViewModelStores {
    public static ViewModelStoreManager create(u_2 owner) {
        return new ViewModelStoreManager(owner, ((ViewModelStoreOwner)owner).getViewModelStore());
    }
}
