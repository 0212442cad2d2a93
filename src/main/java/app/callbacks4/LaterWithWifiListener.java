package app.callbacks4;

import android.content.DialogInterface;
import android.view.View;

import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;

/**
 * "Later with WiFi" in the heavy-trail warning: marks the upload as WiFi-only, then goes on with
 * the save as the clicked view asked.
 */
public final class LaterWithWifiListener implements DialogInterface.OnClickListener {
    public final SaveTrailActivity activity;
    public final View view;

    public LaterWithWifiListener(SaveTrailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveTrailViewModel.setUploadWifiOnly(true);
        SaveTrailActivity.onClickDefault(activity, view);
    }
}
