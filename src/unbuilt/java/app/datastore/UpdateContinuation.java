package app.datastore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation class for the update coroutine
public final class UpdateContinuation extends ContinuationImpl {

    // Reference to the StoreUpdater whose update function is resumed
    public final StoreUpdater owner;
    // Result of the continuation
    public Object result;
    // Label of the suspend state machine; the sign bit marks a resumption
    public int state;
    // Updater kept across suspension points
    public StoreUpdater store;

    // Constructor that takes a continuation to resume
    public UpdateContinuation(StoreUpdater owner, ContinuationImpl continuation) {
        // continuation receives update's final result once the state machine completes.
        super(continuation);
        // remember the owner
        this.owner = owner;
    }

    // Called by coroutine machinery to execute the continuation
    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entering update, which reads the outcome from here.
        this.result = result;
        // Mark the state as resumed
        this.state |= 0x80000000;
        // Delegate to the update method of StoreUpdater
        return owner.update(this);
    }
}
