/*
 * Shows an explanation dialog with a scan button and a close button, each wired to a click
 * listener from app.clicks that is given this fragment and its own code. onCreateView also removes
 * the window title, makes the window background transparent and lets a tap outside cancel the
 * dialog.
 */
package app.dialogs2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import app.clicks.ActivityClickListener
import app.clicks.SettingsClickListener
import com.veldanix.wikilocandroid.R

class QrScannerExplanationDialog : DialogFragment() {

    companion object {
        @JvmField val TAG = QrScannerExplanationDialog::class.java.simpleName
    }

    // ==================================================
    // Properties
    // ==================================================
    var listener: OnScanListener? = null

    // ==================================================
    // Overrides
    // ==================================================
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the view and the dialog attaches it.
        val rootView = inflater.inflate(R.layout.fragment_veldanix_subdialog_qrscannerexplanation, container, false)

        // requestFeature must precede setting the window content, so it runs here before the view
        // is returned. The !! throws if the dialog or its window is null.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // Transparent, so only the inflated layout's drawing shows instead of the default window
        // background.
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        rootView.findViewById<Button>(R.id.btScan)
            .setOnClickListener(ActivityClickListener(this, 11))
        rootView.findViewById<ImageButton>(R.id.btClose)
            .setOnClickListener(SettingsClickListener(this, 14))

        // A tap outside the dialog's bounds cancels it.
        dialog?.setCanceledOnTouchOutside(true)

        return rootView
    }

    /**
     * Implementers receive onScan; an instance can be held in listener.
     */
    interface OnScanListener {
        fun onScan()
    }
}
