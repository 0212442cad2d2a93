/*
 * Wraps one deferred action as a Runnable. The constructor stores two untyped operands and a kind,
 * and run switches on kind to cast the operands and act on them. Kind 1 delivers an event to a
 * handler, and kind 2 closes a Realm session and then calls a completion function. Kind 3 applies
 * a feed search item to the trails list, kind 4 returns a followed user's id to the parent and
 * closes a dialog, and kind 5 fits a map to an offline map's area. Any other kind hands an item to
 * an ItemHandler. The operands must have the types the chosen branch casts to, or run throws
 * ClassCastException.
 */
package app.runnables;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import org.mapsforge.core.util.LatLongUtils;

import app.functions.Function0;

import app.activity.feed.ActivityItem;
import app.activity.feed.SearchItem;

import app.dialogs2.FollowSuggestionFragment;

import app.sync2.LoggedUserProvider;

import app.ui.TrailsListFragment;

import androidx.core.os.BundleKt;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import geo.TrailListDefinition;

import handlers.ItemHandler;

import items.ItemEntry;

import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.Dimension;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.MapPosition;

import org.mapsforge.map.model.IMapViewPosition;

import storage.RealmSession;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.dtomobile.Bbox;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.datasource.TrailsListDataSource;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;
import com.veldanix.wikilocandroid.view.maps.RotableMapsforgeMap;

import kotlin.Pair;

