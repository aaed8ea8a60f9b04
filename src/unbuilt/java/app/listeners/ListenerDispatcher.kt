/*
 * Fans each request event out, in list order, to a fixed list of RequestEventListener instances.
 * Every notification method calls each listener inside its own try block and logs any Exception.
 * One failing listener therefore neither stops the rest nor reaches the caller. requiresExtraMap
 * is the one query: it has no such guard and answers true as soon as any listener does.
 */
package app.listeners

import com.facebook.imagepipeline.producers.r0_2
import com.facebook.imagepipeline.producers.v0_2
import logging.Logger2
import app.strings.StringDecoder
import java.util.ArrayList

public class ListenerDispatcher(listeners: Set<RequestEventListener?>?) : RequestEventListener {
    @JvmField
    public val listeners: ArrayList<RequestEventListener>
    init {
        // A null set gives an empty list, so notifications do nothing and requiresExtraMap returns
        // false. Null entries in a set are dropped.
        if (listeners == null) {
            this.listeners = ArrayList<RequestEventListener>()
        } else {
            // Capacity matches the set size even when some entries are null and get dropped.
            this.listeners = ArrayList<RequestEventListener>(listeners.size)
            for (producerListener in listeners) {
                if (producerListener != null) {
                    this.listeners.add(producerListener)
                }
            }
        }
    }

    public override fun a(context: r0_2) {
        for (listener in listeners) {
            // Only Exception is caught here; an Error thrown by a listener still propagates and
            // skips the remaining listeners.
            try {
                listener.a(context)
            } catch (e: Exception) {
                Logger2.error(StringDecoder.decode("QYv"), StringDecoder.decode("QYO"), e)
            }
        }
    }

    public override fun b(
        context: r0_2,
        producerName: String,
        successful: Boolean
    ) {
        for (listener in listeners) {
            try {
                listener.b(context, producerName, successful)
            } catch (e: Exception) {
                Logger2.error(StringDecoder.decode("QYK"), StringDecoder.decode("QY2"), e)
            }
        }
    }

    public override fun c(context: r0_2, producerName: String) {
        for (listener in listeners) {
            try {
                listener.c(context, producerName)
            } catch (e: Exception) {
                Logger2.error(StringDecoder.decode("QYF"), StringDecoder.decode("QYV"), e)
            }
        }
    }

    /**
     * Success, failure and cancellation each reach every listener, even if an earlier listener
     * throws an Exception.
     */
    public override fun onRequestSuccess(context: r0_2) {
        for (listener in listeners) {
            try {
                listener.onRequestSuccess(context)
            } catch (e: Exception) {
                Logger2.error(StringDecoder.decode("QYx"), StringDecoder.decode("QYp"), e)
            }
        }
    }

    /**
     * The nullable context and name are passed through unchanged; this dispatcher does not check
     * them.
     */
    public override fun e(context: r0_2?, producerName: String?) {
        for (listener in listeners) {
            try {
                listener.e(context, producerName)
            } catch (e: Exception) {
                Logger2.error(StringDecoder.decode("QYi"), StringDecoder.decode("QYh"), e)
            }
        }
    }

    public override fun requiresExtraMap(context: r0_2, producerName: String): Boolean {
        if (listeners.isNotEmpty()) {
            for (listener in listeners) {
                // Stops at the first listener that answers true, so later listeners are not asked.
                // An exception from any listener propagates to the caller.
                if (listener.requiresExtraMap(context, producerName)) {
                    return true
                }
            }
        }
        // This is also the answer for an empty list.
        return false
    }

    /**
     * The same cause object goes to every listener.
     */
    public override fun onRequestFailure(context: r0_2, cause: Throwable) {
        for (listener in listeners) {
            try {
                listener.onRequestFailure(context, cause)
            } catch (e: Exception) {
                Logger2.error(StringDecoder.decode("QYE"), StringDecoder.decode("QYC"), e)
            }
        }
    }

    public override fun onRequestCancellation(context: r0_2) {
        for (listener in listeners) {
            try {
                listener.onRequestCancellation(context)
            } catch (e: Exception) {
                Logger2.error(StringDecoder.decode("QYr"), StringDecoder.decode("QYc"), e)
            }
        }
    }

    public override fun i(
        context: r0_2?,
        producerName: String?,
        extraMap: Map<String, String>?
    ) {
        // A null extra map is forwarded as null, and every listener sees the same map instance.
        for (listener in listeners) {
            try {
                listener.i(context, producerName, extraMap)
            } catch (e: Exception) {
                Logger2.error(StringDecoder.decode("QYU"), StringDecoder.decode("QYf"), e)
            }
        }
    }

    public override fun onRequestProgress(progress: v0_2?) {
        for (listener in listeners) {
            try {
                listener.onRequestProgress(progress)
            } catch (e: Exception) {
                Logger2.error(StringDecoder.decode("QYY"), StringDecoder.decode("QYN"), e)
            }
        }
    }

    public override fun k(
        context: r0_2?,
        producerName: String?,
        fail: Throwable?,
        exceptionInfo: Map<String, String>?
    ) {
        for (listener in listeners) {
            try {
                listener.k(context, producerName, fail, exceptionInfo)
            } catch (e: Exception) {
                Logger2.error(StringDecoder.decode("QYn"), StringDecoder.decode("QY5"), e)
            }
        }
    }
}
