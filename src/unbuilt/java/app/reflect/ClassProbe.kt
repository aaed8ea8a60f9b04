package app.reflect

import app.loading.ClassLoading
import app.reflect2.ReflectionUtils
import app.strings.StringDecoder
import app.tasks.AppContext
import java.lang.reflect.Modifier

/**
 * Variant 0 loads a class; any other variant checks that a loaded class has a public
 * method whose return type is another loaded class.
 */
class ClassProbe(@JvmField val nursery: AppContext, @JvmField val variant: Int) : () -> Any {

    override fun invoke(): Any {
        when (variant) {
            0 -> {
                // Variant 0 returns the loaded class object itself, not a Boolean.
                return ClassLoading.loadClass(nursery.loader as ClassLoader, StringDecoder.decode("vvI2"))
            }
            else -> {
                val context = nursery
                val loadedClass =
                    ClassLoading.loadClass(context.loader as ClassLoader, StringDecoder.decode("vvIQ"))
                val method = ReflectionUtils.getMethod(loadedClass, StringDecoder.decode("vvIO"), null)
                val returnClass =
                    ClassLoading.loadClass(context.loader as ClassLoader, StringDecoder.decode("vvI6"))
                // The return type must be exactly the loaded class, not a subtype, and the method
                // must also be public.
                return method.returnType == returnClass && Modifier.isPublic(method.modifiers)
            }
        }
    }
}