import io.realm.Realm;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class TaskRunnable implements Runnable {
    /**
     * Chooses the branch in run, and through it the types that first and second must have.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        switch(kind) {
            case 1:
                // first is a map entry whose key is the event handler. second is the event.
                Map.Entry entry = (Map.Entry) this.first;
                ((EventHandler) entry.getKey()).handle((Event) second);
                break;
            case 2:
                // The Realm is closed only when the session holds one, and onFinished runs
                // afterwards in either case.
                RealmSession session = (RealmSession) this.first;
                Function0 function0 = (Function0) this.second;
                Intrinsics.checkNotNullParameter(session, "this$0");
                Intrinsics.checkNotNullParameter(function0, "$onFinished");
                Realm realm = session.realm;
                if (realm != null) {
                    realm.close();
                }
                function0.invoke();
                break;
            case 3:
                MainActivity mainActivity = (MainActivity) this.first;
                ActivityItem activityItem = (ActivityItem) this.second;
                Objects.requireNonNull(mainActivity);
                // The item must be a SearchItem or the cast throws. Nothing happens when it has
                // neither filter ids nor a bbox, or when tab 0's top fragment is not a
                // TrailsListFragment.
                SearchItem searchItem = (SearchItem) activityItem;
                Set<Integer> set = searchItem.getFilterIds();
                Bbox bbox = searchItem.getBbox();
                if (!(set.isEmpty() && bbox == null)) {
                    Fragment isMapTab = mainActivity.tabs[0].getTopTabFragment();
                    if (isMapTab instanceof TrailsListFragment) {
                        TrailsListFragment trailsListFragment = (TrailsListFragment) isMapTab;
                        // Builds a nearest-order definition, adding activity ids only when present
                        // and a bbox, with the map-area search label, only when one is given.
                        TrailListDefinition createNearestOrder = TrailListDefinition.createNearestOrder();
                        if (!set.isEmpty()) {
                            createNearestOrder.setActivityIds(set);
                        }
                        if (bbox != null) {
                            createNearestOrder.setBbox(bbox);
                            createNearestOrder.searchDescription = mainActivity.getString(R.string.searchbar_mapArea);
                        }
                        // The fragment and its data source both get the new definition, so they
                        // agree even when loading is not restarted below.
                        trailsListFragment.trailListDefinition = createNearestOrder;
                        TrailsListDataSource trailsListDataSource = trailsListFragment.trailsDataSource;
                        Objects.requireNonNull(trailsListDataSource);
                        trailsListDataSource.trailListDefinition = createNearestOrder;
                        // Reloading happens for a logged-in user or for any bbox search. An
                        // anonymous search with filters only opens the signup/login chooser
                        // instead, leaving the new definition set but not loaded.
                        if (LoggedUserProvider.isLoggedIn() || bbox != null) {
                            trailsListFragment.updateFilterCount();
                            trailsListFragment.updateSearchBar();
                            TrailsListDataSource trailsListDataSource2 = trailsListFragment.trailsDataSource;
                            TrailListDefinition trailListDefinition = trailsListFragment.trailListDefinition;
                            Objects.requireNonNull(trailsListDataSource2);
                            Intrinsics.checkNotNullParameter(trailListDefinition, "trailListDefinition");
                            // The data source is given the fragment's definition again just before
                            // restartLoading, so the load uses exactly what the filter count and
                            // search bar were updated from.
                            trailsListDataSource2.trailListDefinition = trailListDefinition;
                            trailsListDataSource2.restartLoading();
                        } else {
                            SignupLoginChooserActivity.startChooser(mainActivity, 0);
                        }
                    }
                }
                break;
            case 4:
                DialogFragment fragment = (FollowSuggestionFragment) this.first;
                UserDb userDb = (UserDb) this.second;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(userDb, "$followedUser");
                // The bundle holds one pair, resultSuccessFollowedUserId mapped to the followed
                // user's id.
                Pair[] pairs = new Pair[1];
                Long id = userDb.getId();
                pairs[0] = new Pair<>("resultSuccessFollowedUserId", id);
                // The request key must match the one the listener registered. The result is set
                // before the dialog is dismissed.
                fragment.getParentFragmentManager().setFragmentResult("requestSuggestFollow", BundleKt.bundleOf(pairs));
                fragment.dismiss();
                break;
            case 5:
                OfflineMapItemDb offlineMapItemDb = (OfflineMapItemDb) this.first;
                RotableMapsforgeMap rotableMapsforgeMap = (RotableMapsforgeMap) this.second;
                // Fit the map to the offline map's area and center it there
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Every coordinate of the offline map widens the bounds; if there are none,
                // LatLngBounds.Builder.build throws IllegalStateException.
                for (LatLng coordinate : offlineMapItemDb.createCoords()) {
                    builder.include(coordinate);
                }
                LatLngBounds bounds = builder.build();
                LatLng southwest;
                LatLng northeast;
                // The southwest corner gives the minimum latitude and longitude and the northeast
                // corner gives the maximums, matching BoundingBox's argument order.
                BoundingBox boundingBox = new BoundingBox((southwest = bounds.southwest).latitude, southwest.longitude,
                        (northeast = bounds.northeast).latitude, northeast.longitude);
                Dimension dimension = rotableMapsforgeMap.mapView.getModel().mapViewDimension.getDimension();
                // A map view that has not been measured has no dimension. A 100 by 100 size is
                // then used and the problem is reported, so a zoom level can still be computed.
                if (dimension == null) {
                    dimension = new Dimension(100, 100);
                    com.veldanix.wikilocandroid.utils.AndroidUtils.reportException(new RuntimeException("mapViewWithout dimension"), true);
                }
                byte zoomLevel = LatLongUtils.zoomForBounds(dimension, boundingBox,
                        rotableMapsforgeMap.mapView.getModel().displayModel.getTileSize());
                // Negative zoom levels are clamped to 0, the widest view.
                if (zoomLevel < 0) {
                    zoomLevel = 0;
                }
                IMapViewPosition position = rotableMapsforgeMap.mapView.getModel().mapViewPosition;
                // The center is the midpoint of the box; for example, latitudes 40 to 42 give a
                // half-span of 1 and a center latitude of 41.
                double halfLatitudeSpan = (boundingBox.maxLatitude - boundingBox.minLatitude) / 2.0;
                double halfLongitudeSpan = (boundingBox.maxLongitude - boundingBox.minLongitude) / 2.0;
                LatLong center = new LatLong(boundingBox.minLatitude + halfLatitudeSpan,
                        boundingBox.minLongitude + halfLongitudeSpan);
                if (zoomLevel < 0) {
                    throw new IllegalArgumentException("zoomLevel must not be negative: " + zoomLevel);
                }
                // Position and zoom change together, animated; observers are notified after.
                position.setMapPosition(new MapPosition(center, zoomLevel), true);
                // The map is shown only once it is positioned.
                rotableMapsforgeMap.setVisibility(View.VISIBLE);
                break;
            default:
                // Default branch: kind 0 or any kind not listed above.
                ItemHandler handler = (ItemHandler) this.first;
                ItemEntry item = (ItemEntry) this.second;
                handler.handle(item);
                break;
        }
    }

    public TaskRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

}
