/*
 * Base type for a back handler attached to a BackDispatcher. handleBack clears the dispatcher's
 * BackStack, runs the active holder's handler or the owner's fallback, then emits a cancelled
 * marker.
 */
package app.back;

import activity.BackCallbackHolder;
import activity.FallbackCallback;

import flow.StateFlow;

import navigation.ContinuationCallback;

import app.strings.StringDecoder;

public abstract class BackCallback {
    /**
     * handleBack treats false as not yet started and always clears it on exit.
     */
    public boolean enabled;
    public BackDispatcher dispatcher;

    public BackCallback() {}

    public void setEnabled(boolean enabled) {
    }

    // Completes the back navigation, starting it first if it has not been started.
    public final void handleBack() {
        BackDispatcher backDispatcher = this.dispatcher;
        if (backDispatcher == null) {
            // The dispatcher must be set before handleBack is called.
            throw new IllegalStateException(StringDecoder.decrypt("vOx6"));
        }

        if (!this.enabled) {
            backDispatcher.startProgress(BackCallback.this, null);
        }
        final BackStack backStack = backDispatcher.backStack;
        final ContinuationCallback continuationCallback = backDispatcher.owner;
        // Proceeds only when this callback owns the gesture in progress; if another callback
        // started one, startProgress did nothing and only the flag is reset.
        if (equals((BackCallback) backStack.activeCallback) && -1 == backStack.state) {
            BackCallbackHolder activeLevel = (BackCallbackHolder) backStack.activeHolder;
            if (activeLevel == null) {
                activeLevel = backStack.find(-1);
            }
            // The stack returns to idle before the handler runs, so a handler that starts a new
            // gesture finds state 0.
            backStack.activeHolder = null;
            backStack.state = 0;
            backStack.activeCallback = null;
            if (activeLevel == null) {
                ((FallbackCallback) continuationCallback.fallback).runnable.run();
            } else {
                activeLevel.callback.handleOnBackPressed();
            }
            StateFlow stateFlow = (StateFlow) backStack.stateFlow;
            BackCancelled cancellable = BackCancelled.CANCELLED;
            stateFlow.emit(null, cancellable);
        }
        this.enabled = false;
    }
}
