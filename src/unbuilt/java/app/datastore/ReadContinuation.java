package app.datastore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation of StoreReader.read
public final class ReadContinuation extends ContinuationImpl {
    // Field to hold the owner object whose suspend function is resumed
    public final StoreReader owner;
    // Label of the suspend state machine; the sign bit marks a resumption
    public int state;
    // Intermediate values kept across suspension points
    public Object value;
    /**
     * Held across a suspension point together with value, so read can pick it up again after
     * resuming.
     */
    public kj.a_2 flowHolder;
    /**
     * Resume value stored by invokeSuspend before read is re-entered; read takes it from here, not
     * from a parameter.
     */
    public Object result;
    // Constructor: sets owner and completion continuation
    public ReadContinuation(StoreReader owner, ContinuationImpl completion) {
        // completion is the caller's continuation and receives read's final result.
        super(completion);
        // store the owner object
        this.owner = owner;
    }

    // invokeSuspend implementation: stores the resume result, marks the resumption and delegates back to owner
    @Override
    public final Object invokeSuspend(Object result) {
        // store the resume result
        this.result = result;
        // set the sign bit to mark the continuation as resumed
        this.state |= 0x80000000;
        // re-enter the owner's read function with this continuation
        return owner.read(this);
    }
}
