/*
 * Lets a stub register, fetch and release the k it delivers to.
 */
package location.api;

public interface ListenerHolderOwner {

    void register(com.google.android.gms.common.api.internal.k listenerHolder);

    com.google.android.gms.common.api.internal.k getHolder();

    void release();
}
