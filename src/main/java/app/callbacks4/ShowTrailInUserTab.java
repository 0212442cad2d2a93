/*
 * Runnable that opens a trail's detail in the main fragment of MainActivity's selected tab. It
 * makes the same fragment-type and canNavigate checks as OpenTrailInUserTab, reports errors the
 * same way, and opens no follow-up screen.
 */
package app.callbacks4;

import androidx.fragment.app.Fragment;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import app.ui.AbstractTabChildFragment;
import app.snackbar.ErrorLogger;

public final class ShowTrailInUserTab implements Runnable {
  public final MainActivity activity;
  public final boolean fromUser;
  public final Long sourceId;
  public final boolean skipAnimation;
  public final TrailDb trail;

  public ShowTrailInUserTab(MainActivity mainActivity, TrailDb trailDb, Long l, boolean z) {
    this.activity = mainActivity;
    this.trail = trailDb;
    // fromUser is always true, whatever the caller passes.
    this.fromUser = true;
    this.sourceId = l;
    this.skipAnimation = z;
  }

  @Override
  public final void run() {
    MainActivity mainActivity = this.activity;
    TrailDb trailDb = this.trail;
    boolean z = this.fromUser;
    Long l = this.sourceId;
    boolean z2 = this.skipAnimation;
    Fragment fragment = mainActivity.tabs[mainActivity.navigationBar.getSelectedTabIndex()].findMainFragment();
    if (fragment instanceof AbstractTabChildFragment) {
      AbstractTabChildFragment abstractTabChildFragment = (AbstractTabChildFragment) fragment;
      if (abstractTabChildFragment.canNavigate()) {
        // skipAnimation goes in inverted as the fifth argument and unchanged as the seventh.
        // Example: false gives true, false, false; true gives false, false, true.
        abstractTabChildFragment.openTrailDetail(trailDb, z, l, null, !z2, false, z2);
        return;
      }
      return;
    }
    AndroidUtils.reportException(new RuntimeException("mainFragment of user tab is not abstractwlfragment"), true);
    ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(mainActivity.getString(R.string.error_operationCannotBePerfomed)), mainActivity);
  }
}
