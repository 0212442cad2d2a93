package app.dialogs2

import android.app.AlertDialog
import android.app.Dialog
import androidx.fragment.app.DialogFragment
import com.veldanix.wikilocandroid.R

class ProgressDialog2 : DialogFragment() {

    // ======================================================
    // Properties
    // ======================================================
    val progressTracker = gi.a_2()

    // ======================================================
    // Overrides
    // ======================================================
    override fun E1(): Dialog {
        // Inflated without a parent; the builder attaches it as the dialog's custom view.
        val view = z0().inflate(R.layout.layout_progress_no_text, null)
        return AlertDialog.Builder(p1())
            .setView(view)
            .create()
    }

    override fun W0() {
        // The tracker is told before the superclass step runs.
        progressTracker.d()
        super.W0()
    }
}
