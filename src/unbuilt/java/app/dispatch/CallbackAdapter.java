/*
 * Adapts an a_2 callback to the EmojiLoader held by a LazyHolder. A failure goes to the loader's
 * onLoadFailed. A delivered z_2 session is stored in the holder along with a CryptoHolder built
 * from it. The waiting listeners are then notified.
 */
package app.dispatch;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class CallbackAdapter extends android.support.v4.media.session.a_2 {
  public final LazyHolder holder;

  public CallbackAdapter(LazyHolder holder) {
    super(0);
    this.holder = holder;
  }

  @Override
  public final void t(Throwable error) {
    ((EmojiLoader) holder.owner).onLoadFailed(error);
  }

  @Override
  public final void u(com.google.firebase.messaging.z_2 session) {
    LazyHolder lazy = holder;
    lazy.state = session;
    // The helper passed to CryptoHolder depends on the SDK: Api34Helper on API 34 and above,
    // b_2.t() below it.
    lazy.pending = new CryptoHolder((com.google.firebase.messaging.z_2) lazy.state, ((EmojiLoader) lazy.owner).spanFactory, ((EmojiLoader) lazy.owner).glyphChecker, Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? Api34Helper.create() : com.facebook.imagepipeline.nativecode.b_2.t());
    EmojiLoader owner = (EmojiLoader) lazy.owner;
    owner.getClass();
    // Listeners are moved out and cleared under the write lock, so this batch is handed off once.
    // Their callbacks run later on the main handler, outside the lock.
    ArrayList list = new ArrayList();
    ((ReadWriteLock) owner.lock).writeLock().lock();
    try {
      owner.loadState = 1;
      list.addAll(owner.listeners);
      owner.listeners.clear();
    } finally {
      ((ReadWriteLock) owner.lock).writeLock().unlock();
    }
    // loadState 1 makes DispatchRunnable2 call onEvent on each listener; any other code would call
    // onStart.
    owner.mainHandler.post(new DispatchRunnable2(list, owner.loadState, null));
  }
}
