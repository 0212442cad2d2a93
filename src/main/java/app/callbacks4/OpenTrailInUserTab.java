/*
 * Runnable that opens a trail in the main fragment of MainActivity's selected tab, then puts
 * either a new-review screen or the comments on top. It acts only when that fragment is an
 * AbstractTabChildFragment; if canNavigate returns false it silently does nothing. Any other
 * fragment type is reported as an exception, and a generic operation-cannot-be-performed error is
 * shown in the activity.
 */
package app.callbacks4;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import app.ui.AbstractTabChildFragment;
import app.ui.ReviewsFragment;
import app.snackbar.ErrorLogger;

public final class OpenTrailInUserTab implements Runnable {
  public final MainActivity activity;
  public final boolean openReview;
  public final TrailDb trail;

  public OpenTrailInUserTab(MainActivity mainActivity, TrailDb trailDb, boolean z) {
    this.activity = mainActivity;
    this.trail = trailDb;
    this.openReview = z;
  }

  @Override
  public final void run() {
    MainActivity mainActivity = this.activity;
    TrailDb trailDb = this.trail;
    boolean z = this.openReview;
    Fragment fragment = mainActivity.tabs[mainActivity.navigationBar.getSelectedTabIndex()].findMainFragment();
    if (fragment instanceof AbstractTabChildFragment) {
      AbstractTabChildFragment abstractTabChildFragment = (AbstractTabChildFragment) fragment;
      if (abstractTabChildFragment.canNavigate()) {
        // The trail detail is pushed first, so the reviews or comments screen opened next sits
        // above it.
        abstractTabChildFragment.openTrailDetail(trailDb, true, null, null, true, false, false);
        if (z) {
          long id2 = trailDb.getId();
          ReviewsFragment reviewsFragment = new ReviewsFragment();
          Bundle bundle = new Bundle();
          // The ReviewsFragment gets the trail id plus a true flag under extraOpenNewReview, and
          // is pushed as a child of the same tab fragment.
          bundle.putLong("extraTrailId", id2);
          bundle.putBoolean("extraOpenNewReview", true);
          reviewsFragment.setArguments(bundle);
          abstractTabChildFragment.pushChildFragment(reviewsFragment, true, false);
          return;
        }
        // Without openReview, the comments are opened instead, with false as the second argument.
        abstractTabChildFragment.openTrailComments(trailDb, false);
        return;
      }
      return;
    }
    AndroidUtils.reportException(new RuntimeException("mainFragment of user tab is not abstractwlfragment"), true);
    ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(mainActivity.getString(R.string.error_operationCannotBePerfomed)), mainActivity);
  }
}
