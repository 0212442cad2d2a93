/*
 * RxJava consumer whose kind picks the fragment type it casts to: kind 0 redraws a
 * ZpasSearchFragment's zones, and any other kind shows a no-valid-location error for a
 * MapViewFragment.
 */
package app.ui;

import android.view.View;

import app.snackbar.ErrorLogger;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

public final class MapErrorConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final BaseRealmFragment fragment;

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                // The field is typed BaseRealmFragment, so a kind that does not match the stored
                // fragment's class fails with ClassCastException.
                ZpasSearchFragment zpasFragment = (ZpasSearchFragment)this.fragment;
                zpasFragment.redrawZones();
                // Trails are highlighted exactly when the search button is visible.
                zpasFragment.mapFragment.setTrailsHighlighted(zpasFragment.zpasSearchButton.getVisibility() == View.VISIBLE);
                break;
            default:
                MapViewFragment fragment = (MapViewFragment)this.fragment;
                AndroidUtils.FakeError error = new AndroidUtils.FakeError(fragment.getString(R.string.map_noValidLocation));
                ErrorLogger.showErrorInActivity(error, fragment.getActivity());
        }
    }

    public MapErrorConsumer(BaseRealmFragment fragment, int kind){
        this.kind = kind;
        this.fragment = fragment;
    }
}
