package app.flow;

import app.coroutine.Continuation2;
import app.coroutine.CoroutineContext;
import app.coroutine.EmptyCoroutineContext;

/**
 * Shared no-op continuation with an empty context. Any result passed to resumeWith is dropped.
 */
public final class EmptyContinuation implements Continuation2 {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object obj) {
    }
}
