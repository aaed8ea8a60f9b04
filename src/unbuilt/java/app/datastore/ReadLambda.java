package app.datastore;

import android.util.Log;

import app.strings.StringDecoder;

import app.util.FirestoreLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import v0.g1_2;
import v0.k0_2;

/**
 * Suspend lambda with three variants, selected by {@code kind}.
 * Each variant keeps the value it works on in {@code payload}.
 */
public final class ReadLambda extends SuspendLambda implements Function2 {

    // Selector that tells which "variant" of the lambda this instance represents.
    public final int kind;

    // Value the variant works on.
    public Object payload;

    /**
     * Used by create for kinds 0 and 1. payload stays null until the caller assigns it.
     */
    public ReadLambda(int arity, int kind, Continuation continuation) {
        super(arity, continuation);
        this.kind = kind;
    }

    /**
     * Only way to get kind 2. The store is captured here rather than passed in on each call.
     */
    public ReadLambda(PreferenceBackedStore store, Continuation continuation) {
        super(2, continuation);
        this.kind = 2;
        this.payload = store;
    }

    /**
     * Kinds 0 and 1 take the argument as their payload. Kind 2 ignores the argument and keeps its
     * own captured store.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (kind) {
            case 0: {
                ReadLambda lambda = new ReadLambda(2, 0, continuation);
                lambda.payload = value;
                return lambda;
            }
            case 1: {
                ReadLambda lambda = new ReadLambda(2, 1, continuation);
                lambda.payload = value;
                return lambda;
            }
            default: {
                // Carry the captured store into the new lambda.
                return new ReadLambda((PreferenceBackedStore) payload, continuation);
            }
        }
    }

    /**
     * Casts require a String for kind 0, a g1_2 for kind 1 and a PreferenceBackedStore otherwise;
     * a wrong type throws ClassCastException. Kind 0 always returns Unit and drops the lambda's
     * result.
     */
    @Override
    public final Object invoke(Object value, Object continuation) {
        switch (kind) {
            case 0: {
                ReadLambda lambda = (ReadLambda) create((String) value, (Continuation) continuation);
                Unit unit = Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 1:
                // Filter step: true unless the value is a k0_2.
                return ((ReadLambda) create((g1_2) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
        // Default: hand the store to the new lambda.
        return ((ReadLambda) create((PreferenceBackedStore) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0: {
                // Logging step: log the captured text.
                CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                FirestoreLogger.checkResult(result);
                String text = (String) payload;
                String logMessage = StringDecoder.decrypt("vQ1C");
                // A null payload appends the text "null".
                String fullMessage = new StringBuilder(logMessage).append(text).toString();
                Log.e(StringDecoder.decrypt("vQ1u"), fullMessage);
                return Unit.INSTANCE;
            }
            case 1: {
                // Filter step: false once the value is a k0_2.
                CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                FirestoreLogger.checkResult(result);
                // Returned as a boxed Boolean. No variant of this lambda ever suspends.
                return !(payload instanceof k0_2);
            }
        }
        // Default: return the captured store.
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        FirestoreLogger.checkResult(result);
        return (PreferenceBackedStore) payload;
    }
}
