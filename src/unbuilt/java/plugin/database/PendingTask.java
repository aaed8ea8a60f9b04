/*
 * Pairs a callback with an optional holder whose payload is a DatabaseHandler; getId returns that
 * handler's id, or null without a holder.
 */
package plugin.database;

import app.ui.TypedDelegate;

public final class PendingTask {
  public final TypedDelegate holder;
  public final Runnable callback;

  public PendingTask(TypedDelegate holder, Runnable callback) {
    this.holder = holder;
    this.callback = callback;
  }

  public final Integer getId() {
    TypedDelegate holder = this.holder;
    if (holder != null) {
      return ((DatabaseHandler) holder.payload).id;
    }
    return null;
  }
}
