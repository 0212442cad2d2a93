package app.di

import android.content.Context
import com.veldanix.wikilocandroid.view.views.HintView
import org.koin.core.parameter.parametersOf

// Shared by two definitions: type 0 wraps a lazy Realm into Koin parameters,
// any other type opens the hint preferences of the given view.
class HintPreferencesProvider(
    private val di: Any,
    private val type: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            // Type 0 requires di to be a Lazy, otherwise the cast throws.
            0 -> parametersOf(di as Lazy<*>)
            else -> {
                // Any other type requires a HintView; MODE_PRIVATE keeps the file private to the
                // app.
                val hintView = di as HintView
                hintView.context.getSharedPreferences(
                    "HintPreferences",
                    Context.MODE_PRIVATE
                )
            }
        }
    }
}
