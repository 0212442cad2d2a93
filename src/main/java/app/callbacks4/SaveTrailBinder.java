/*
 * Consumer that binds SaveTrailActivity views; kind 0 takes a SaveTrailViewState and any other
 * kind takes a String for the waypoint count.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;
import app.trail4.SaveTrailViewState;
import androidx.core.content.res.ResourcesCompat;

public final class SaveTrailBinder implements io.reactivex.functions.Consumer {
  public final int kind;
  public final SaveTrailActivity activity;

  public SaveTrailBinder(SaveTrailActivity saveTrailActivity, int i) {
    this.kind = i;
    this.activity = saveTrailActivity;
  }

  @Override
  public final void accept(Object obj) {
    switch (this.kind) {
      case 0:
        SaveTrailActivity saveTrailActivity = this.activity;
        SaveTrailViewState viewState = (SaveTrailViewState) obj;
        // The state is stored first. PUBLIC shows the public text, and any other privacy shows the
        // private text.
        saveTrailActivity.trailState = viewState;
        saveTrailActivity.privacyLevelText.setText(viewState.getPrivacy() == TrailDb.PrivacyLevel.PUBLIC ? R.string.saveTrail_privacyPublic : R.string.saveTrail_privacyPrivate);
        // The listener is removed while setChecked runs, so this programmatic update does not fire
        // draftCheckedListener; it is put back right after.
        saveTrailActivity.saveAsDraftSwitch.setOnCheckedChangeListener(null);
        saveTrailActivity.saveAsDraftSwitch.setChecked(viewState.isDraft());
        saveTrailActivity.saveAsDraftSwitch.setOnCheckedChangeListener(saveTrailActivity.draftCheckedListener);
        // The reminder shows only when both the stored trail and the new state are drafts;
        // INVISIBLE keeps its layout space.
        if (saveTrailActivity.trail.isDraft() && viewState.isDraft()) {
          saveTrailActivity.saveAsDraftUncheckReminder.setVisibility(android.view.View.VISIBLE);
        } else {
          saveTrailActivity.saveAsDraftUncheckReminder.setVisibility(android.view.View.INVISIBLE);
        }
        // A draft gets the inverse green style and the save-draft label; a non-draft gets solid
        // green with white text and the save-trail label.
        if (viewState.isDraft()) {
          saveTrailActivity.doneButton.setBackgroundResource(R.drawable.touchable_button_green_inverse);
          saveTrailActivity.doneButton.setTextColor(ResourcesCompat.getColor(saveTrailActivity.getResources(), R.color.text_color_button_green_inverse, null));
          saveTrailActivity.doneButton.setText(R.string.saveTrail_saveDraftButton);
        } else {
          saveTrailActivity.doneButton.setBackgroundResource(R.drawable.touchable_button_green);
          saveTrailActivity.doneButton.setTextColor(ResourcesCompat.getColor(saveTrailActivity.getResources(), R.color.colorWhite, null));
          saveTrailActivity.doneButton.setText(R.string.saveTrail_saveTrailButton);
        }
        // privacyLevel comes from the stored trail, while previousPrivacyLevel comes from the new
        // state.
        saveTrailActivity.privacyLevel = saveTrailActivity.trail.getPrivacyLevel();
        saveTrailActivity.previousPrivacyLevel = viewState.getPrivacy();
        return;
      default:
        SaveTrailActivity activity = this.activity;
        // obj must be a String; any other type fails at the cast.
        activity.numWaypoints.setText((String) obj);
        return;
    }
  }
}
