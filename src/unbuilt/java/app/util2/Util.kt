/*
 * Groups static helpers: tagged logging, coroutine construction and interception, recursive file
 * deletion and traversal, a cycle check over component dependencies, an index encoding of
 * ProtoValue values, placeholder message formatting, list-size checks, and conversions between n_2
 * values and plain Java objects. The methods mostly stand alone. encodeValue recurses into itself
 * for arrays and maps, toJavaObject and toJavaMap call each other for nested values, and
 * incrementCounter relies on doubleToInt for wrapping. No state is kept between calls apart from
 * the enabled flag.
 */
package app.util2

import android.util.Log

import app.coroutine.ErrorCodes

import com.google.android.gms.internal.measurement.d_2
import com.google.android.gms.internal.measurement.e_2
import com.google.android.gms.internal.measurement.g_2
import com.google.android.gms.internal.measurement.k
import com.google.android.gms.internal.measurement.l_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.q_2
import com.google.android.gms.internal.measurement.r
import com.google.android.gms.internal.measurement.w_2

import components.Component
import components.ComponentNode
import components.DependencyException
import components.DependencyKey

import coroutines.ContinuationHandle
import coroutines.EmptyExecutionContext
import coroutines.impl.BaseContinuation
import coroutines.impl.InterceptedContinuation
import coroutines.intrinsics.ContextCompletion
import coroutines.intrinsics.CoroutineBlock
import coroutines.intrinsics.CoroutineImpl
import coroutines.intrinsics.RestrictedCompletion

import enums.EnumValues

import evaluation.CounterTarget

import files.FileVisitor

import functions.BinaryFunction

import index.IndexEncoder

import model.IndexSegment
import model.ResourcePath
import model.Values

import preferences.PreferenceKey
import preferences.PreferenceStore

import proto.ProtoValue

import query.FieldFilter
import query.Operator
import query.OrderBy
import query.ValueTypes

import app.strings.StringDecoder

import text.StringFormatter

import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.io.StringWriter
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.NoSuchElementException
import java.util.logging.Level
import java.util.logging.Logger

object Util {

    /**
     * Volatile, so a write from one thread is visible to reads on others without locking.
     */
    @Volatile
    @JvmStatic
    var enabled: Boolean = false

