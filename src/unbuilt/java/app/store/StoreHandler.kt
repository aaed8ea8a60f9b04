/*
 * Supplies the two callbacks PreferenceStore passes to its store delegate, one type whose invoke
 * switches on the mode fixed at construction.
 */
package app.store

import android.content.Context
import android.os.Process
import android.util.Log

import com.google.android.gms.internal.measurement.e4_2

import app.checks.MigrationCheck
import app.keys.KeySets
import app.keys.MigrationStep
import app.migration.MigrationDefaults
import app.migration.PrefsMigration
import app.storage.StoreCorruptionException
import app.stream.StreamResult

import app.strings.StringDecoder

// Mode 0 logs a store error and returns a fresh result; any other mode builds the migration list for a context.
class StoreHandler(val owner: PreferenceStore, val mode: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (mode) {
        0 -> {
            // The cast throws ClassCastException if a mode-0 handler is ever given anything other
            // than a StoreCorruptionException.
            val error = arg as StoreCorruptionException
            // The message joins decoded text with the store name and the current process id, so
            // the log shows which store and process hit the error.
            Log.w(
                PreferenceStore::class.simpleName,
                StringDecoder.decrypt("vtxt") + owner.name + StringDecoder.decrypt("vtxK") + Process.myPid(),
                error
            )
            StreamResult(true)
        }
        else -> {
            // The cast throws ClassCastException here too, since this branch only accepts a
            // Context.
            val context = arg as Context
            val name = owner.name
            val keys = KeySets.defaultKeys
            val check = MigrationCheck(keys, null, 3)
            val step = MigrationStep(3, null)
            val keysToMigrate = MigrationDefaults.allKeys
            // The migration is built from this store's own name, the full MigrationDefaults key
            // list, and a check and step both created with the value 3; whatever e4_2.q returns
            // for it is the result.
            e4_2.q(PrefsMigration(context, name, keysToMigrate, check, step))
        }
    }
}
