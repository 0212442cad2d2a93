/*
 * Reacts to scrolling on the trail detail screen. It also checks whether the current trail appears
 * in a list of navigated trails. Each scroll event raises or flattens the floating buttons, may
 * slide the send-to-GPS container in or out, reports whether the weather view is visible, and may
 * show the claps tip. The uploadPending flag on the screen stops the next container transition
 * from starting while one is already marked pending.
 */
package app.ui;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.social.follow.FeatureTip;

import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.mvvm.upload.view.TrailUploadInfoView;

import io.realm.RealmResults;

public final class ScrollAndUploadListener implements NestedScrollView.OnScrollChangeListener, TrailUploadInfoView.ActionListener, io.reactivex.functions.Function {
	public final TrailDetailFragment screen;

	public ScrollAndUploadListener(TrailDetailFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onScrollChange(NestedScrollView v, int x, int scrollX, int oldX, int oldY) {
		// Under NestedScrollView's listener signature, the third argument, named scrollX here, is
		// the vertical scroll position. Once it is past the top, the action buttons get 5 dp of
		// elevation and the send-to-GPS buttons 4 dp; at the top all are flat.
		if (scrollX > 0) {
			androidx.core.view.ViewCompat.setElevation(screen.continueButton, 5f * screen.density);
			androidx.core.view.ViewCompat.setElevation(screen.navigateButton, 5f * screen.density);
			androidx.core.view.ViewCompat.setElevation(screen.removeFromMapButton, 5f * screen.density);
			androidx.core.view.ViewCompat.setElevation(screen.editButton, 5f * screen.density);
			androidx.core.view.ViewCompat.setElevation(screen.sendToGpsButton, 4f * screen.density);
			androidx.core.view.ViewCompat.setElevation(screen.sendToGpsMoreButton, 4f * screen.density);
		} else {
			androidx.core.view.ViewCompat.setElevation(screen.continueButton, 0);
			androidx.core.view.ViewCompat.setElevation(screen.navigateButton, 0);
			androidx.core.view.ViewCompat.setElevation(screen.removeFromMapButton, 0);
			androidx.core.view.ViewCompat.setElevation(screen.editButton, 0);
			androidx.core.view.ViewCompat.setElevation(screen.sendToGpsButton, 0);
			androidx.core.view.ViewCompat.setElevation(screen.sendToGpsMoreButton, 0);
		}

		// A transition starts only when no transition is pending and the vertical move is at least
		// 4 px. For example, going from 100 to 102 is ignored.
		if (!screen.uploadPending && Math.abs(scrollX - oldY) >= 4) {
			screen.uploadPending = true;
			androidx.transition.TransitionSet set;
			set = new androidx.transition.TransitionSet();
			set.addTransition(new androidx.transition.ChangeBounds());
			set.addTransition(new androidx.transition.Slide(Gravity.TOP));
			set.setDuration(170);
			set.addTarget(screen.sendToGpsContainer);
			set.addListener(new FlagResetListener(screen));
			androidx.transition.TransitionManager.beginDelayedTransition(screen.floatingButtonsContainer, set);
			// Scrolling up, or not moving, shows the container; scrolling down hides it. INVISIBLE
			// keeps its layout space.
			screen.sendToGpsContainer.setVisibility(((scrollX <= oldY)) ? View.VISIBLE : View.INVISIBLE);
		}

		Rect r = new Rect();
		v.getHitRect(r);

		screen.meteoView.setScrolledToVisible(screen.meteoView.getLocalVisibleRect(r));

		// actionsBarVisible is cleared before the tip, so the tip is shown at most once per true
		// value.
		if (screen.getActionsBarVisible() && screen.clapIcon.getLocalVisibleRect(r)) {
			screen.setActionsBarVisible(false);
			screen.tipsManager.getValue().showCallout(FeatureTip.CLAPS, screen.clapsOnboardingCallout, true);
		}
	}

	/**
	 * Returns true only when screen.isTrailValid(true) holds and one of the NavigateTrail entries
	 * has the same UUID as the screen's trail.
	 */
	@Override
	public Object apply(Object o) {
		RealmResults<NavigateTrail> list = (RealmResults<NavigateTrail>) o;
		if (screen.isTrailValid(true)) {
			for (NavigateTrail nt : list) {
				if (nt.getUuid().equals(screen.trail.getUuid())) {
					return true;
				}
			}
		}
		return false;
	}
}
