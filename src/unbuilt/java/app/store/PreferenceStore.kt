/*
 * Holds a named key-value store, created through a delegated Context property that is given two
 * StoreHandler instances in modes 0 and 1, and runs edits by wrapping each block in a SuspendBlock
 * for BlockingRunner.run.
 */
package app.store

import android.content.Context

import app.concurrent.BlockingRunner

import app.lifecycle.SuspendBlock

import app.platform.PlatformBridge

import app.storage.KeyValueStore

import com.google.android.gms.internal.measurement.o4_2

class PreferenceStore(context: Context, val name: String) {

    val threadLocal = ThreadLocal<Any?>()

    private val Context.dataStore: KeyValueStore by o4_2.s(
        name,
        PlatformBridge(StoreHandler(this, 0)),
        StoreHandler(this, 1),
        8
    )

    val store: KeyValueStore = context.dataStore

    fun edit(block: (Any?) -> Any?) {
        BlockingRunner.run(SuspendBlock(this, block, null, 9))
    }
}
