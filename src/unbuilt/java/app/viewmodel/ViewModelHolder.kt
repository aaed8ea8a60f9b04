/*
 * Pairs an owner with the ObjectHolderViewModel that a ModelProvider returns from the given store,
 * built with the shared FACTORY and empty extras. The lookup key is a decoded prefix plus the
 * model class's qualified name, so holders built over the same store ask for the same key. dump
 * prints the model's holder contents. toString describes this object and its owner by identity
 * hash.
 */
package app.viewmodel

import androidx.lifecycle.c1_2
import androidx.lifecycle.u_2
import app.extras.DefaultExtras
import app.lifecycle.ModelProvider
import app.strings.StringDecoder
import collection.ObjectArray
import java.io.PrintWriter

/**
 * Keeps an owner together with the [ObjectHolderViewModel] obtained for it from the given store.
 */
class ViewModelHolder(owner: u_2, store: c1_2) : ViewModelStores() {
    /**
     * Only the owner's class and identity hash are read in this class.
     */
    @JvmField
    val owner: Any

    @JvmField
    val observedViewModel: ObjectHolderViewModel

    init {
        this.owner = owner
        val extras = DefaultExtras.EMPTY
        val provider = ModelProvider(store, ObjectHolderViewModel.FACTORY, extras)
        val modelClass = ObjectHolderViewModel::class
        // qualifiedName is null only for local or anonymous classes, so this throw guards the key
        // used for the lookup.
        val name = modelClass.qualifiedName
            ?: throw IllegalArgumentException(StringDecoder.decode("vvo6"))
        observedViewModel =
            provider.getModel(modelClass, StringDecoder.decode("vvoO") + name) as ObjectHolderViewModel
    }

    fun dump(logIdent: String, writer: PrintWriter) {
        val holder: ObjectArray = observedViewModel.holder
        if (holder.size > 0) {
            writer.print(logIdent)
            writer.println(StringDecoder.decode("vvot"))
            if (holder.size > 0) {
                // Only the first entry is printed; the dump always ends in an exception here.
                if (holder.values[0] != null) {
                    throw ClassCastException()
                }
                writer.print(logIdent)
                writer.print(StringDecoder.decode("vvoK"))
                writer.print(holder.keys[0])
                writer.print(StringDecoder.decode("vvo2"))
                throw NullPointerException()
            }
        }
    }

    override fun toString(): String {
        val sb = StringBuilder(128)
        sb.append(StringDecoder.decode("vvow"))
        // Identity hashes are used for both this object and owner, so the text ignores any
        // hashCode override.
        sb.append(Integer.toHexString(System.identityHashCode(this)))
        sb.append(StringDecoder.decode("vvo3"))
        // Anonymous classes have an empty simpleName, so the part after the last dot is used
        // instead. For example, a.b.Screen$1 gives Screen$1, and a name without a dot is used
        // whole.
        val name = owner.javaClass.simpleName
        if (name.isEmpty()) {
            val longName = owner.javaClass.name
            val lastDot = longName.lastIndexOf('.')
            if (lastDot > 0) {
                sb.append(longName.substring(lastDot + 1))
            } else {
                sb.append(longName)
            }
        } else {
            sb.append(name)
        }
        sb.append("{")
        sb.append(Integer.toHexString(System.identityHashCode(owner)))
        sb.append(StringDecoder.decode("vvoF"))
        return sb.toString()
    }
}
