/*
 * Event payload that returns another payload given a coroutine context, an int and a flow stage.
 */
package app.flow;

import app.coroutine.CoroutineContext;
import app.event.EventPayload;
import app.flowops.FlowStage;

public interface FlowWrapper extends EventPayload {
    EventPayload wrapFlow(CoroutineContext coroutineContext, int i, FlowStage flowProcessor);
}
