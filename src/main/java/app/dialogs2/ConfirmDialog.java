package app.dialogs2;

/**
 * OK dialog that asks for confirmation; setShowCancel adds a cancel button in the negative slot
 * (index 3).
 */
public class ConfirmDialog extends OkDialogFragment {
    public final void setShowCancel(boolean showCancel) {
        setButtonId(3, showCancel ? android.R.string.cancel : 0);
    }
}
