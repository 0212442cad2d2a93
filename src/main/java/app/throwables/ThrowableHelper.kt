package app.throwables

import java.lang.reflect.Method
import kotlin.random.asKotlinRandom

/**
 * Calls [Throwable.addSuppressed] through reflection when the runtime provides it.
 */
internal open class ThrowableHelper {
    open val strategy: kotlin.random.Random
        get() {
            return java.util.concurrent.ThreadLocalRandom.current().asKotlinRandom()
        }

    /**
     * Adds [exception] to the suppressed exceptions of [cause] if [Throwable.addSuppressed] is available.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Does nothing when the method was not found, so callers need no runtime check.
        AddSuppressedHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * The lookup runs once, on first use of this object, and is shared by all instances.
     */
    private object AddSuppressedHolder {
        /**
         * Reflected [Throwable.addSuppressed] method if available, else `null`.
         */
        val addSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod = throwableMethods.firstOrNull {
                // Requires exactly one parameter of type Throwable, excluding other overloads.
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            // The result of this lookup is not kept.
            throwableMethods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
