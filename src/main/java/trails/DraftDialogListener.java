package trails;

import android.content.DialogInterface;

import app.recording.RecordingManager;
import com.veldanix.wikilocandroid.data.model.TrailDb;

/**
 * Button of the "continue draft" dialog of the recording screen: recording goes on with the
 * saved draft trail.
 */
public final class DraftDialogListener implements DialogInterface.OnClickListener {
    public final TrailDb draft;
    public final int kind;

    public DraftDialogListener(TrailDb draft, int kind) {
        this.draft = draft;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RecordingManager.getInstance().continueRecording(draft);
    }
}
