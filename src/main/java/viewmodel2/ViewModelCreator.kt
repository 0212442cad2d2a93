/*
 * Wraps the arguments for making a ViewModel as a zero-argument function. Each invoke passes the
 * owner, class, qualifier and the two producers unchanged to j5.t_2.G. It adds a value that
 * h3.g_2.B derives from the fragment, and returns the result.
 */
package viewmodel2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.reflect.KClass

class ViewModelCreator(
    val owner: ViewModelStoreOwner,
    val viewModelClass: KClass<ViewModel>,
    val qualifier: eo.a_2?,
    val extrasProducer: () -> do_.a_2,
    val argsProducer: () -> Bundle,
    val fragment: Fragment
) : Function0<Any?> {
    override fun invoke(): Any? {
        return j5.t_2.G(
            owner,
            viewModelClass,
            qualifier,
            extrasProducer,
            argsProducer,
            h3.g_2.B(fragment),
        )
    }
}
