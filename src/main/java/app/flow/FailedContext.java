/*
 * Pairs an existing coroutine context with a Throwable. Each CoroutineContext operation forwards
 * to the wrapped context, so lookups and folds see only its elements and the failure is read from
 * the failure field.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

public final class FailedContext implements CoroutineContext {
    public final CoroutineContext context;
    public final Throwable failure;

    public FailedContext(CoroutineContext context, Throwable failure) {
        this.context = context;
        this.failure = failure;
    }

    // CoroutineContext methods delegation
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        // Returns the wrapped context's sum, which does not carry this wrapper or its failure.
        return this.context.plus(context);
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public final Element get(Key key) {
        return this.context.get(key);
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        return this.context.minusKey(key);
    }
}
