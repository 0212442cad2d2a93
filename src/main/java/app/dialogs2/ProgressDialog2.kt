/*
 * Shows a bare progress layout inside an AlertDialog and owns a CompositeDisposable for callers'
 * subscriptions, all disposed when the fragment is destroyed.
 */
package app.dialogs2

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.veldanix.wikilocandroid.R

class ProgressDialog2 : DialogFragment() {

    // ======================================================
    // Properties
    // ======================================================
    val progressTracker = io.reactivex.disposables.CompositeDisposable()

    // ======================================================
    // Overrides
    // ======================================================
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null parent is passed because setView hands the view to the AlertDialog, which
        // supplies its container.
        val view = layoutInflater.inflate(R.layout.layout_progress_no_text, null)
        return AlertDialog.Builder(requireContext())
            .setView(view)
            .create()
    }

    override fun onDestroy() {
        progressTracker.dispose()
        super.onDestroy()
    }
}
