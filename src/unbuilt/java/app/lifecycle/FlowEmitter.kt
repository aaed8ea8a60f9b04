/*
 * Collects values from flows and routes each one by kind. A session snapshot goes into a
 * SessionCoordinator, a raw value goes to a consumer, a State is unwrapped for a downstream
 * collector, and a Unit tick refreshes a store engine.
 */
package app.lifecycle

import callbacks.ValueConsumer
import errors.UnexpectedStateException
import flow.FlowCollector
import store.Failure
import store.Initial
import store.Pending
import store.State
import store.StoreEngine
import store.Terminal
import store.Value
import app.strings.StringDecoder

// One collector type shared by several flows; kind selects what happens with each value.
public class FlowEmitter(public val target: Any?, public val kind: Int) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    public override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val session = value as SessionSnapshot
                val coordinator = target as SessionCoordinator
                coordinator.currentSession = session
                SessionCoordinator.updateSession(coordinator, session.info.id, UpdateSource.INITIAL)
            }

            1 -> {
                (target as ValueConsumer<Any?>).accept(value)
            }

            2 -> {
                val downstream = target as FlowCollector<Any?>
                // Only a Value passes downstream. A Pending rethrows its own error, and every
                // other state ends collection with an exception.
                when (val state = value as State<*>) {
                    is Pending -> throw state.error
                    is Value -> downstream.emit(state.value)
                    is Failure, is Initial, is Terminal -> throw IllegalStateException(StringDecoder.decode("QJvr"))
                    else -> throw UnexpectedStateException()
                }
            }

            else -> {
                // Any kind other than 0, 1 or 2 lands here; a value that is not Unit fails this
                // cast with ClassCastException.
                value as Unit
                val engine = target as StoreEngine
                // No refresh happens once the engine's state is terminal.
                if (engine.stateHolder.current() !is Terminal) {
                    StoreEngine.readState(engine, true)
                }
            }
        }
    }
}