    @JvmStatic
    fun logError(tag: String, message: String) {
        // The tag given to Log.e is a fixed decoded prefix followed by the caller's tag, so all
        // messages from this helper share one prefix.
        Log.e(StringDecoder.decode("vOUQ") + tag, message)
    }

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        Log.i(StringDecoder.decode("vOUv") + tag, message)
    }


    /**
     * A block that is already a BaseContinuation builds its own coroutine via create. Any other
     * function is wrapped: CoroutineBlock when the completion carries the empty context, otherwise
     * CoroutineImpl, which is also handed that context.
     */
    @JvmStatic
    fun createCoroutine(
        receiver: ContinuationHandle,
        completion: ContinuationHandle,
        block: BinaryFunction
    ): ContinuationHandle {
        return if (block is BaseContinuation) {
            block.create(receiver, completion)
        } else {
            val context = completion.context
            if (context === EmptyExecutionContext.INSTANCE)
                CoroutineBlock(completion, receiver, block)
            else
                CoroutineImpl(completion, context, block, receiver)
        }
    }

    @JvmStatic
    fun deleteRecursively(file: File): Boolean {
        // Children are removed first because File.delete fails on a non-empty directory. Child
        // results are ignored, so the returned value reflects only whether this file itself was
        // deleted.
        if (file.isDirectory) {
            file.listFiles()?.forEach { child ->
                deleteRecursively(child)
            }
        }
        return file.delete()
    }

    /**
     * Checks that the provide/require relations among the components form an acyclic graph and
     * throws DependencyException naming components caught on a cycle; userTasks itself is not
     * modified.
     */
    @JvmStatic
    fun sortByDependencies(userTasks: ArrayList<Component>) {
        // Form graph
        val nodes = HashMap<DependencyKey, HashSet<ComponentNode>>(userTasks.size)

        // Counts nodes peeled off the graph; it equals userTasks.size only when every component
        // was removed without meeting a cycle.
        var executedTasks = 0

        // Enumerate all dependencies
        for (task in userTasks) {
            val id = ComponentNode(task)
            // Each provided interface is keyed together with whether the component's type is
            // non-zero, so one interface yields different keys for type 0 and for other types.
            for (provide in task.providedInterfaces) {
                val dep = DependencyKey(
                    provide,
                    task.type != 0
                )
                if (!nodes.containsKey(dep)) {
                    nodes[dep] = HashSet()
                }

                val info = nodes[dep]!!
                // A type-0 key may have only one provider: a second type-0 component providing the
                // same interface throws IllegalArgumentException, while providers of other types
                // share the set.
                if (info.isNotEmpty() && task.type == 0) {
                    throw IllegalArgumentException(
                        StringBuilder(StringDecoder.decode("vOU6"))
                            .append(provide)
                            .append(StringDecoder.decode("vOUt"))
                            .toString()
                    )
                }
                info.add(id)
            }
        }

        // Link every node with the nodes providing what it requires
        for (node in nodes.values) {
            for (child in node) {
                for (req in child.component.dependencies) {
                    // Only requirements with injection 0 create edges, looked up with type == 2 as
                    // the key flag. A requirement nobody provides is skipped rather than reported.
                    if (req.injection == 0) {
                        val value =
                            nodes[DependencyKey(
                                req.target,
                                req.type == 2
                            )] ?: continue
                        // Every provider of the key becomes a parent, with links kept in both
                        // directions so that removal can update the dependents sets.
                        for (parent in value) {
                            child.dependencies.add(parent)
                            parent.dependents.add(child)
                        }
                    }
                }
            }
        }

        // Create a hashset of all nodes to be removed

        val toBeRemoved = HashSet<ComponentNode>()
        // Gathers every node from all provider sets into one set, used both for seeding and for
        // the error report.
        for (nodeAllValue in nodes.values) {
            toBeRemoved.addAll(nodeAllValue)
        }

        // Seed with all nodes that nothing depends on
        var ready: HashSet<ComponentNode> = HashSet()
        // Nodes nothing depends on are removable first. If there is none, for example when two
        // components only require each other, the loop below does nothing.
        for (node in toBeRemoved) {
            if (node.dependents.isEmpty()) ready.add(node)
        }

        // Remove everything without dependents and cascade
        while (ready.isNotEmpty()) {
            // Removing a node drops it from each dependency's dependents, and a dependency whose
            // dependents become empty is ready in turn. Example: A requires B and B requires C; A
            // is removed first, then B, then C, three removals in all.
            val node = ready.iterator().next()
            ready.remove(node)
            executedTasks++

            for (dependencyNode in node.dependencies) {
                dependencyNode.dependents.remove(node)
                if (dependencyNode.dependents.isEmpty()) ready.add(dependencyNode)
            }
        }

        if (executedTasks == userTasks.size) return

        // If some of the tasks are not removed then graph has cycles
        val unexecutedTasks = ArrayList<Component>()
        for (node in toBeRemoved) {
            // Only nodes with both dependents and dependencies still left are reported; a node
            // held back solely because stuck nodes depend on it is not listed.
            if (node.dependents.isNotEmpty() && node.dependencies.isNotEmpty()) {
                unexecutedTasks.add(node.component)
            }
        }
        throw DependencyException(
            StringBuilder(StringDecoder.decode("vOUK"))
                .append(Arrays.toString(unexecutedTasks.toTypedArray<kotlin.Any>()))
                .toString(),
            2
        )
    }

    @JvmStatic
    fun getValueOr(preferences: PreferenceStore, key: PreferenceKey, serializable: Serializable): Any {
        // The default is returned only when the store yields null for the key.
        return preferences.get(key) ?: serializable
    }

    /**
     * Returns the last value reached stepping from i toward i2 by i3 without passing i2, which is
     * the value nearest i2 that is congruent to i modulo the step; a zero step throws
     * IllegalArgumentException.
     */
    @JvmStatic
    fun alignDown(i: Int, i2: Int, i3: Int): Int {
        return when {
            i3 > 0 -> {
                if (i >= i2) { // positive step
                    return i2
                }
                // Kotlin's mod is non-negative for a positive divisor, so a negative difference
                // still works. Example: i=2, i2=10, i3=3 gives 1 - 2 = -1, -1 mod 3 = 2, result 8,
                // the last of 2, 5, 8.
                val count = i2.mod(i3) - i.mod(i3)
                i2 - count.mod(i3)
            }
            i3 < 0 -> {
                if (i <= i2) { // negative step
                    return i2
                }
                // Mirror case using -i3 as modulus. Example: i=10, i2=0, i3=-3 gives 1 - 0 = 1,
                // result 1, the last of 10, 7, 4, 1.
                val count = i.mod(-i3) - i2.mod(-i3)
                i2 + count.mod(-i3)
            }
            else -> throw IllegalArgumentException(StringDecoder.decode("vOU3"))
        }
    }

    @JvmStatic
    fun intercept(c: ContinuationHandle): ContinuationHandle {
        // A continuation that is not an InterceptedContinuation, or whose intercepted() gives
        // null, is returned unchanged.
        return (c as? InterceptedContinuation)?.intercepted() ?: c
    }

    @JvmStatic
    fun matchesTarget(m: FieldFilter?, d: IndexSegment): Boolean {
        if (m == null) return false
        val type = m.operator
        // Field paths must match, and an array-contains operator must pair with a segment whose
        // kind matches 3, while any other operator needs one that does not; a null filter never
        // matches.
        return m.field == d.fieldPath &&
                (type == Operator.ARRAY_CONTAINS ||
                        type == Operator.ARRAY_CONTAINS_ANY) == EnumValues.matches(d.kind, 3)
    }


    @JvmStatic
    fun matchesFlags(a0: OrderBy, d: IndexSegment): Boolean {
        // The field must match, and the segment kind and the order direction must both match 1 or
        // both match 2.
        return (a0.field == d.fieldPath &&
                (EnumValues.matches(d.kind, 1) && EnumValues.matches(a0.direction, 1) ||
                        EnumValues.matches(d.kind, 2) && EnumValues.matches(a0.direction, 2)))
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readFully(reader: InputStreamReader): String {
        val writer = StringWriter()
        // Reads 8192-character chunks until read reports -1 at end of stream; the reader is not
        // closed here.
        val buffer = CharArray(8192)
        var read = reader.read(buffer)
        while (read >= 0) {
            writer.write(buffer, 0, read)
            read = reader.read(buffer)
        }
        return writer.toString()
    }


    @JvmStatic
    fun walkTree(file: File, a: FileVisitor) {
        // Callbacks run in pre-order: enterDirectory, then each child in listFiles order,
        // recursing into subdirectories and passing other entries to visitFile, then
        // exitDirectory. When listFiles returns null, only the enter and exit callbacks run.
        a.enterDirectory(file)
        val children = file.listFiles()
        if (children != null) {
            for (child in children) {
                if (child.isDirectory) {
                    walkTree(child, a)
                } else {
                    a.visitFile(child)
                }
            }
        }
        a.exitDirectory(file)
    }

    @JvmStatic
    fun invokeSuspend(p: BinaryFunction, o: Any?, c: ContinuationHandle): Any? {
        val context = c.context
        // The caller's continuation is wrapped, choosing the wrapper by whether c's context is the
        // empty one as createCoroutine does, and p is invoked directly with o and that wrapper.
        val completion: BaseContinuation = if (context === EmptyExecutionContext.INSTANCE) {
            RestrictedCompletion(c)
        } else {
            ContextCompletion(c, context)
        }
        return p.invoke(o, completion)
    }

    /**
     * Each case writes a numeric type tag and then its payload. Arrays and maps recurse, so nested
     * values are encoded depth-first.
     */
    @JvmStatic
    fun encodeValue(f2: ProtoValue, b: IndexEncoder) {
        when (EnumValues.ordinal(f2.valueTypeCase())) {
            0 /* NULL_VALUE */ -> b.writeLong(5)
            1 /* BOOLEAN_VALUE */ -> {
                b.writeLong(10)
                b.writeLong(if (f2.booleanValue()) 1L else 0L)
            }
            2 /* INTEGER_VALUE */ -> {
                // Integers share tag 15 with doubles and are written as doubles, so 3 and 3.0
                // produce identical output.
                b.writeLong(15)
                b.writeDouble(f2.integerValue().toDouble())
            }
            3 /* DOUBLE_VALUE */ -> {
                val value = f2.doubleValue()
                // NaN gets its own tag 13 with no payload, separate from the number tag 15.
                if (value.isNaN()) {
                    b.writeLong(13)
                } else {
                    b.writeLong(15)
                    // This is special case for negative zero
                    if (value == -0.0) b.writeDouble(0.0) else b.writeDouble(value)
                }
            }
            4 /* TIMESTAMP_VALUE */ -> {
                val timestamp = f2.timestampValue()
                b.writeLong(20)
                b.writeLong(timestamp.x())
                b.writeLong(timestamp.w().toLong())
            }
            5 /* STRING_VALUE */ -> {
                b.writeLong(25)
                b.writeString(f2.stringValue())
                b.writeLong(2)
            }
            6 /* BYTES_VALUE */ -> {
                b.writeLong(30)
                val a = f2.bytesValue()
                // Mode 0 writes the bytes and the raw 0, 1 terminator in ascending form; any other
                // mode uses descending form.
                when (b.mode) {
                    0 -> {
                        val writer = b.output.writer
                        for (i in 0 until a.size()) {
                            writer.writeAscending(a.h(i))
                        }
                        writer.writeRawAscending(0)
                        writer.writeRawAscending(1)
                    }
                    else -> {
                        val writer = b.output.writer
                        for (i in 0 until a.size()) {
                            writer.writeDescending(a.h(i))
                        }
                        writer.writeRawDescending(0)
                        writer.writeRawDescending(1)
                    }
                }
                b.writeLong(2)
            }
            7 /* REFERENCE_VALUE */ -> {
                b.writeLong(37)
                val ref = ResourcePath.fromString(f2.referenceValue())
                // Segments before index 5 are skipped. Each remaining segment is written as tag 60
                // plus its string, with no end marker afterwards.
                for (i in 5 until ref.segments.size) {
                    b.writeLong(60)
                    b.writeString(ref.segment(i))
                }
            }
            8 /* GEO_POINT_VALUE */ -> {
                b.writeLong(45)
                val p = f2.geoPointValue()
                b.writeDouble(p.latitude())
                b.writeDouble(p.longitude())
            }
            9 /* ARRAY_VALUE */ -> {
                b.writeLong(50)
                val l = f2.arrayValue()
                for (v in l.values()) {
                    encodeValue(v, b)
                }
                b.writeLong(2)
            }

            10 /* MAP_VALUE */ -> {
                val ft = f2.mapValue().fields()
                // A map whose entry under a fixed decoded key equals Values.MAX_VALUE_TYPE is
                // encoded as Int.MAX_VALUE alone, with no payload.
                if (Values.MAX_VALUE_TYPE == ft[StringDecoder.decode("vOUp")]) {
                    b.writeLong(Int.MAX_VALUE.toLong())
                } else if (Values.isVectorValue(f2)) {
                    val mapValue = f2.mapValue()
                    val tos = mapValue.fields()
                    // Vectors write tag 53, then the element count as tag 15 and a long, then the
                    // array's key as a tag-25 string, and then the array itself through the
                    // ARRAY_VALUE case.
                    b.writeLong(53)
                    val meta = StringDecoder.decode("vOUi")
                    val array = tos[meta]!!.arrayValue()
                    val size = array.valuesCount()
                    b.writeLong(15)
                    b.writeLong(size.toLong())
                    b.writeLong(25)
                    b.writeString(meta)
                    encodeValue(tos[meta]!!, b)
                } else {
                    val p = f2.mapValue()
                    // Plain maps write tag 55, then each entry as a tag-25 key string and its
                    // encoded value in the map's iteration order, then the end marker 2.
                    b.writeLong(55)
                    for ((k, value) in p.fields()) {
                        b.writeLong(25)
                        b.writeString(k)
                        encodeValue(value, b)
                    }
                    b.writeLong(2)
                }
            }
            else -> throw IllegalArgumentException(
                StringDecoder.decode("vOUx")
                        + ValueTypes.caseName(f2.valueTypeCase())
            )
        }
    }

    /**
     * Substitutes arguments in order at each match of a fixed decoded placeholder, skipping two
     * characters past each match. Arguments beyond the placeholders are appended as a bracketed
     * list. Example: one placeholder with args (a, b) puts a in place and lists b at the end.
     */
    @JvmStatic
    fun formatMessage(string: String, vararg arg: Any?): String {
        // The arguments are replaced in place by their string forms
        @Suppress("UNCHECKED_CAST")
        val args = arg as Array<Any?>
        var i = 0
        for (pos in args.indices) {
            // Nulls become a fixed decoded text. A toString that throws is caught, logged as a
            // warning with the exception, and replaced by text built from the class name and
            // identity hash, so one bad argument does not abort formatting.
            args[pos] = if (args[pos] == null) {
                StringDecoder.decode("vOUh")
            } else {
                try {
                    args[pos].toString()
                } catch (e: Exception) {
                    // Default toString() behavior - see Object.toString()
                    val className = args[pos]!!.javaClass.name
                    val hash = Integer.toHexString(System.identityHashCode(args[pos]))
                    val objectToString = StringFormatter.concat(
                        StringBuilder(className.length + 1 + hash.length),
                        className,
                        StringDecoder.decode("vOUT"),
                        hash
                    )
                    Logger.getLogger(StringDecoder.decode("vOUq"))
                        .logp(
                            Level.WARNING,
                            StringDecoder.decode("vOUE"),
                            StringDecoder.decode("vOUR"),
                            StringDecoder.decode("vOUL") + objectToString,
                            e
                        )
                    StringDecoder.decode("vOUC") + objectToString +
                            StringDecoder.decode("vOUu") + e.javaClass.name +
                            StringDecoder.decode("vOUr")
                }
            }
        }

        // Estimate capacity of the builder
        val result = StringBuilder(string.length + args.size * 16)
        var j = 0
        while (j < args.size) {
            // The search starts at i, so text already copied is not rescanned. The loop stops when
            // either the placeholders or the arguments run out.
            val placeholderStart = string.indexOf(StringDecoder.decode("vOUc"), i)
            if (placeholderStart == -1) {
                break
            }
            result.append(string, i, placeholderStart)
            result.append(args[j])
            j++
            i = placeholderStart + 2
        }
        // The rest of the template is copied as is, including any placeholders left with no
        // argument.
        result.append(string, i, string.length)

        // add leftovers if any
        if (j < args.size) {
            // Leftover arguments: the first follows an opening decoded text, each later one
            // follows a separator, and a ']' closes the list.
            result.append(StringDecoder.decode("vOUU"))
            result.append(args[j])
            for (k in j + 1 until args.size) {
                result.append(StringDecoder.decode("vOUf")).append(args[k])
            }
            result.append(']')
        }

        return result.toString()
    }

    @JvmStatic
    fun checkSizeEquals(name: String, count: Int, args: List<*>) {
        // Exact equality is required: with 3 expected and 2 given, the message carries the name, 3
        // and 2.
        if (args.size != count) {
            val actualSize = args.size
            throw IllegalArgumentException(
                name + StringDecoder.decode("vOUY") + count + StringDecoder.decode("vOUN") + actualSize
            )
        }
    }

    @JvmStatic
    fun checkMinSize(name: String, count: Int, args: List<*>) {
        // Fewer than count elements throws; exactly count passes.
        if (args.size < count) {
            val actualSize = args.size
            throw IllegalArgumentException(
                name + StringDecoder.decode("vOUn") + count + StringDecoder.decode("vOU5") + actualSize
            )
        }
    }

    @JvmStatic
    fun checkMaxSize(name: String, count: Int, args: ArrayList<*>) {
        // More than count elements throws; exactly count passes.
        if (args.size > count) {
            val actualSize = args.size
            throw IllegalArgumentException(
                name + StringDecoder.decode("vOUa") + count + StringDecoder.decode("vOUZ") + actualSize
            )
        }
    }

    @JvmStatic
    fun isNonNegativeInteger(n: n_2?): Boolean {
        if (n == null) {
            return false
        }
        // A value counts when it is not NaN, at least 0.0 and equal to its floor: 3.0 passes, 3.5
        // and -1.0 fail, and -0.0 passes since -0.0 >= 0.0 holds.
        val value = n.zzd()
        return if (value.isNaN()) {
            false
        } else value >= 0.0 && value == Math.floor(value)
    }

    @JvmStatic
    fun lookupById(s: String?): w_2 {
        var w0: w_2? = null
        // Null or empty text goes straight to the exception, while non-numeric text makes
        // Integer.parseInt throw NumberFormatException. The parsed number indexes w_2.x0, and a
        // null entry also leads to IllegalArgumentException.
        if (s != null && !s.isEmpty()) {
            val value = Integer.parseInt(s)
            w0 = w_2.x0[value] as w_2?
        }
        if (w0 == null) {
            throw IllegalArgumentException(
                ErrorCodes.format(
                    StringDecoder.decode("vOUJ"),
                    s
                )
            )
        }
        return w0
    }

    @JvmStatic
    fun valuesEqual(n: n_2, n2: n_2): Boolean {
        // Values of different runtime classes are never equal, so the later type checks on n also
        // fix n2's type.
        if (n.javaClass != n2.javaClass) {
            return false
        }

        // For r and l_2, a matching class alone means equality.
        if (n is r || n is l_2) {
            return true
        }
        if (n is g_2) {
            // NaN compares unequal to everything, itself included, before the two doubles are
            // compared with equals.
            return if (java.lang.Double.isNaN(n.zzd()) || java.lang.Double.isNaN(n2.zzd())) {
                false
            } else n.zzd().equals(n2.zzd())
        }
        // q_2 compares zzc results and e_2 compares zze results with equals; any other class falls
        // back to reference identity.
        return if (n is q_2) {
            n.zzc().equals(n2.zzc())
        } else if (n is e_2) {
            n.zze().equals(n2.zze())
        } else n === n2
    }

    @JvmStatic
    fun doubleToInt(value: Double): Int {
        // NaN, infinities and zero map to 0. Other values are truncated toward zero and reduced
        // modulo 2^32 before narrowing. Example: 4294967297.5 becomes 1, 3.0E9 narrows to
        // -1294967296, and -1.5 gives -1.
        if (value.isNaN() || value.isInfinite() || value == 0.0) {
            return 0
        }

        val sign = if (value > 0.0) 1 else -1
        return (sign * Math.floor(Math.abs(value)) % 4.294967296E9).toLong().toInt()
    }

    @JvmStatic
    fun truncate(truncate: Double): Double {
        // NaN becomes 0.0, while infinities and both zeros are returned as is, keeping -0.0's
        // sign. Other values drop the fraction toward zero, so -2.7 gives -2.0.
        if (truncate.isNaN()) {
            return 0.0
        }
        if (truncate.isInfinite() || truncate == 0.0) {
            return truncate
        }
        val sign = if (truncate > 0.0) 1 else -1
        return sign * Math.floor(Math.abs(truncate))
    }


    @JvmStatic
    fun toJavaObject(n: n_2): Any? {
        // The constants n_2.D and n_2.C are compared before any type test: D maps to null and C to
        // a fixed decoded string.
        if (
            n_2.D == n
        ) {
            return null
        }

        if (
            n_2.C == n
        ) {
            return StringDecoder.decode("vOUo")
        }

        if (n is k) {
            return toJavaMap(n)
        }

        if (n is d_2) {
            val array = ArrayList<Any>()
            // Elements that convert to null are dropped, so the list can be shorter than n.o().
            // The index is rechecked against n.o() on each pass and throws NoSuchElementException
            // if the count has shrunk.
            for (i in 0 until n.o()) {
                if (i >= n.o()) {
                    throw NoSuchElementException(
                        ErrorCodes.buildMessage(
                            i,
                            StringDecoder.decode("vOUI"),
                            StringBuilder(i.toString().length + 21)
                        )
                    )
                }
                val `object` = toJavaObject(n.p(i))
                `object`?.let { array.add(it) }
            }
            return array
        }

        // We should only have Undefined, Null, String, Boolean, Double, Map and
        // Array
        return if (!n.zzd().isNaN()) {
            // Any remaining value with a non-NaN zzd() comes back as that Double; otherwise zzc()
            // is returned.
            n.zzd()
        } else n.zzc()
    }


    @JvmStatic
    fun toJavaMap(k: k): HashMap<String, Any> {
        val result = HashMap<String, Any>()
        // Keys are copied into a list first, so the loop walks a snapshot of k.a's keys. Entries
        // whose value converts to null are left out.
        val keySet = ArrayList(k.a.keys)
        for (key in keySet) {
            val `object` = toJavaObject(k.d(key))
            if (`object` != null) {
                result[key] = `object`
            }
        }

        return result
    }

    @JvmStatic
    fun incrementCounter(i: CounterTarget) {
        val name = StringDecoder.decode("vOUk")
        // The counter under a fixed decoded name is read, incremented and wrapped through
        // doubleToInt before the limit check. Example: 999999 becomes 1000000 and is stored, but
        // 1000000 becomes 1000001 and throws IllegalStateException with nothing stored.
        val value = doubleToInt(i.lookup(name).zzd() + 1).toDouble()

        if (value > 1000000) {
            val message = StringDecoder.decode("vOU9")
            throw IllegalStateException(
                message
            )
        }
        i.assign(name, g_2(value))
    }
}
