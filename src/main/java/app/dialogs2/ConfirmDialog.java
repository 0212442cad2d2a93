package app.dialogs2;

import com.veldanix.wikilocandroid.R;

/**
 * Dialog that asks for confirmation: OK sits on the right button (index 6, which the callers'
 * listeners act on); setShowCancel adds a cancel button on the left (index 5).
 */
public class ConfirmDialog extends OkDialogFragment {
    public ConfirmDialog() {
        setButtonId(1, 0);
        setButtonId(6, R.string.veldanixDialog_actionOk);
    }

    public final void setShowCancel(boolean showCancel) {
        setButtonId(5, showCancel ? android.R.string.cancel : 0);
    }
}
