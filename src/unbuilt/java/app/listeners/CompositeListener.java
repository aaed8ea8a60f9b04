/*
 * Fans each call out to a list of delegates that the constructor fills once, dropping null
 * entries. Every notify method walks the list by index and calls the same method on each delegate
 * in turn. It catches any Exception and logs it with a message fixed per method, so later
 * delegates still run. containsEvent has no catch, so a throwing delegate ends the scan with that
 * exception. An Error thrown by any delegate is not caught and stops the fan-out.
 */
package app.listeners;

import app.strings.StringDecoder;

import diagnostics.Logger2;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * A composite listener that forwards each notification to its non-null
 * delegates in insertion order. A delegate that throws is logged and skipped.
 */
public final class CompositeListener {
  /**
   * The list is filled only in the constructor, but it is exposed as a public field, so outside
   * code can still change its contents.
   */
  public final ArrayList listeners;
  public CompositeListener(Set delegates) {
    // The capacity is the full set size; when the set contains nulls, the list ends up holding
    // fewer entries than that capacity.
    this.listeners = new ArrayList(delegates.size());
    for (Object obj : delegates) {
      // Every non-null element must be a CompositeListener, or the constructor fails with
      // ClassCastException.
      CompositeListener delegate = (CompositeListener)obj;
      if (delegate != null) {
        this.listeners.add(delegate);
      }
    }
  }

  /**
   * Shared by all the notify loops, so every failure goes to one log tag with the exception
   * attached.
   */
  public static void logListenerError(String message, Exception exception) {
    Logger2.error(StringDecoder.decrypt("QYa"), message, exception);
  }

  public final void notifyEvent(String eventName) {
    ArrayList listeners = this.listeners;
    // The size is read once before the loop, so the loop assumes the list does not change while it
    // runs.
    int size = listeners.size();
    for (int i = 0; i < size; i++) {
      CompositeListener delegate = (CompositeListener) listeners.get(i);
      try {
        delegate.notifyEvent(eventName);
      } catch (Exception exception) {
        logListenerError(StringDecoder.decrypt("QYZ"), exception);
      }
    }
  }

  /**
   * Works the same way as notifyEvent: each delegate gets both arguments unchanged, and a failure
   * is logged under this method's own message.
   */
  public final void notifyValue(String param, String path) {
    ArrayList listeners = this.listeners;
    int size = listeners.size();
    for (int i = 0; i < size; i++) {
      CompositeListener listener = (CompositeListener) listeners.get(i);
      try {
        listener.notifyValue(param, path);
      } catch (Exception exception) {
        logListenerError(StringDecoder.decrypt("QYJ"), exception);
      }
    }
  }

  /**
   * additionalAttributes is passed to each delegate as the same reference, so a change made by one
   * delegate is visible to the delegates after it.
   */
  public final void notifyError(String externalId, String errorCode, Throwable throwable, Map additionalAttributes) {
    ArrayList listeners = this.listeners;
    int size = listeners.size();
    for (int i = 0; i < size; i++) {
      CompositeListener listener = (CompositeListener) listeners.get(i);
      try {
        listener.notifyError(externalId, errorCode, throwable, additionalAttributes);
      } catch (Exception exception) {
        logListenerError(StringDecoder.decrypt("QYo"), exception);
      }
    }
  }

  public final void notifyEventWithParams(String spanName, String format, Map properties) {
    ArrayList listeners = this.listeners;
    int size = listeners.size();
    for (int i = 0; i < size; i++) {
      CompositeListener listener = (CompositeListener) listeners.get(i);
      try {
        listener.notifyEventWithParams(spanName, format, properties);
      } catch (Exception exception) {
        logListenerError(StringDecoder.decrypt("QYI"), exception);
      }
    }
  }

  public final void notifyUserProperty(String frameName, String threadName) {
    ArrayList listeners = this.listeners;
    int size = listeners.size();
    for (int i = 0; i < size; i++) {
      CompositeListener listener = (CompositeListener) listeners.get(i);
      try {
        listener.notifyUserProperty(frameName, threadName);
      } catch (Exception exception) {
        logListenerError(StringDecoder.decrypt("QYk"), exception);
      }
    }
  }

    /**
     * This loop and the ones below take no arguments, so each delegate receives only the call
     * itself.
     */
    public final void notifyFlush() {
    ArrayList listeners = this.listeners;
    int size = listeners.size();
    for (int i = 0; i < size; i++) {
      CompositeListener listener = (CompositeListener) listeners.get(i);
      try {
        listener.notifyFlush();
      } catch (Exception exception) {
        logListenerError(StringDecoder.decrypt("QY9"), exception);
      }
    }
  }

  public final void notifyStart() {
    ArrayList listeners = this.listeners;
    int size = listeners.size();
    for (int i = 0; i < size; i++) {
      CompositeListener listener = (CompositeListener) listeners.get(i);
      try {
        listener.notifyStart();
      } catch (Exception exception) {
        logListenerError(StringDecoder.decrypt("QY1"), exception);
      }
    }
  }

  public final void notifyStop() {
    ArrayList listeners = this.listeners;
    int size = listeners.size();
    for (int i = 0; i < size; i++) {
      CompositeListener listener = (CompositeListener) listeners.get(i);
      try {
        listener.notifyStop();
      } catch (Exception exception) {
        logListenerError(StringDecoder.decrypt("QYB"), exception);
      }
    }
  }

  public final void notifyPause() {
    ArrayList listeners = this.listeners;
    int size = listeners.size();
    for (int i = 0; i < size; i++) {
      CompositeListener listener = (CompositeListener) listeners.get(i);
      try {
        listener.notifyPause();
      } catch (Exception exception) {
        logListenerError(StringDecoder.decrypt("QYg"), exception);
      }
    }
  }

  public final void notifyFlag(String sender, String origin, boolean event) {
    ArrayList listeners = this.listeners;
    int size = listeners.size();
    for (int i = 0; i < size; i++) {
      CompositeListener listener = (CompositeListener) listeners.get(i);
      try {
        listener.notifyFlag(sender, origin, event);
      } catch (Exception exception) {
        logListenerError(StringDecoder.decrypt("QY0"), exception);
      }
    }
  }

  /**
   * Returns true at the first delegate that reports the event, skipping the rest. An empty list
   * gives false.
   */
  public final boolean containsEvent(String eventName) {
    ArrayList listeners = this.listeners;
    int size = listeners.size();
    for (int i = 0; i < size; i++) {
      CompositeListener listener = (CompositeListener) listeners.get(i);
      if (listener.containsEvent(eventName)) {
        return true;
      }
    }
    return false;
  }
}
