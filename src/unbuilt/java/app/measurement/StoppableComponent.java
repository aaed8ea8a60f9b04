/*
 * Component whose stop only asserts that the task queue is initialized and that the call is on its
 * worker thread; it releases nothing.
 */
package app.measurement;

import app.core.BaseStoppable;

public abstract class StoppableComponent extends BaseStoppable {
    public StoppableComponent(MeasurementContext measurementContext) {
        super(measurementContext);
    }

    @Override
    public final void stop() {
        MeasurementContext measurementContext = (MeasurementContext) this.owner;
        TaskQueue taskQueue = measurementContext.taskQueue;
        MeasurementContext.requireInitialized(taskQueue);
        taskQueue.checkOnWorkerThread();
    }
}
