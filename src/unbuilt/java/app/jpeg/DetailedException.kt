/*
 * Runtime exception that carries a SyncCallback along with its message.
 */
package app.jpeg

import a5.SyncCallback

class DetailedException(
    message: String?,
    @JvmField val details: SyncCallback
) : RuntimeException(message)
