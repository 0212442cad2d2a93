/*
 * Kotlin function object, passed by PrivacyLevelSelectedHandler to TrailPrivacyChangedDialog, that
 * applies the captured privacy level to SaveTrailActivity's view model and returns null.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;

public final class PrivacyChangeAction implements kotlin.jvm.functions.Function0 {
  public final SaveTrailActivity activity;
  public final TrailDb.PrivacyLevel level;

  public PrivacyChangeAction(SaveTrailActivity saveTrailActivity, TrailDb.PrivacyLevel privacyLevel) {
    this.activity = saveTrailActivity;
    this.level = privacyLevel;
  }

  @Override
  public final Object invoke() {
    SaveTrailActivity saveTrailActivity = this.activity;
    TrailDb.PrivacyLevel privacyLevel = this.level;
    saveTrailActivity.saveTrailViewModel.setPrivacy(privacyLevel);
    return null;
  }
}
