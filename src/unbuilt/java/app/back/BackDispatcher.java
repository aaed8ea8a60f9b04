/*
 * Holds the back callbacks of one owner and drives the BackStack they share. Each callback
 * registers once; startProgress records the active holder, state and callback and, given event
 * data, notifies the holder and emits a BackProgressEvent.
 */
package app.back;

import activity.BackCallbackHolder;

import activity.BackEventCompat;

import flow.StateFlow;

import java.util.LinkedHashSet;

import format.StringFormatter;

import navigation.ContinuationCallback;

import app.strings.StringDecoder;

public final class BackDispatcher {
    public final ContinuationCallback owner;
    public final BackStack backStack;
    public final LinkedHashSet startedCallbacks;
    public final LinkedHashSet callbacks;

    public BackDispatcher(ContinuationCallback owner) {
        this.owner = owner;
        this.backStack = new BackStack();
        this.startedCallbacks = new LinkedHashSet();
        this.callbacks = new LinkedHashSet();
    }

    public final void addCallback(BackCallback callback) {
        // LinkedHashSet.add returns false for a callback already present, so the stack receives it
        // only once, with priority -1.
        if (this.callbacks.add(callback)) {
            backStack.add(this, callback, -1);
        }
    }

    public final void addPriorityCallback(PlatformBackCallback callback, int priority) {
        // Only priorities 0 and 1 are accepted; for example, 2 throws IllegalArgumentException
        // with a formatted message.
        if (priority != 1 && priority != 0) {
            String message = StringFormatter.format(priority, StringDecoder.decrypt("vOxF"));
            throw new IllegalArgumentException(message.toString());
        }
        if (this.callbacks.add(callback)) {
            backStack.add(this, callback, priority);
        }
    }

    // Starts a back gesture only when none is in progress.
    public final void startProgress(BackCallback callback, BackEventData backEvent) {
        BackStack backStack = this.backStack;
        if (backStack.state == 0) {
            // The holder may be null; state still becomes -1, so a later handleBack runs the
            // owner's fallback runnable.
            BackCallbackHolder holder = backStack.find(-1);
            backStack.activeHolder = holder;
            backStack.state = -1;
            backStack.activeCallback = callback;
            // handleBack passes null here, which sets up the state without a started notification
            // or emission.
            if (backEvent != null) {
                if (holder != null) {
                    holder.callback.handleOnBackStarted(new BackEventCompat(backEvent));
                }
                StateFlow stateFlow = (StateFlow) backStack.stateFlow;
                BackProgressEvent progressEvent = new BackProgressEvent(backEvent);
                stateFlow.emit(null, progressEvent);
            }
        }
    }
}
