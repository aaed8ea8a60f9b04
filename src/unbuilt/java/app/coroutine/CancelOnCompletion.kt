/*
 * Relays how a deferred value finished into a future completer. Invoked with the completion cause,
 * it sets the result, cancels, or fails the completer's future. When the delegate accepts that
 * outcome, it detaches the completer's tag, future and cancellation future.
 */
package app.coroutine

import async.DeferredValue
import futures.FutureCompleter

import java.util.concurrent.CancellationException

// Forwards the outcome of the deferred value to the future completer.
class CancelOnCompletion(
    val state: FutureCompleter,
    val deferred: DeferredValue
) : (Throwable?) -> Unit {

    /**
     * Each branch sets attemptedSetting even when the future slot is already null. Fields are
     * cleared only when the delegate accepts the outcome. CancellationException is tested before
     * the generic case, so cancellation maps to cancel(true) rather than setException.
     */
    override fun invoke(cause: Throwable?) {
        when {
            cause == null -> {
                val result = deferred.completedValue()
                state.attemptedSetting = true
                val slot = state.future
                if (slot != null && slot.delegate.set(result)) {
                    state.tag = null
                    state.future = null
                    state.cancellationFuture = null
                }
            }
            cause is CancellationException -> {
                state.attemptedSetting = true
                val slot = state.future
                if (slot != null && slot.delegate.cancel(true)) {
                    state.tag = null
                    state.future = null
                    state.cancellationFuture = null
                }
            }
            else -> {
                state.attemptedSetting = true
                val slot = state.future
                if (slot != null && slot.delegate.setException(cause)) {
                    state.tag = null
                    state.future = null
                    state.cancellationFuture = null
                }
            }
        }
    }
}
