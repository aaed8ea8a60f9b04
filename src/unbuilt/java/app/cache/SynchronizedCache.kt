/*
 * Wraps the base cache's offer and pop so that each call holds lock1, which serializes them across
 * threads sharing one instance.
 */
package app.cache

import app.pool.BaseCache

class SynchronizedCache(cacheSize: Int) :
    BaseCache(cacheSize) {
    @JvmField
    val lock1 = Any()

    override fun offer(`object`: Any): Boolean {
        synchronized(lock1) {
            return super.offer(`object`)
        }
    }

    override fun pop(): Any? {
        synchronized(lock1) {
            return super.pop()
        }
    }
}
