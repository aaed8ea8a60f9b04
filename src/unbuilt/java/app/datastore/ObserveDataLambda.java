/*
 * Runs one of two suspend jobs against a CachedDataStore, chosen by kind. Kind 0 collects the
 * store's data flow with a CacheCollector bound to store.cache. Kind 1 hands the data flow to
 * fj.b0_2.d and returns its value. Each job is a two-step state machine: state 0 starts the work
 * and sets state to 1 before the possibly suspending call, so a resumed call lands in state 1 and
 * finishes. invoke builds a fresh instance through create, so every call starts from state 0.
 */
package app.datastore;

import cj.b0_2;

import java.util.concurrent.atomic.AtomicReference;

import app.strings.StringDecoder;

import app.util.FirestoreLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ObserveDataLambda extends SuspendLambda implements Function2 {

    public final CachedDataStore store;
    /**
     * Step of the state machine: 0 before the call is issued, 1 once it has been issued.
     */
    public int state;
    // Selects the variant: 0 collects the data into the cache, 1 reads from the data flow
    public final int kind;

    public ObserveDataLambda(CachedDataStore store, Continuation continuation, int kind) {
        // Arity 2 matches Function2: one argument plus the continuation.
        super(2, continuation);
        this.kind = kind;
        this.store = store;
    }

    // Dispatch to the appropriate variant based on kind
    @Override
    public final Continuation create(Object arg, Continuation completion) {
        // The argument is not kept; only store and kind carry over to the new instance.
        switch (kind) {
            case 0:
                return new ObserveDataLambda(store, completion, 0);
            default:
                return new ObserveDataLambda(store, completion, 1);
        }
    }

    // Invoke dispatches based on kind
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int selector = kind;
        // arg1 is cast to b0_2 and passed to create, which does not use it.
        b0_2 arg = (b0_2) arg1;
        Continuation continuation = (Continuation) arg2;
        switch (selector) {
            case 0:
                // Both branches behave the same; the return is either COROUTINE_SUSPENDED or the
                // finished value.
                return ((ObserveDataLambda) create(arg, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ObserveDataLambda) create(arg, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    // invokeSuspend implements the actual work (collecting or reading the data flow)
    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0: {
                Object suspend = CoroutineSingletons.COROUTINE_SUSPENDED;
                switch (state) {
                    case 0:
                        FirestoreLogger.checkResult(result);
                        // Collect the data flow with a collector writing into the atomic reference
                        fj.e_2 data = store.dataStore.getData();
                        AtomicReference ref = store.cache;
                        CacheCollector collector = new CacheCollector(ref);
                        // Set before collect so that, if collect suspends, resuming this
                        // continuation enters case 1 rather than starting a second collection.
                        state = 1;
                        // COROUTINE_SUSPENDED is passed up to tell the caller to wait; any other
                        // return means collection already ended, so Unit is returned.
                        if (data.collect(collector, this) == suspend) {
                            suspend = suspend;
                        } else {
                            suspend = Unit.INSTANCE;
                        }
                        return suspend;
                    // Reached on resumption after a suspended collect; the incoming value is
                    // checked and Unit returned.
                    case 1:
                        FirestoreLogger.checkResult(result);
                        return Unit.INSTANCE;
                    default:
                        // Any state other than 0 or 1 is an error.
                        throw new IllegalStateException(StringDecoder.decrypt("vQ1I"));
                }
            }
            default: {
                Object suspend = CoroutineSingletons.COROUTINE_SUSPENDED;
                switch (state) {
                    case 0:
                        FirestoreLogger.checkResult(result);
                        // Read from the data flow through fj.b0_2.d
                        fj.e_2 data = store.dataStore.getData();
                        state = 1;
                        // The result parameter is reused to hold what d returns.
                        result = fj.b0_2.d(data, this);
                        if (result == suspend) {
                            result = suspend;
                        }
                        return result;
                    case 1:
                        FirestoreLogger.checkResult(result);
                        // On resumption, result is the value delivered for the suspended d call
                        // and becomes the lambda's result.
                        return result;
                    default:
                        throw new IllegalStateException(StringDecoder.decrypt("vQ1o"));
                }
            }
        }
    }
}
