/*
 * Implements one suspend function object whose invoke dispatches on the integer `$type` fixed at
 * construction, running one of fifteen numbered bodies or a fallback. Each body casts `$region`,
 * `$this` or the call argument to the type it needs. The constructor used and the type code must
 * therefore match that branch's casts, or the cast throws at call time. The third constructor
 * hard-wires type 13 and stores a transform to apply later. The bodies cover gated listener
 * registration, recovery after a failed update, JSON parsing, flow forwarding, a guarded edit and
 * a message-draining loop.
 */
package app.lifecycle

import android.net.Uri
import android.util.Log
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import app.strings.StringDecoder

/**
 * One suspend block shared by several call sites; [`$type`] selects the body that runs.
 */
@Suppress("UNCHECKED_CAST")
class SuspendBlock : suspend (Any?) -> Any? {
    /**
     * Fixed for the life of the instance; any value outside 0 to 14 falls through to the
     * message-draining branch.
     */
    @JvmField val `$type`: Int
    @JvmField val `$region`: Any?
    @JvmField var `$this`: Any? = null

    /**
     * Leaves `$this` null, so branches that cast `$this` to a non-null type fail if built this
     * way.
     */
    constructor(region: Any?, type: Int) {
        `$type` = type
        `$region` = region
    }

    constructor(receiver: Any?, region: Any?, type: Int) {
        `$type` = type
        `$this` = receiver
        `$region` = region
    }

    /**
     * Fixes the type at 13, where invoke applies transform to the b field of data.
     */
    constructor(transform: suspend (Any?) -> Any?, data: v0.d_2) {
        `$type` = 13
        `$this` = transform
        `$region` = data
    }

