/*
 * Holds one role per instance, chosen by the constructor and variant: a state holder updated by
 * compare-and-set, a wrapper around a service binding, a parcelable item sent in a binder
 * transaction, or a location value delivered to a listener. Each instance method casts
 * wrappedListener to the type its role needs, so calling a method on an instance built for another
 * role throws ClassCastException. The companion registers a fixed list of scope strings and checks
 * seven expected table layouts against what is read back. getState and updateState need an
 * instance from the no-argument constructor.
 */
package app.location2

import android.location.Location
import android.os.Parcel
import android.util.Log
import binding.ServiceBinding
import app.location.LocationCallback
import app.location.LocationListener
import client.BaseClient
import com.google.android.gms.common.api.internal.j_2
import com.google.android.gms.common.api.internal.m_2
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.TaskCompletionSource
import connection.ConnectionState
import events.ConnectionCallback
import flow.StateFlow
import flowstate.NullMarker
import logging.Logger2
import model.ParcelableItem
import monitor.ReferenceMonitor
import reference.Listener
import reference.Request
import schema.ConfigEntry
import schema.FieldSpec
import schema.ItemRule
import schema.LinkSpec
import service.ResultStub
import service.ServiceClient
import service.ServiceInterface
import service.TransactionCodes
import state.Failure
import state.Initial
import state.Pending
import state.State
import state.Terminal
import state.Value
import status.StatusEvent
import storage.ScopeBuilder
import app.strings.StringDecoder
import validation.ValidationResult
import java.io.IOException
import java.util.Arrays

/**
 * Multi-purpose callback; [variant] selects which role an instance plays and
 * [wrappedListener] holds the object that role works on.
 */
