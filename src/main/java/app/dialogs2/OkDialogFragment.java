/*
 * Preset dialog with one positive button labelled with the OK string, cancelable from
 * construction.
 */
package app.dialogs2;

import com.veldanix.wikilocandroid.R;

public class OkDialogFragment extends VeldanixDialogFragment {
    public OkDialogFragment() {
        setButtonId(1, R.string.veldanixDialog_actionOk);
        setCancelable(true);
    }
}
