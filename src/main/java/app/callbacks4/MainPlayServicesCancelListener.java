/*
 * When the dialog it is attached to is cancelled, shows a follow-up dialog saying that updated
 * Google Play services are needed. It passes that dialog a MainFinishRunnable, which closes the
 * main activity when run.
 */
package app.callbacks4;

import android.content.DialogInterface;

import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.MainActivity;

public final class MainPlayServicesCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public MainPlayServicesCancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MainActivity activity = this.activity;
        AndroidUtils.showFragmentDialog(activity, "Updated Google play services are needed to use this app", null, 0, new MainFinishRunnable(activity));
    }
}
