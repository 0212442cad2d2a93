/*
 * Keeps the recording screen's live-tracking button and badge in step with each emitted LiveInfoDb
 * value, choosing the button text, icon and badge state.
 */
package app.ui;

import android.view.View;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.LiveInfoDb;

public final class LiveInfoBadgeConsumer implements io.reactivex.functions.Consumer {
	public final RecordingFragment screen;

	public LiveInfoBadgeConsumer(RecordingFragment screen) {
		this.screen = screen;
	}

	@Override
	public void accept(Object o) throws Exception {
		final LiveInfoDb liveInfo = (LiveInfoDb) o;
		// A null value and NO_LIVE are treated the same: the button shows its off text and icon,
		// and the badge is hidden.
		if (liveInfo == null || liveInfo == LiveInfoDb.NO_LIVE) {
			screen.liveButton.setText(R.string.recording_liveTracking_buttonOff);
			screen.liveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_livetracking, 0, 0, 0);
			screen.liveTrackingBadge.setVisibility(View.GONE);
		} else {
			screen.liveButton.setText(R.string.recording_liveTracking_buttonOn);
			screen.liveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_livetracking_on, 0, 0, 0);
			// An error wins over the view count. The badge shows "!" in white on the alert
			// background even when there are viewers.
			if (liveInfo.hasError()) {
				screen.liveTrackingBadge.setVisibility(View.VISIBLE);
				screen.liveTrackingBadge.setText("!");
				screen.liveTrackingBadge.setTextColor(screen.getResources().getColor(R.color.colorWhite));
				screen.liveTrackingBadge.setBackgroundResource(R.drawable.back_nav_bar_badge_alert);
			} else if (liveInfo.getLiveViews() > 0) {
				screen.liveTrackingBadge.setVisibility(View.VISIBLE);
				screen.liveTrackingBadge.setText(String.valueOf(liveInfo.getLiveViews()));
				screen.liveTrackingBadge.setTextColor(screen.getResources().getColor(R.color.colorTextBlack));
				screen.liveTrackingBadge.setBackgroundResource(R.drawable.back_nav_bar_badge_number);
			} else {
				screen.liveTrackingBadge.setVisibility(View.GONE);
			}
		}
	}
}
