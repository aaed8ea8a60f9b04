/*
 * Callback pair: one for a pipeline error, one for an update event.
 */
package app.config3;

public interface UpdateListener {
    void onError(PipelineException arg1);

    void onUpdate(UpdateEvent arg1);
}
