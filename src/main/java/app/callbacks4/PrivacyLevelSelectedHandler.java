/*
 * Handles a privacy level picked in SaveTrailActivity. Any level other than PRIVATE, or PRIVATE on
 * a trail whose id is zero or less, goes straight to the view model. PRIVATE on a trail with a
 * positive id opens TrailPrivacyChangedDialog with a PrivacyChangeAction that carries the level.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;
import app.dialogs2.TrailPrivacyChangedDialog;

import java.util.Objects;

public final class PrivacyLevelSelectedHandler implements kotlin.jvm.functions.Function1 {
  public final SaveTrailActivity activity;

  public PrivacyLevelSelectedHandler(SaveTrailActivity saveTrailActivity) {
    this.activity = saveTrailActivity;
  }

  @Override
  public final Object invoke(Object obj) {
    SaveTrailActivity saveTrailActivity = this.activity;
    TrailDb.PrivacyLevel privacyLevel = (TrailDb.PrivacyLevel) obj;
    Objects.requireNonNull(saveTrailActivity);
    // Making an already saved trail private asks for confirmation first
    if (privacyLevel != TrailDb.PrivacyLevel.PRIVATE || saveTrailActivity.trail.getId() <= 0) {
      // Example: PRIVATE with trail id 0 is applied here; PRIVATE with id 42 is not applied here
      // and goes to the dialog.
      saveTrailActivity.saveTrailViewModel.setPrivacy(privacyLevel);
      return null;
    }
    new TrailPrivacyChangedDialog(new PrivacyChangeAction(saveTrailActivity, privacyLevel)).show(saveTrailActivity.getSupportFragmentManager(), null);
    return null;
  }
}