class LocationTaskWrapper(
    @JvmField val wrappedListener: Any?,
    @JvmField val variant: Int,
) : StatusListener, Listener, j_2, m_2 {

    /**
     * Builds the variant-2 state holder, starting from Initial.INSTANCE so that the first
     * updateState call always replaces it with the given state.
     */
    constructor() : this(StateFlow(Initial.INSTANCE), 2)

    /**
     * Variant 1 keeps the binding as wrappedListener and registers a ConnectionCallback built from
     * this instance and 1 with the given state, so that state keeps a reference to this instance
     * while the callback stays registered.
     */
    constructor(state: ConnectionState, binding: ServiceBinding) : this(binding, 1) {
        state.addCallback(ConnectionCallback(this, 1))
    }

    companion object {
        /**
         * Adds fifteen decoded entries to scopes, one call each, in a fixed order.
         */
        @JvmStatic
        fun addScopes(scopes: ScopeBuilder) {
            scopes.add(StringDecoder.decode("vKar"))
            scopes.add(StringDecoder.decode("vKac"))
            scopes.add(StringDecoder.decode("vKaU"))
            scopes.add(StringDecoder.decode("vKaf"))
            scopes.add(StringDecoder.decode("vKaY"))
            scopes.add(StringDecoder.decode("vKaN"))
            scopes.add(StringDecoder.decode("vKan"))
            scopes.add(StringDecoder.decode("vKa5"))
            scopes.add(StringDecoder.decode("vKaa"))
            scopes.add(StringDecoder.decode("vKaZ"))
            scopes.add(StringDecoder.decode("vKaJ"))
            scopes.add(StringDecoder.decode("vKao"))
            scopes.add(StringDecoder.decode("vKaI"))
            scopes.add(StringDecoder.decode("vKak"))
            scopes.add(StringDecoder.decode("vKa9"))
        }

        /** Compares each expected entry with the one read from [table]; stops at the first mismatch. */
        @JvmStatic
        @Throws(IOException::class)
        fun checkConfiguration(table: ScopeBuilder): ValidationResult {
            // Each of the seven tables is checked the same way: build the expected ConfigEntry
            // from a field map, a link set and a rule set, read the actual one with
            // ConfigEntry.read, and compare with equals. The result therefore depends on
            // ConfigEntry equality over all four parts. An IOException from any read propagates
            // and no ValidationResult is returned. The map and set sizes are capacity hints only.
            val fields = HashMap<String, FieldSpec>(2)
            // The fourth FieldSpec argument is 1 for this field and 2 for the one keyed by
            // secondKey. Most fields later in the method pass 0.
            val firstField = FieldSpec(StringDecoder.decode("vKa1"), StringDecoder.decode("vKaB"), true, 1, null, 1)
            val firstKey = StringDecoder.decode("vKag")
            fields[firstKey] = firstField
            val secondField = FieldSpec(StringDecoder.decode("vKa0"), StringDecoder.decode("vKaz"), true, 2, null, 1)
            val secondKey = StringDecoder.decode("vKas")
            fields[secondKey] = secondField
            // Both links in this table, and every link built later, name refColumn as their
            // referenced column list.
            val links = HashSet<LinkSpec>(2)
            // firstKey is shared by the first, third, fourth, fifth and sixth tables, so renaming
            // it changes the expected layout of all five.
            val firstKeyColumns = Arrays.asList(firstKey)
            val refColumn = StringDecoder.decode("vKaM")
            val refColumns = Arrays.asList(refColumn)
            links.add(LinkSpec(StringDecoder.decode("vKaH"), StringDecoder.decode("vKaS"), firstKeyColumns, StringDecoder.decode("vKab"), refColumns))
            links.add(LinkSpec(StringDecoder.decode("vKaD"), StringDecoder.decode("vKa7"), Arrays.asList(secondKey), StringDecoder.decode("vKal"), Arrays.asList(refColumn)))
            val rules = HashSet<ItemRule>(2)
            val indexOrder = StringDecoder.decode("vKa8")
            rules.add(ItemRule(StringDecoder.decode("vKaG"), false, Arrays.asList(firstKey), Arrays.asList(indexOrder)))
            rules.add(ItemRule(StringDecoder.decode("vKay"), false, Arrays.asList(secondKey), Arrays.asList(indexOrder)))
            val firstTable = StringDecoder.decode("vKad")
            val firstExpected = ConfigEntry(firstTable, fields, links, rules)
            // The expected entry is built before this read, so the mismatch message can show both
            // values.
            val firstFound = ConfigEntry.read(table, firstTable)
            val firstMatches = firstExpected == firstFound
            // The separator sits between the expected and found values in every mismatch message,
            // and no later message is built if this table fails.
            val separator = StringDecoder.decode("vKam")
            if (!firstMatches) {
                val message = StringBuilder(StringDecoder.decode("vKaX")).append(firstExpected).append(separator).append(firstFound).toString()
                return ValidationResult(message, false)
            }

            // Holds 27 fields. refColumn is the only one whose fourth argument is 1; all the
            // others pass 0.
            val secondFields = HashMap<String, FieldSpec>(27)
            secondFields[refColumn] = FieldSpec(StringDecoder.decode("vKaP"), StringDecoder.decode("vKae"), true, 1, null, 1)
            // spec is reassigned for each field, but every assignment creates a new FieldSpec.
            // Each map entry therefore holds its own instance.
            var spec = FieldSpec(StringDecoder.decode("vKaW"), StringDecoder.decode("vKaj"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQ4")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQQ"), StringDecoder.decode("vKaQv"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQO")] = spec
            // This field and one in the seventh table are the only ones that pass false as the
            // third argument.
            spec = FieldSpec(StringDecoder.decode("vKaQ6"), StringDecoder.decode("vKaQt"), false, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQK")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQ2"), StringDecoder.decode("vKaQw"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQ3")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQF"), StringDecoder.decode("vKaQV"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQA")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQx"), StringDecoder.decode("vKaQp"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQi")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQh"), StringDecoder.decode("vKaQT"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQq")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQR"), StringDecoder.decode("vKaQL"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQE")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQC"), StringDecoder.decode("vKaQu"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQr")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQc"), StringDecoder.decode("vKaQU"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQf")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQY"), StringDecoder.decode("vKaQN"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQn")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQ5"), StringDecoder.decode("vKaQa"), true, 0, null, 1)
            // The column name is kept in a variable because the second rule at the end of this
            // table indexes it.
            val secondIndexColumn = StringDecoder.decode("vKaQZ")
            secondFields[secondIndexColumn] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQJ"), StringDecoder.decode("vKaQo"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQI")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQk"), StringDecoder.decode("vKaQ9"), true, 0, null, 1)
            // Also kept for the rules, where it becomes the first rule's column.
            val firstIndexColumn = StringDecoder.decode("vKaQ1")
            secondFields[firstIndexColumn] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQB"), StringDecoder.decode("vKaQg"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQ0")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQz"), StringDecoder.decode("vKaQs"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQM")] = spec
            // Only two fields of this table carry a non-null default: this one and the
            // sharedColumn field below.
            val firstDefault = StringDecoder.decode("vKaQH")
            spec = FieldSpec(StringDecoder.decode("vKaQS"), StringDecoder.decode("vKaQb"), true, 0, firstDefault, 1)
            secondFields[StringDecoder.decode("vKaQD")] = spec
            val secondDefault = StringDecoder.decode("vKaQ7")
            spec = FieldSpec(StringDecoder.decode("vKaQl"), StringDecoder.decode("vKaQ8"), true, 0, secondDefault, 1)
            // sharedColumn appears again in the fourth table, where it has a different default and
            // 2 as its fourth argument.
            val sharedColumn = StringDecoder.decode("vKaQG")
            secondFields[sharedColumn] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQy"), StringDecoder.decode("vKaQd"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQm")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQX"), StringDecoder.decode("vKaQP"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKaQe")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaQW"), StringDecoder.decode("vKaQj"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKav4")] = spec
            spec = FieldSpec(StringDecoder.decode("vKavQ"), StringDecoder.decode("vKavv"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKavO")] = spec
            spec = FieldSpec(StringDecoder.decode("vKav6"), StringDecoder.decode("vKavt"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKavK")] = spec
            spec = FieldSpec(StringDecoder.decode("vKav2"), StringDecoder.decode("vKavw"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKav3")] = spec
            spec = FieldSpec(StringDecoder.decode("vKavF"), StringDecoder.decode("vKavV"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKavA")] = spec
            spec = FieldSpec(StringDecoder.decode("vKavx"), StringDecoder.decode("vKavp"), true, 0, null, 1)
            secondFields[StringDecoder.decode("vKavi")] = spec
            // An empty set, so this table matches only if the read entry has no links either.
            val secondLinks = HashSet<LinkSpec>(0)
            val secondRules = HashSet<ItemRule>(2)
            // Both rules pass false and use indexOrder as their only order entry, the same pattern
            // used for every rule in the method.
            secondRules.add(ItemRule(StringDecoder.decode("vKavh"), false, Arrays.asList(firstIndexColumn), Arrays.asList(indexOrder)))
            secondRules.add(ItemRule(StringDecoder.decode("vKavT"), false, Arrays.asList(secondIndexColumn), Arrays.asList(indexOrder)))
            val secondTable = StringDecoder.decode("vKavq")
            val secondExpected = ConfigEntry(secondTable, secondFields, secondLinks, secondRules)
            val secondFound = ConfigEntry.read(table, secondTable)
            if (secondExpected != secondFound) {
                val message = StringBuilder(StringDecoder.decode("vKavR")).append(secondExpected).append(separator).append(secondFound).toString()
                return ValidationResult(message, false)
            }

            // Two fields: the first has 1 as its fourth argument and firstKey has 2, the same 1/2
            // pattern as the first table.
            val thirdFields = HashMap<String, FieldSpec>(2)
            spec = FieldSpec(StringDecoder.decode("vKavL"), StringDecoder.decode("vKavE"), true, 1, null, 1)
            thirdFields[StringDecoder.decode("vKavC")] = spec
            thirdFields[firstKey] = FieldSpec(StringDecoder.decode("vKavu"), StringDecoder.decode("vKavr"), true, 2, null, 1)
            val thirdLinks = HashSet<LinkSpec>(1)
            thirdLinks.add(LinkSpec(StringDecoder.decode("vKavc"), StringDecoder.decode("vKavU"), Arrays.asList(firstKey), StringDecoder.decode("vKavf"), Arrays.asList(refColumn)))
            val thirdRules = HashSet<ItemRule>(1)
            thirdRules.add(ItemRule(StringDecoder.decode("vKavY"), false, Arrays.asList(firstKey), Arrays.asList(indexOrder)))
            val thirdTable = StringDecoder.decode("vKavN")
            val thirdExpected = ConfigEntry(thirdTable, thirdFields, thirdLinks, thirdRules)
            val thirdFound = ConfigEntry.read(table, thirdTable)
            if (thirdExpected != thirdFound) {
                val message = StringBuilder(StringDecoder.decode("vKavn")).append(thirdExpected).append(separator).append(thirdFound).toString()
                return ValidationResult(message, false)
            }

            // Unlike the third table, firstKey has 1 here and sharedColumn has 2 with
            // thirdDefault.
            val fourthFields = HashMap<String, FieldSpec>(3)
            fourthFields[firstKey] = FieldSpec(StringDecoder.decode("vKav5"), StringDecoder.decode("vKava"), true, 1, null, 1)
            val thirdDefault = StringDecoder.decode("vKavZ")
            fourthFields[sharedColumn] = FieldSpec(StringDecoder.decode("vKavJ"), StringDecoder.decode("vKavo"), true, 2, thirdDefault, 1)
            spec = FieldSpec(StringDecoder.decode("vKavI"), StringDecoder.decode("vKavk"), true, 0, null, 1)
            fourthFields[StringDecoder.decode("vKav9")] = spec
            val fourthLinks = HashSet<LinkSpec>(1)
            fourthLinks.add(LinkSpec(StringDecoder.decode("vKav1"), StringDecoder.decode("vKavB"), Arrays.asList(firstKey), StringDecoder.decode("vKavg"), Arrays.asList(refColumn)))
            // An empty rule set, so a read entry with any rule causes a mismatch.
            val fourthRules = HashSet<ItemRule>(0)
            val fourthTable = StringDecoder.decode("vKav0")
            val fourthExpected = ConfigEntry(fourthTable, fourthFields, fourthLinks, fourthRules)
            val fourthFound = ConfigEntry.read(table, fourthTable)
            if (fourthExpected != fourthFound) {
                val message = StringBuilder(StringDecoder.decode("vKavz")).append(fourthExpected).append(separator).append(fourthFound).toString()
                return ValidationResult(message, false)
            }

            // Same shape as the third table, with different names: two fields, one link from
            // firstKey to refColumn, and one rule on firstKey.
            val fifthFields = HashMap<String, FieldSpec>(2)
            spec = FieldSpec(StringDecoder.decode("vKavs"), StringDecoder.decode("vKavM"), true, 1, null, 1)
            fifthFields[StringDecoder.decode("vKavH")] = spec
            fifthFields[firstKey] = FieldSpec(StringDecoder.decode("vKavS"), StringDecoder.decode("vKavb"), true, 2, null, 1)
            val fifthLinks = HashSet<LinkSpec>(1)
            fifthLinks.add(LinkSpec(StringDecoder.decode("vKavD"), StringDecoder.decode("vKav7"), Arrays.asList(firstKey), StringDecoder.decode("vKavl"), Arrays.asList(refColumn)))
            val fifthRules = HashSet<ItemRule>(1)
            fifthRules.add(ItemRule(StringDecoder.decode("vKav8"), false, Arrays.asList(firstKey), Arrays.asList(indexOrder)))
            val fifthTable = StringDecoder.decode("vKavG")
            val fifthExpected = ConfigEntry(fifthTable, fifthFields, fifthLinks, fifthRules)
            val fifthFound = ConfigEntry.read(table, fifthTable)
            if (fifthExpected != fifthFound) {
                val message = StringBuilder(StringDecoder.decode("vKavy")).append(fifthExpected).append(separator).append(fifthFound).toString()
                return ValidationResult(message, false)
            }

            // firstKey has 1 as its fourth argument and the other field has 0. There is one link
            // and no rules.
            val sixthFields = HashMap<String, FieldSpec>(2)
            sixthFields[firstKey] = FieldSpec(StringDecoder.decode("vKavd"), StringDecoder.decode("vKavm"), true, 1, null, 1)
            spec = FieldSpec(StringDecoder.decode("vKavX"), StringDecoder.decode("vKavP"), true, 0, null, 1)
            sixthFields[StringDecoder.decode("vKave")] = spec
            val sixthLinks = HashSet<LinkSpec>(1)
            sixthLinks.add(LinkSpec(StringDecoder.decode("vKavW"), StringDecoder.decode("vKavj"), Arrays.asList(firstKey), StringDecoder.decode("vKaO4"), Arrays.asList(refColumn)))
            val sixthRules = HashSet<ItemRule>(0)
            val sixthTable = StringDecoder.decode("vKaOQ")
            val sixthExpected = ConfigEntry(sixthTable, sixthFields, sixthLinks, sixthRules)
            val sixthFound = ConfigEntry.read(table, sixthTable)
            if (sixthExpected != sixthFound) {
                val message = StringBuilder(StringDecoder.decode("vKaOv")).append(sixthExpected).append(separator).append(sixthFound).toString()
                return ValidationResult(message, false)
            }

            // The last table has no links and no rules. Only its two fields are compared.
            val seventhFields = HashMap<String, FieldSpec>(2)
            spec = FieldSpec(StringDecoder.decode("vKaOO"), StringDecoder.decode("vKaO6"), true, 1, null, 1)
            seventhFields[StringDecoder.decode("vKaOt")] = spec
            spec = FieldSpec(StringDecoder.decode("vKaOK"), StringDecoder.decode("vKaO2"), false, 0, null, 1)
            seventhFields[StringDecoder.decode("vKaOw")] = spec
            val seventhLinks = HashSet<LinkSpec>(0)
            val seventhRules = HashSet<ItemRule>(0)
            val seventhTable = StringDecoder.decode("vKaO3")
            val seventhExpected = ConfigEntry(seventhTable, seventhFields, seventhLinks, seventhRules)
            val seventhFound = ConfigEntry.read(table, seventhTable)
            if (seventhExpected != seventhFound) {
                val message = StringBuilder(StringDecoder.decode("vKaOF")).append(seventhExpected).append(separator).append(seventhFound).toString()
                return ValidationResult(message, false)
            }
            // Reached only when all seven tables match. The message is then null.
            return ValidationResult(null, true)
        }
    }

    override fun report(reference: Request, error: Throwable?) {
        wrappedListener as ReferenceMonitor
        // reference.get() can return null. In that case a decoded placeholder replaces the class
        // name in the log entry.
        val value = reference.get()
        val typeName = if (value != null) value.javaClass.name else StringDecoder.decode("vKaOA")
        // The arguments, in order, are the identity hash of this wrapper, the identity hash of the
        // reference, the type name, and either a placeholder or the full stack trace when an error
        // is given. Identity hashes tell instances apart without calling their own hashCode.
        val args = arrayOf<Any?>(
            System.identityHashCode(this),
            System.identityHashCode(reference),
            typeName,
            if (error == null) StringDecoder.decode("vKaOx") else Log.getStackTraceString(error),
        )
        Logger2.log(StringDecoder.decode("vKaOp"), StringDecoder.decode("vKaOi"), *args)
    }

    /**
     * Sends the wrapped ParcelableItem to the bound service in one binder transaction with code 2.
     * The ResultStub built from 0 and the task source goes with it as a binder object.
     */
    override fun accept(client: Any?, result: Any?) {
        // client must be a ServiceClient or the cast throws. result may be null, and the null
        // source is then wrapped in the stub.
        val serviceClient: BaseClient = client as ServiceClient
        val source = result as TaskCompletionSource<*>?
        val item = wrappedListener as ParcelableItem
        val callback = ResultStub(0, source)
        val service = serviceClient.getService() as ServiceInterface
        val parcel = Parcel.obtain()
        // By the Parcel convention, the interface token must come first so the receiving side can
        // check it before it reads the rest.
        parcel.writeInterfaceToken(StringDecoder.decode("vKaOh"))
        // Read only to make sure the class is initialized.
        val code = TransactionCodes.code
        // Writing the stub as a strong binder gives the remote side a binder object it can call
        // back on, not a copy of the stub.
        parcel.writeStrongBinder(callback)
        // The 1 is the usual non-null marker written before a parcelable argument. The 0 passed to
        // writeToParcel sets no write flags.
        parcel.writeInt(1)
        item.writeToParcel(parcel, 0)
        service.call(2, parcel)
    }

    override fun onStatus(event: StatusEvent?) {
        wrappedListener as StatusTracker
    }

    /**
     * Variant 5 treats wrappedListener as a LocationResult and hands it to a LocationCallback.
     * Every other variant, including 1 and 2 from the secondary constructors, treats it as a
     * Location for a LocationListener. Both casts are nullable, so a null wrapped value is passed
     * on as null. For example, LocationTaskWrapper(result, 5).c(callback) calls
     * callback.onLocationResult(result).
     */
    override fun c(listener: Any?) {
        when (variant) {
            5 -> {
                (listener as LocationCallback).onLocationResult(wrappedListener as LocationResult?)
                return
            }
            else -> {
                (listener as LocationListener).onLocationChanged(wrappedListener as Location?)
                return
            }
        }
    }

    override fun onStatusCleared(event: StatusEvent?) {
        wrappedListener as StatusTracker
    }

    override fun onResult(result: Any?) {
        result as StatusEvent?
        wrappedListener as StatusTracker
    }

    /**
     * Reads the current value of the flow without changing it.
     */
    fun getState(): State? = (wrappedListener as StateFlow).get() as State?

    fun updateState(state: State) {
        // Runs a read, compute and compare-and-set loop. When compareAndSet returns false, the
        // loop reads the flow again and recomputes next, so a concurrent change is never silently
        // overwritten.
        val flow = wrappedListener as StateFlow
        var current: Any?
        var next: Any?
        do {
            current = flow.get()
            val previous = current as State?
            next = when {
                // Pending and Initial are always replaced by the incoming state.
                previous is Pending || previous == Initial.INSTANCE -> state
                // Keeps the state with the higher order, and the previous one on a tie. For
                // example, previous order 3 with incoming order 3 keeps previous, and incoming
                // order 4 replaces it.
                previous is Value -> if (state.order > previous.order) state else previous
                // A Terminal state is never replaced. The compare-and-set still runs, but it
                // writes the same object back.
                previous is Terminal -> previous
                // Any update after a Failure throws IllegalStateException and leaves the flow
                // unchanged.
                previous is Failure -> throw IllegalStateException(StringDecoder.decode("vKaOq"))
                else -> throw NoWhenBranchMatchedException()
            }
            // The flow stores null as a marker object.
            val marker = NullMarker.VALUE
            // The same substitution is applied to both sides so that the expected and new values
            // match the representation the flow stores.
            if (current == null) {
                current = marker
            }
            if (next == null) {
                next = marker
            }
        } while (!flow.compareAndSet(current, next))
    }
}
