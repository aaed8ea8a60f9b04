/*
 * Suspending extension functions on HttpApi, one each for delete, get, patch, post and put. Each
 * passes its url, its body where it has one, and its options on to the call of the same name.
 * options defaults to null when omitted.
 */
package http

import com.onesignal.core.internal.http.impl.d_2
import org.json.JSONObject

suspend fun HttpApi.delete(url: String, options: d_2? = null): HttpResponse {
    return delete(url, options)
}

suspend fun HttpApi.get(url: String, options: d_2? = null): HttpResponse {
    return get(url, options)
}

suspend fun HttpApi.patch(url: String, body: JSONObject, options: d_2? = null): HttpResponse {
    return patch(url, body, options)
}

suspend fun HttpApi.post(url: String, body: JSONObject, options: d_2? = null): HttpResponse {
    return post(url, body, options)
}

suspend fun HttpApi.put(url: String, body: JSONObject, options: d_2? = null): HttpResponse {
    return put(url, body, options)
}