    override suspend fun invoke(arg: Any?): Any? {
        when (`$type`) {
            0 -> {
                val owner = `$this` as p_2
                val settings = owner.b
                val tag = StringDecoder.decrypt("QJ6l")
                // Nothing to register unless at least one subscriber is enabled
                if (cb.c_2.b().values.none { it.a.b() }) {
                    Log.d(tag, StringDecoder.decrypt("QJ6y"))
                    return Unit
                }
                settings.b()
                // Enabled by default; a non-null local setting wins, and the remote one is read
                // only when the local one is null. Example: local null and remote false gives
                // false; local true and remote false gives true; both null keeps true.
                var enabled = true
                val localEnabled = settings.a.a()
                if (localEnabled != null) {
                    enabled = localEnabled
                } else {
                    val remoteEnabled = settings.b.a()
                    if (remoteEnabled != null) {
                        enabled = remoteEnabled
                    }
                }
                if (!enabled) {
                    Log.d(tag, StringDecoder.decrypt("QJ6G"))
                } else {
                    // The listener wraps `$region` and is appended to app.j only after app.a() has
                    // run.
                    val app = owner.a
                    val listener = n_2(`$region` as a1_2)
                    app.a()
                    app.j.add(listener)
                }
                return Unit
            }
            1 -> {
                val current = `$region` as n0_2
                val owner = `$this` as h1_2
                // A failing update is logged, and recovery runs only when owner.d(current) holds.
                // Recovery computes next from current.a, replaces owner.h, launches a publish on
                // publisher.e, then calls h1_2.a. Otherwise the exception is swallowed and the
                // block still returns Unit.
                try {
                    owner.e.updateData(f1_2(owner, null, 1))
                } catch (e: Exception) {
                    Log.d(StringDecoder.decrypt("QJ67"), StringDecoder.decrypt("QJ6D") + e.message)
                    if (owner.d(current)) {
                        val next = owner.b.a(current.a)
                        owner.h = n0_2.a(current, next, null, null, 4)
                        val publisher = owner.c as x0_2
                        CoroutineScope(publisher.e).launch(block = v0_2(publisher, next, null))
                        h1_2.a(owner, next.a, e1_2.b)
                    }
                }
                return Unit
            }
            2 -> {
                val remote = `$region` as eb.d_2
                val defaultedIntKey = StringDecoder.decrypt("QJ69")
                val intKey = StringDecoder.decrypt("QJ61")
                val doubleKey = StringDecoder.decrypt("QJ6B")
                val booleanKey = StringDecoder.decrypt("QJ6g")
                val json = arg as JSONObject
                val tag = StringDecoder.decrypt("QJ6s")
                Log.d(tag, StringDecoder.decrypt("QJ6z") + json)
                val sectionKey = StringDecoder.decrypt("QJ6M")
                var booleanValue: Boolean? = null
                var doubleValue: Double? = null
                var intValue: Int? = null
                var defaultedInt: Int? = null
                // Every value stays null when the section or its key is absent. The reads run in
                // order: boolean, double, int, defaulted int. A JSONException part-way through
                // keeps the values read before it.
                if (json.has(sectionKey)) {
                    val section = json.get(sectionKey) as JSONObject
                    try {
                        booleanValue = if (section.has(booleanKey)) section.get(booleanKey) as Boolean else null
                        doubleValue = if (section.has(doubleKey)) section.get(doubleKey) as Double else null
                        intValue = if (section.has(intKey)) section.get(intKey) as Int else null
                        if (section.has(defaultedIntKey)) {
                            defaultedInt = section.get(defaultedIntKey) as Int
                        }
                    } catch (e: JSONException) {
                        Log.e(tag, StringDecoder.decrypt("QJ6S"), e)
                    }
                }
                val target = remote.e
                // Only this value falls back to eb.d_2.g when missing; the other three are passed
                // on as null.
                val resolvedInt = defaultedInt ?: eb.d_2.g
                val timestamp = remote.a_4.a().c
                target.c(eb.i_2(booleanValue, doubleValue, intValue, resolvedInt, timestamp))
                return Unit
            }
            3 -> {
                val channel = `$region` as ej.t_2
                var outcome: Any? = Unit
                // Any Throwable from the send is wrapped by ej.h_2 rather than rethrown, so the
                // caller gets an ej.j_2 holding either Unit or the failure.
                try {
                    channel.d(Unit)
                } catch (e: Throwable) {
                    outcome = ej.h_2(e)
                }
                return ej.j_2(outcome)
            }
            4 -> {
                // Passes the producer scope to b of `$region`, which drives what the producer
                // emits.
                val scope = arg as ProducerScope<Any?>
                (`$region` as fj.d_2<Any?>).b(scope)
                return Unit
            }
            5 -> {
                // Forwards every value of the e flow of `$region` to the given collector,
                // suspending until that flow completes.
                val collector = arg as FlowCollector<Any?>
                ((`$region` as fj.d_2<Any?>).e as Flow<Any?>).collect(collector)
                return Unit
            }
            // Relays the argument to the stored collector, so this instance serves as a
            // per-element callback.
            6 -> {
                (`$region` as FlowCollector<Any?>).emit(arg)
                return Unit
            }
            7 -> {
                val flow = `$this` as Flow<Any?>
                // Collects the stored flow with a c1_2 built from `$region`, suspending until the
                // flow ends.
                flow.collect(c1_2(`$region` as n0.a_2, 1))
                return Unit
            }
            8 -> {
                val manager = (`$this` as q1.b_2).a
                manager.F(`$region` as Uri)
                return Unit
            }
            9 -> {
                val storage = `$this` as s9.c_2
                // A true editLock makes the call throw before storage is touched. The finally
                // resets the lock to false whether the update returns or throws.
                val editLock = storage.b
                // Nested edits on the same thread are rejected
                if (editLock.get() == true) {
                    throw IllegalStateException(StringDecoder.decrypt("QJ65"))
                }
                editLock.set(true)
                try {
                    return fa.b_2.h(storage.c, r1.c_2(`$region` as (Any?) -> Any?, null, 1))
                } finally {
                    editLock.set(false)
                }
            }
            10 -> {
                // Returns the value stored under the `$region` key, or -1L when either the data or
                // the lookup yields null.
                val preferences = fj.b0_2.e((`$this` as s9.c_2).c.data)
                if (preferences != null) {
                    val value = preferences.c(`$region` as z0.d_2)
                    if (value != null) {
                        return value
                    }
                }
                return -1L
            }
            11 -> {
                val api = arg as v0.l_2
                val migrations = `$region` as List<Any?>
                // Hands the migration list in `$region` and the api argument to s6.h_2.a, then
                // returns Unit.
                s6.h_2.a(migrations, api)
                return Unit
            }
            12 -> {
                val update = `$region` as v0.m0_2
                val store = `$this` as v0.b0_2
                // The store's current state picks the path. For v0.d_2 the update is applied
                // directly. For v0.v0_2 or v0.h1_2 it proceeds only when the state is the same
                // object as update.c, after v0.b0_2.e(store). v0.k0_2 rethrows its stored error,
                // and v0.u0 fails with IllegalStateException.
                when (val state = store.h.g()) {
                    is v0.d_2 -> return store.h().a(v0.y_2(store, update.d, update.a, null))
                    is v0.v0_2, is v0.h1_2 -> {
                        if (state !== update.c) {
                            throw (state as v0.v0_2).b
                        }
                        v0.b0_2.e(store)
                        return store.h().a(v0.y_2(store, update.d, update.a, null))
                    }
                    is v0.k0_2 -> throw state.b
                    is v0.u0 -> throw IllegalStateException(StringDecoder.decrypt("QJ6f"))
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            13 -> {
                // Returns the transform's result unchanged, with no wrapping or error handling.
                val transform = `$this` as suspend (Any?) -> Any?
                return transform((`$region` as v0.d_2).b)
            }
            14 -> {
                val message = arg as v0.m0_2
                // Passes each received message to v0.b0_2.c together with the store held in
                // `$region`.
                v0.b0_2.c(`$region` as v0.b0_2, message)
                return Unit
            }
            else -> {
                val actor = `$region` as d3.i_2
                // Requires a positive pending count; reaching this branch with zero or less
                // throws.
                if (((actor.d as n8.g_2).b as AtomicInteger).get() <= 0) {
                    throw IllegalStateException(StringDecoder.decrypt("QJ6u"))
                }
                // Drain queued messages until the pending count drops to zero
                do {
                    (actor.a as CoroutineScope).coroutineContext.ensureActive()
                    // Each pass checks that the scope is still active, takes one message from
                    // actor.c and feeds it to actor.b. The loop stops when decrementing the count
                    // gives exactly zero. Example: with a count of 3, three messages are consumed
                    // and the count ends at 0.
                    val consume = actor.b as SuspendBlock
                    val message = (actor.c as ej.c_2).e()
                    consume(message)
                } while (((actor.d as n8.g_2).b as AtomicInteger).decrementAndGet() != 0)
                return Unit
            }
        }
    }
}
