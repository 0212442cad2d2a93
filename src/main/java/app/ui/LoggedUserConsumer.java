/*
 * RxJava consumer for a ZpasSearchFragment: kind 0 shows or hides the map's center-on-user control
 * depending on whether the realm's logged user has premium features, and any other kind treats the
 * value as a Throwable and hides the progress indicator.
 */
package app.ui;

import android.view.View;

import app.sync2.LoggedUserProvider;

import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

import java.util.Objects;

public final class LoggedUserConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final ZpasSearchFragment fragment;

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                ZpasSearchFragment fragment = this.fragment;
                // With premium features, map changes are subscribed with the point user-location
                // icon, the button is shown and showCenterUser is set true; otherwise they are
                // subscribed with null and both are turned off.
                if (LoggedUserProvider.hasPremiumFeatures(fragment.getRealm())) {
                    fragment.mapFragment.subscribeMapChanges(MapControl.UserLocationIcon.point);
                    MapViewFragment fragment1 = fragment.mapFragment;
                    // The button may be null, but showCenterUser is updated either way, so the
                    // flag stays in step even without a button.
                    if (fragment1.centerUserButton != null) {
                        fragment1.centerUserButton.setVisibility(View.VISIBLE);
                    }
                    fragment1.showCenterUser = true;
                } else {
                    fragment.mapFragment.subscribeMapChanges(null);
                    MapViewFragment fragment1 = fragment.mapFragment;
                    if (fragment1.centerUserButton != null) {
                        fragment1.centerUserButton.setVisibility(View.GONE);
                    }
                    fragment1.showCenterUser = false;
                }

                break;
            default:
                fragment = this.fragment;
                Throwable throwable = (Throwable)value;

                Objects.toString(throwable);

                fragment.hideProgress();
        }

    }

    public LoggedUserConsumer(ZpasSearchFragment fragment, int kind){
        this.kind = kind;
        this.fragment = fragment;
    }
}
