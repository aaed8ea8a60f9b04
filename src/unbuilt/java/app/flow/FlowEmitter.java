/*
 * Event collector that passes each event and its continuation to the pipe's process call and
 * adapts the return: the suspension marker goes back unchanged so the caller suspends, and any
 * other result becomes the unit value.
 */
package app.flow;

import app.core.UnitValue;
import app.coroutine.Continuation2;
import app.event.EventCollector;
import app.flowops.Emitter;
import app.flowops.FlowPipe;
import app.intrinsics.SuspendMarker;

public final class FlowEmitter implements EventCollector {
    public final Emitter flow;

    public FlowEmitter(FlowPipe flow) {
        this.flow = flow;
    }

    @Override
    public final Object emit(Object event, Continuation2 action) {
        Object result = flow.process(action, event);
        if (result == SuspendMarker.SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }
}
