/*
 * Cache key that combines a string key, an image request and image options. Equality and the hash
 * both use all three, so equal keys always hash alike. As a ValueHolder it reports the key string
 * as its value and is never set.
 */
package app.location2

import android.os.SystemClock
import app.flags2.ValueHolder
import com.facebook.common.time.RealtimeSinceBootClock
import image.ImageOptions
import image.ImageRequest

class SimpleCacheKey(key: String, request: ImageRequest, options: ImageOptions) : Any(), ValueHolder {

    var cachedValue: Any? = null
    val key: String = key
    val options: ImageOptions = options
    val request: ImageRequest = request
    val hash: Int

    override val value: String
        get() = key

    override val isSet: Boolean
        get() = false

    init {
        // Hash is computed once from key, request and options
        var i = this.key.hashCode()
        // Int arithmetic wraps on overflow. For example, key hash 1, request hash 0 and options
        // hash 0 give ((961+0)*31+0)*961 = 28629151.
        i = ((((i.times(961)).plus(this.request.hashCode())).times(31)).plus(this.options.hashCode())).times(961)
        this.hash = i
        RealtimeSinceBootClock.get()
        SystemClock.elapsedRealtime()
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            // The class must match exactly, so a subclass instance is never equal to this one.
            if (SimpleCacheKey::class.java == other?.javaClass) {
                if (this.key == (other as SimpleCacheKey).key && (this.request == other.request && this.options == other.options)) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return this.hash
    }

    override fun toString(): String {
        return app.strings.StringDecoder.decrypt("vKap") + this.key + app.strings.StringDecoder.decrypt("vKai") + this.request + app.strings.StringDecoder.decrypt("vKah") + this.options + app.strings.StringDecoder.decrypt("vKaT")
    }

}
