/*
 * Listener for a TrailsListFragment with two roles: any permission result simulates a click on the
 * no-results button, and a fragment result that reports a deleted trail refreshes the list while
 * keeping its scroll position.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentResultListener;

import permissions.PermissionsController;

import java.util.Map;

public final class TrailDeletedResultListener implements PermissionsController.PermissionResultCallback, FragmentResultListener {
    public final TrailsListFragment fragment;

    @Override
    public final void onResult(Map result) {
        TrailsListFragment fragment = this.fragment;
        fragment.onClick(fragment.noResultsButton);
    }

    public TrailDeletedResultListener(TrailsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        TrailsListFragment fragment = this.fragment;

        Parcelable scrollingPosition;

        // Acts only when the result reports a deleted trail and the data source exists.
        if (result.getBoolean("resultTrailDeleted", false) && fragment.trailsDataSource != null){
            if (fragment.trailsRecycler.getLayoutManager() != null) {
                // Scroll state is saved before notifyDataSetChanged and restored after it, so the
                // refresh does not move the list away from where the user was.
                scrollingPosition = fragment.trailsRecycler.getLayoutManager().onSaveInstanceState();
                fragment.trailsDataSource.adapter.notifyDataSetChanged();
                fragment.trailsRecycler.getLayoutManager().onRestoreInstanceState(scrollingPosition);
            }
        }
    }
}
