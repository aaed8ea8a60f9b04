package app.datastore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation of CachedDataStore.load
public final class CollectContinuation extends ContinuationImpl {
    public final CachedDataStore owner; // the object containing the suspend function
    public int state; // current state/step of the suspend function
    public Object result; // result stored for subsequent states

    /**
     * completion receives load's final result.
     */
    public CollectContinuation(CachedDataStore owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Each resumption re-enters load with null as its first argument and this continuation
     * carrying the state.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        // Save the result passed in
        this.result = obj;
        // Set the sign bit so that the continuation knows it's being resumed
        state |= 0x80000000;
        // Call back into the owner's load(...) with this continuation
        return owner.load(null, this);
    }
}
