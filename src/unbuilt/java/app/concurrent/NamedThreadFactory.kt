/*
 * Builds named threads whose runnable is wrapped before it runs. The mode fixed at construction
 * decides what state holds and how newThread casts it.
 */
package app.concurrent

import app.strings.StringDecoder
import io.flutter.plugins.firebase.core.c_2

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(
    val prefix: String,
    val mode: Int,
) : ThreadFactory {
    // Mode 0 wraps the default factory; other modes number their threads with a counter.
    val state: Any = when (mode) {
        0 -> Executors.defaultThreadFactory()
        else -> AtomicInteger(1)
    }

    override fun newThread(runnable: Runnable): Thread {
        return when (mode) {
            // Every mode-0 thread gets the same name, prefix, with no number.
            0 -> (state as ThreadFactory).newThread(PriorityRunnable(runnable, 1)).apply { name = prefix }
            else -> {
                val task = c_2(28, this, runnable)
                // The counter starts at 1, so threads are numbered 1, 2, 3 in creation order, and
                // concurrent callers get distinct numbers.
                val tid = (state as AtomicInteger).getAndIncrement()
                Thread(task, prefix + StringDecoder.decrypt("vOYv") + tid)
            }
        }
    }
}
