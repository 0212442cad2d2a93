/*
 * Adds a hidden horizontal progress bar below the base container's content and reveals it on
 * request, then passes the fragment to the caller's callback. It owns a disposable bag that is
 * cleared when the view is destroyed.
 */
package app.dialogs2

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.veldanix.wikilocandroid.R
import androidx.appcompat.view.ContextThemeWrapper
import io.reactivex.disposables.CompositeDisposable

class ProgressDialogFragment : VeldanixDialogFragment() {

    val disposables = CompositeDisposable()

    override fun wrapLayout(baseContainer: LinearLayout): LinearLayout {
        baseContainer.addView(
                ProgressBar(
                        ContextThemeWrapper(requireContext(), R.style.VeldanixHorizontalProgressBar_Primary),
                        null,
                        0
                ).apply {
                    id = R.id.veldanixDialogProgress_progressBar
                    visibility = View.GONE
                })
        return baseContainer
    }

    fun showProgress(callback: ((ProgressDialogFragment) -> Unit)?) {
        // Finds the bar by the id set in wrapLayout. Before the view exists, the lookup is skipped
        // but the callback still runs.
        view?.findViewById<ProgressBar>(R.id.veldanixDialogProgress_progressBar)?.visibility = View.VISIBLE

        callback?.invoke(this)
    }

    override fun onDestroyView() {
        disposables.dispose()
        super.onDestroyView()
    }
}
