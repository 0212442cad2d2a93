/*
 * Restyles trails on the map as the followed trail changes. On the first state it resets the first
 * navigated trail to the not-following style, and when the trail object changes it resets the
 * previous one. The current trail then gets a style from its direction flags, and the state is
 * remembered for the next call.
 */
package app.navigate;

import com.veldanix.wikilocandroid.view.maps.MapControl;

import app.oblarel.RealmHelper;

public final class StateListener implements io.reactivex.functions.Consumer {
    public final NavigationTracker tracker;
    public NavigateInfo lastState;

    public StateListener(NavigationTracker tracker) {
        this.tracker = tracker;
        lastState = null;
    }

    @Override
    public final void accept(Object o) throws Exception {
        NavigateInfo navigateInfo = (NavigateInfo) o;
        if (lastState == null) {
            RealmHelper.withRealm(new TrailRefreshConsumer(StateListener.this));
        } else if (lastState != null && lastState.trail != null && (navigateInfo == null || (navigateInfo.trail != lastState.trail))) {
            tracker.updateRepresentation(lastState.trail, MapControl.TrailStyle.addedToMapNotFollowing, null);
        }
        if (navigateInfo != null) {
            MapControl.TrailStyle style;
            if (navigateInfo.trail == null) {
                style = null;
            } else if (navigateInfo.followingBackwards) {
                style = navigateInfo.followingEnabled ? MapControl.TrailStyle.followingTrailWrongDirectionForward
                        : MapControl.TrailStyle.followingTrailBackwards;
            } else {
                style = navigateInfo.followingEnabled ? MapControl.TrailStyle.followingTrailWrongDirectionBackwards
                        : MapControl.TrailStyle.followingTrailForward;
            }
            tracker.updateRepresentation(navigateInfo.trail, style, null);
        }
        lastState = navigateInfo;
    }
}
