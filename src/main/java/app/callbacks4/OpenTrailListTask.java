/*
 * Runnable that switches the main activity to the profile tab at index 2 and pops that tab back to
 * its main fragment. It then asks that fragment to open a trail within a trail list, using the
 * stored filter and flags. A main fragment of another type is reported and answered with a generic
 * error message.
 */
package app.callbacks4;

import androidx.fragment.app.Fragment;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.MainActivity;

import app.snackbar.ErrorLogger;

import geo.TrailListDefinition;

import app.tabs.ProfileTab;

import app.ui.AbstractTabChildFragment;

import app.ui.TabContainerFragment;

public final class OpenTrailListTask implements Runnable {

	public final MainActivity activity;
	public final TrailListDefinition filter;
	public final TrailDb trail;
	public final boolean fromDraft;
	public final Long userId;
	public final boolean isOwn;
	public final boolean showMap;

	/**
	 * Each value is captured here and forwarded unchanged to openTrailWithList by run.
	 */
	public OpenTrailListTask(MainActivity mainActivity, TrailListDefinition trailListDefinition, TrailDb trail, boolean fromDraft, Long userId, boolean isOwn, boolean showMap) {
		this.activity = mainActivity;
		this.filter = trailListDefinition;
		this.trail = trail;
		this.fromDraft = fromDraft;
		this.userId = userId;
		this.isOwn = isOwn;
		this.showMap = showMap;
	}

	@Override
	public final void run() {
		MainActivity mainActivity = this.activity;
		TrailListDefinition filter = this.filter;
		TrailDb trail = this.trail;
		boolean fromDraft = this.fromDraft;
		Long userId = this.userId;
		boolean isOwn = this.isOwn;
		boolean showMap = this.showMap;
		// The tab is selected first, so the user ends up on the profile tab even when the open
		// below fails.
		mainActivity.navigationBar.setSelectedTabIndex(2);
		// The cast throws ClassCastException if slot 2 holds another container type.
		TabContainerFragment viewModel = (ProfileTab) mainActivity.tabs[2];
		// Runs before the lookup, so the main fragment is read from the tab after it has been
		// popped back.
		viewModel.popToMain(true);

		Fragment findMainFragment = viewModel.findMainFragment();

		AbstractTabChildFragment mainFragment = (AbstractTabChildFragment) (findMainFragment instanceof AbstractTabChildFragment ? findMainFragment : null);
		if (mainFragment != null) {
			mainFragment.openTrailWithList(filter, trail, fromDraft, userId, isOwn,
					showMap);
			return;
		}
		// Same report-and-show path as in ApplyToUserTabTask when the cast yields null.
		AndroidUtils.reportException(new RuntimeException("mainFragment of user tab is not abstractwlfragment"), true);
		ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(mainActivity.getString(R.string.error_operationCannotBePerfomed)), mainActivity);
	}
}
