/*
 * Supplies the recording trail to the collapsable profile and refreshes it from the navigation
 * state. When expanded, the profile gets the followed trail as its shadow, and user-position
 * drawing is switched on once along with a subscriber. When collapsed, the collapsed bar's weight
 * becomes the share of the route already covered.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veldanix.wikilocandroid.data.model.TrailDb;

import app.recording.RecordingManager;

import app.navigate.NavigateInfo;
import app.navigate.NavigationTracker;

import ui.views.ErrorConsumer;
import ui.views.ProfileChartConsumer;

public class RecordingCollapsableProfileView extends CollapsableProfileView {

    public RecordingCollapsableProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initViews(Context context, AttributeSet attrs) {
        super.initViews(context, attrs);
    }

    @Override
    public TrailDb getTrail() {
        return RecordingManager.getInstance().trail;
    }

    @Override
    public final void refreshState() {

            // Nothing changes while there is no navigation state.
            NavigateInfo state = NavigationTracker.getInstance().currentState();
            if (state != null) {
                if (!isCollapsed()) {
                    profileView.setShadow(state);
                    ProfileSubView subView = profileView.getProfileSubView();
                    // The flag guards the subscription so it is made only once.
                    if (!subView.userPosition) {
                        subView.setDrawUserPosition(true);
                        profileView.getProfileSubView().getUserPositionObservable()
                                .subscribe(new ProfileChartConsumer(profileView), new ErrorConsumer());
                    }
                } else {
                    LinearLayout.LayoutParams weightParams = (LinearLayout.LayoutParams) collapsedProfileView.getLayoutParams();
                    float followingPercent = 0;
                    if (state.trail != null && RecordingManager.getInstance().recordingTrail != null && RecordingManager.getInstance().recordingTrail.getTrail() != null) {
                        double recordingDistance = RecordingManager.getInstance().recordingTrail.getTrail().getDistance();
                        if (state.trail != null) {
                            // Remaining distance is the state's distance when following forward,
                            // and the trail length minus it when backwards. Percent is 100 × (1 −
                            // remaining / (recorded + remaining)), clamped to 0..100; e.g. 3 km
                            // recorded and 1 km remaining give 75.
                            double remainingDistance = state.followingBackwards ? (state.trail.getTrail().getDistance() - state.getDistance()) : state.getDistance();
                            followingPercent = (float) Math.max(Math.min(100 * (1 - remainingDistance / (recordingDistance + remainingDistance)), 100), 0);
                        }
                    }
                    weightParams.weight = followingPercent;
                    collapsedProfileView.requestLayout();
                }
            }
        }
}
