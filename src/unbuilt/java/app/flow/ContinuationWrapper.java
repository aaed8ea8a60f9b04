/*
 * Continuation that forwards results to a delegate while reporting a context supplied at
 * construction instead of the delegate's. As a stack frame it exposes the delegate as its caller
 * when the delegate is itself a frame, so frame walks pass through the wrapper; otherwise the
 * chain ends with null.
 */
package app.flow;

import app.coroutine.Continuation2;
import app.coroutine.CoroutineContext;
import app.frames.CoroutineStackFrame;

public final class ContinuationWrapper implements Continuation2, CoroutineStackFrame {
    public final Continuation2 delegate;
    public final CoroutineContext context;

    public ContinuationWrapper(Continuation2 delegate, CoroutineContext context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation2 continuation = this.delegate;
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }
}
