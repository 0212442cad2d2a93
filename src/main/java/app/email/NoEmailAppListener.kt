package app.email

import android.content.Context
import android.content.DialogInterface

/**
 * OK button of the "no e-mail app" dialog: closes the dialog.
 */
class NoEmailAppListener(private val context: Context, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
