/*
 * Waits for the observed lifecycle to resume, then posts a delayed task on the main looper, using
 * an asynchronous handler on API 28 and later and a plain main-looper handler on older versions.
 */
package app.dispatch;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.DefaultLifecycleObserver;

public final class EmojiLifecycleObserver implements DefaultLifecycleObserver {
  /**
   * Held from construction so onResume can pass this observer back to it once the task has been
   * posted.
   */
  public final androidx.lifecycle.p_2 lifecycle;

  public EmojiLifecycleObserver(EmojiCompatInitializer initializer, androidx.lifecycle.p_2 lifecycle) {
    this.lifecycle = lifecycle;
  }

  /**
   * Runs once. The task is posted 500 ms after the first resume, then the observer removes itself.
   */
  @Override
  public final void onResume(androidx.lifecycle.u_2 owner) {
    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? HandlerFactory.createAsyncHandler(Looper.getMainLooper()) : new Handler(Looper.getMainLooper()))
        .postDelayed(new BaseTask(0), 500L);
    this.lifecycle.b(this);
  }
}
