/*
 * Checked pipeline error passing a message, or a message, cause and int, to its superclass.
 */
package app.config3;

import com.facebook.imagepipeline.producers.r;

public class PipelineException extends r {
    public PipelineException(String message) {
        super(message);
    }

    public PipelineException(String message, Throwable cause, int extra) {
        super(message, cause, extra);
    }
}
