/*
 * Keeps an owner and two volatile slots. With an EmojiLoader owner, CallbackAdapter fills state
 * and pending after a load. With a Registry, it starts from an InitialState, Priority(3) and an
 * empty list, and registers a HolderListener for itself.
 */
package app.dispatch;

import java.util.ArrayList;

import app.listeners.HolderListener;
import app.location2.Priority;
import app.registry.Registry;
import app.state.InitialState;

public final class LazyHolder {
  public final Object owner;
  public volatile Object state;
  public volatile Object pending;

  public LazyHolder(EmojiLoader owner) {
    this.owner = owner;
  }

  public LazyHolder(Registry registry) {
    InitialState stateHolder = new InitialState();
    Priority pendingValue = new Priority(3);
    this.state = stateHolder;
    this.owner = new ArrayList();
    this.pending = pendingValue;
    registry.register(new HolderListener(this));
  }
}
