/*
 * Check-change listener whose kind field picks the behavior. Kind 0 drives a save-trail activity's
 * draft switch. Any other kind makes a privacy dialog's private option exclusive with its public
 * one. Turning the draft option on first asks for confirmation when another trail is already
 * stored as draft. The dialog's buttons then hand off to ReplaceDraftClickListener, or to
 * DialogClickListener kind 2, which unchecks the switch.
 */
package app.callbacks4;

import android.text.Html;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;

import app.dialogs2.TrailPrivacySelectorDialog;

import app.userdetail.DialogClickListener;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Selects the branch in onCheckedChanged, and target must have the type that branch casts to.
     */
    public final int kind;
    public final Object target;

    public CheckedChangeListener(Object target, int id) {
        this.kind = id;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                // 다른 임시 저장 트레일이 있으면 교체할지 확인
                SaveTrailActivity saveTrailActivity = (SaveTrailActivity) target;
                if (!isChecked) {
                    // Unchecking needs no confirmation, so the draft flag is cleared at once.
                    saveTrailActivity.saveTrailViewModel.setDraft(isChecked);
                    return;
                } else {
                    TrailDb draft = saveTrailActivity.trailRepository.findDraft();
                    // Only a draft that belongs to a different trail triggers the dialog. When no
                    // draft exists or the current trail is already the draft, the flag is set
                    // directly below.
                    if (draft != null && draft.getId() != saveTrailActivity.trail.getId()) {
                        if (isChecked) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(saveTrailActivity);
                            dialogBuilder.setTitle(R.string.saveTrail_replaceDraftDialog_title);
                            // The message is filled with the existing draft's name and parsed as
                            // HTML, so markup in the string resource is rendered.
                            dialogBuilder.setMessage(Html
                                    .fromHtml(saveTrailActivity.getString(R.string.saveTrail_replaceDraftDialog_message, draft.getName())));
                            dialogBuilder.setPositiveButton(R.string.saveTrail_replaceDraftDialog_yes,
                                    new ReplaceDraftClickListener(saveTrailActivity, isChecked));
                            dialogBuilder.setNegativeButton(R.string.common_dialog_no,
                                    new DialogClickListener(saveTrailActivity, 2));
                            // Cancelling would run neither button and would leave the switch
                            // checked with the flag unchanged, so the user must answer yes or no.
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.create().show();
                            return;
                        }
                        // The draft flag is not set on this path and is left to the dialog
                        // buttons.
                        return;
                    } else {
                        saveTrailActivity.saveTrailViewModel.setDraft(isChecked);
                        return;
                    }
                }
            default:
                TrailPrivacySelectorDialog trailPrivacySelectorDialog = (TrailPrivacySelectorDialog) target;
                // Only the checked transition acts: it clears the public radio and records
                // PRIVATE. Unchecking is ignored.
                if (isChecked) {
                    CompoundButton compoundButton = trailPrivacySelectorDialog.publicRadio;
                    compoundButton.setChecked(false);
                    trailPrivacySelectorDialog.setSelectedPrivacy(TrailDb.PrivacyLevel.PRIVATE);
                    return;
                }
                return;
        }
    }
}
