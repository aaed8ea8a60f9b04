/*
 * Declares callbacks for the start, success and failure of a request keyed by r0_2, plus a
 * producer event taking v0_2.
 */
package app.listeners;

import com.facebook.imagepipeline.producers.r0_2;
import com.facebook.imagepipeline.producers.s0_2;
import com.facebook.imagepipeline.producers.v0_2;

/**
 * Listener interface for pipeline producers.
 */
public interface ProducerListener extends s0_2 {
    void onRequestStart(r0_2 id);

    void onRequestSuccess(r0_2 id);

    void onRequestFailure(r0_2 id, Throwable throwable);

    void onProducerEvent(v0_2 id);
}
