package app.callbacks4;

import android.content.DialogInterface;

import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;

/**
 * "Yes" of the replace-draft dialog: this trail becomes the draft. The previous draft loses its
 * flag when the trail is saved.
 */
public final class ReplaceDraftClickListener implements DialogInterface.OnClickListener {
    public final SaveTrailActivity activity;
    public final boolean isDraft;

    public ReplaceDraftClickListener(SaveTrailActivity activity, boolean isDraft) {
        this.activity = activity;
        this.isDraft = isDraft;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.saveTrailViewModel.setDraft(isDraft);
    }
}
