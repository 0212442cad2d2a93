/*
 * Asks the user to confirm a trail privacy change, on a transparent window so the inflated layout
 * draws its own shape. Close and cancel only dismiss. Confirm runs the onConfirm lambda given to
 * the constructor and then dismisses. The width is reset on each resume from the current window
 * metrics.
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
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import com.veldanix.wikilocandroid.R
import androidx.window.layout.WindowMetricsCalculator

class TrailPrivacyChangedDialog(
    val onConfirm: () -> Unit = {}
) : DialogFragment() {

    // Pixels per dp, read in onCreate. It stays 0 until then.
    var density = 0f

    lateinit var btClose: ImageButton
    lateinit var btCancel: Button
    lateinit var btConfirm: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        density = requireContext().resources.displayMetrics.density
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_trail_privacy_changed_confirmation, container)
    }

    override fun onResume() {
        super.onResume()
        val screenSize = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity())
        // Width is the window width minus 30 dp: for example, 1080 px at density 3 gives 1080 − 90
        // = 990 px. Height wraps the content. This is done in onResume because the dialog window
        // exists by then.
        dialog?.window?.setLayout(
            screenSize.bounds.width() - (30 * density).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btClose = view.findViewById(R.id.trailPrivacyChangedConfirmation_btClose)
        btCancel = view.findViewById(R.id.trailPrivacyChangedConfirmation_btCancel)
        btConfirm = view.findViewById(R.id.trailPrivacyChangedConfirmation_btConfirm)

        btClose.setOnClickListener { dismiss() }
        btCancel.setOnClickListener { dismiss() }
        btConfirm.setOnClickListener {
            // The callback runs first, so if it throws, dismiss is never reached and the dialog
            // stays open.
            onConfirm.invoke()
            dismiss()
        }
    }

}
