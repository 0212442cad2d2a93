/*
 * Shows a transparent-background dialog holding the save-as-draft explanation layout and one
 * button wired to a ClickHandler. onCreate caches the screen density, which onStart needs to size
 * the window to the current window width less 30 dp, with height wrapping the content.
 */
package app.dialogs2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.clicks.ClickHandler
import com.veldanix.wikilocandroid.R

class SaveAsDraftLearnMoreDialog : DialogFragment() {

    companion object {
        const val unusedFlag = 0
    }

    /**
     * Stays 0 until onCreate runs, which would make the side margin zero.
     */
    var density = 0f

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Cached so onStart can turn 30 dp into pixels.
        density = requireContext().resources.displayMetrics.density
        val windowManager: WindowManager =
            requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The two-argument inflate attaches to container when it is non-null and then returns the
        // container; with null it returns the inflated view.
        return inflater.inflate(R.layout.dialog_save_as_draft_learn_more, container)
    }

    override fun onStart() {
        super.onStart()
        // For example, a 1080 px wide window at density 3 gives 1080 - 90 = 990 px.
        val size = androidx.window.layout.WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity())
        dialog?.window?.setLayout(
            size.bounds.width() - (30 * density).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val gotIt: Button = view.findViewById(R.id.saveAsDraftLearnMore_gotIt)
        gotIt.setOnClickListener(ClickHandler(this, 15))
    }
}
