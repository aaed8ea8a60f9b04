/*
 * Holds the outcome of one HTTP request: the status code, an optional body, an optional error, and
 * retry hints, all fixed when the object is built.
 */
package http

class HttpResponse(statusCode: Int,
                   payload: String?,
                   throwable: Throwable? = null,
                   retryAfterSeconds: Int? = null,
                   retryLimit: Int? = null
) : Any() {
    /**
     * Computed from statusCode on each read: 200, 201, 202 and 304 give true, and any other code,
     * such as 204 or 404, gives false.
     */
    val isSuccess: Boolean
        get() = if (this.statusCode != 200 && this.statusCode != 202 && this.statusCode != 304 && this.statusCode != 201) {
            false
        } else {
            true
        }

    val payload: String?
    val statusCode: Int
    val retryAfterSeconds: Int?
    val retryLimit: Int?
    val throwable: Throwable?

    init {
        this.statusCode = statusCode
        this.payload = payload
        this.throwable = throwable
        this.retryAfterSeconds = retryAfterSeconds
        this.retryLimit = retryLimit
    }

}
