/*
 * Acts as a factory through g: it looks up an Executor in the container by a key that pairs a
 * marker class with Executor, then hands it to e0_2.i. Four shared instances, one per mode, choose
 * the marker class. The companion also holds the range check that TimestampHolder runs in its
 * constructor.
 */
package app.timestamp

import app.strings.StringDecoder

import b9.e_2
import b9.s_2
import b9.u_2

import cj.e0_2

import java.util.concurrent.Executor

import v8.a_2
import v8.b_2
import v8.c_2
import v8.d_2

class ExecutorRegistrar(val mode: Int) : e_2 {
    override fun g(container: u_2): Any? {
        // Modes 0, 1 and 2 select a_2, c_2 and b_2; any other value falls to d_2.
        return when (mode) {
            0 -> e0_2.i(
                container.b(
                    s_2(
                        a_2::class.java,
                        Executor::class.java
                    )
                ) as Executor
            )
            1 -> e0_2.i(
                container.b(
                    s_2(
                        c_2::class.java,
                        Executor::class.java
                    )
                ) as Executor
            )
            2 -> e0_2.i(
                container.b(
                    s_2(
                        b_2::class.java,
                        Executor::class.java
                    )
                ) as Executor
            )
            else -> e0_2.i(
                container.b(
                    s_2(
                        d_2::class.java,
                        Executor::class.java
                    )
                ) as Executor
            )
        }
    }

    companion object {
        @JvmField
        val BLOCKING = ExecutorRegistrar(0)
        @JvmField
        val LITE = ExecutorRegistrar(1)
        @JvmField
        val BACKGROUND = ExecutorRegistrar(2)
        @JvmField
        val UI = ExecutorRegistrar(3)

        @JvmStatic
        fun validate(nanoseconds: Int, seconds: Long) {
            // Nanos must be 0 to 999,999,999; 1,000,000,000 throws IllegalArgumentException
            // instead of rolling into seconds.
            require(nanoseconds in 0..999999999) { StringDecoder.decrypt("vOnn") + nanoseconds }
            // Seconds must lie in [-62135596800, 253402300800): the lower bound is accepted and
            // the upper one is rejected.
            require(!(seconds < -62135596800L || seconds >= 253402300800L)) { StringDecoder.decrypt("vOnN") + seconds }
        }
    }

}
