/*
 * Shows one trail on a full map, with its waypoints in a pager and a collapsible elevation profile
 * below. onViewReady must run before onDestroyView, because it creates the disposables that
 * onDestroyView disposes. It also combines stateRelay with the map observable and passes each pair
 * to MapStateConsumer. setupPager loads the trail from the "argsTrailId" argument, fills the
 * pager, draws the trail and registers the profile listeners. Expanding the profile deselects the
 * pager item and raises the map's bottom padding, while selecting a waypoint or tapping collapses
 * the profile.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.callbacks5.SwitchedCallback;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.view.activities.NewOnlineMapsDialogActivity;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.views.CollapsableProfileView;
import com.veldanix.wikilocandroid.view.views.TouchableCollapsableProfileView;
import geo.GeoPoint;
import org.koin.java.KoinJavaComponent;
import mapevents.MapStateConsumer;
import app.maps.ui.RealmBackedPagerAdapter;
import app.maps.ui.WaypointPagerAdapter;
import app.repository.TrailStore;
import app.waypoint.DeferredValueProvider;

public class TrailBigMapFragment extends TrailPagerFragment implements
    CollapsableProfileView.CollapsableProfileViewListener, TouchableCollapsableProfileView.LocationTouchedListener {

  public static final int INITIAL_STATE;

  static {
    INITIAL_STATE = 0;
  }

  public Toolbar toolbar;
  public TouchableCollapsableProfileView profileView;
  public TrailDb trail;
  /**
   * As a BehaviorSubject it replays its latest point to new subscribers; combineLatest emits
   * nothing until this and the map observable have each emitted once.
   */
  public io.reactivex.subjects.BehaviorSubject<GeoPoint> stateRelay = io.reactivex.subjects.BehaviorSubject.create();
  public boolean profileCollapsed, pendingFlag;
  public io.reactivex.disposables.CompositeDisposable disposables;
  public final TrailStore trailRepository =
      (TrailStore) KoinJavaComponent.get(TrailStore.class, null,
          new DeferredValueProvider(this, 7));

  /**
   * Ends the map-state subscription so MapStateConsumer stops receiving pairs once the view is
   * gone.
   */
  @Override public final void onDestroyView() {
    disposables.dispose();
    super.onDestroyView();
  }

  @Override public final int getLayoutId() {
    return (R.layout.fragment_trail_big_map);
  }

  @Override public final void onViewReady(View view) {
    disposables = new io.reactivex.disposables.CompositeDisposable();
    toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    profileView = (TouchableCollapsableProfileView) view.findViewById(R.id.collapsableProfileView);
    setupBackNavigation(toolbar);
    // TrailMapPairFunction packs each latest point and map into an Object array; errors go to
    // SwitchedCallback and completion is ignored.
    disposables.add(io.reactivex.Observable.combineLatest(stateRelay, mapFragment.getMapObservable(), new TrailMapPairFunction())
        .subscribe(new MapStateConsumer(this, 20), new SwitchedCallback(this, 0), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
    NewOnlineMapsDialogActivity.Companion.showIfNeeded(getActivity());
  }

  @Override public final int getPanelHeight() {
    return ((int) getContext().getResources().getDimension(R.dimen.map_pager_waypoints_height));
  }

  @Override public final void setupPager() {
    // Long.MIN_VALUE is used when the argument is absent. If no trail is found, nothing below runs
    // and trail stays null.
    long trailId = getArguments().getLong("argsTrailId", Long.MIN_VALUE);
    trail = trailRepository.findById(trailId);
    if (trail != null) {
      adapter.setItems(trail.getWaypoints());
      setToolbarTitle(toolbar, trail.getName());
      mapFragment.drawTrail(trail, MapControl.TrailStyle.trackWithWaypoints, MapControl.CameraFitMode.zoomToTrailBounds);
      profileView.setCollapsableProfileViewListener(this);
      profileView.setTrail(trail);
      profileView.setLocationTouchedListener(this);
      // Applies the profile's current state once, so padding and stateRelay match the view from
      // the start.
      onProfileStateChanged(profileView.isCollapsed());
    }
  }

  @Override public final void onProfileStateChanged(boolean isCollapsed) {
    if (!isCollapsed) {
      deselectItem();
      // Padding is the profile height minus the show-profile label height; for example, 300 px and
      // 60 px give 240 px, keeping the trail visible above the expanded profile.
      mapFragment.setPaddingBottom((int) (getContext().getResources().getDimension(
          R.dimen.profile_view_height) - getContext().getResources().getDimension(R.dimen.txt_show_profile_height)));
    } else {
      // Pushing GeoPoint.NONE through stateRelay gives the combined stream an empty point while
      // the profile is collapsed.
      stateRelay.onNext(GeoPoint.NONE);
      mapFragment.setPaddingBottom(0);
    }
  }

  /**
   * Casting to WayPointDb relies on the pager items coming from WaypointPagerAdapter; the profile
   * collapses so the pager is not covered.
   */
  @Override public final void onItemSelected(TrailOrWaypoint waypointDb) {
    mapFragment.highlightWayPoint(trail, (WayPointDb) waypointDb);
    profileView.collapseProfile();
  }

  @Override public final void onItemDeselected(TrailOrWaypoint session) {
    mapFragment.unhighlightWayPoint(trail, (WayPointDb) session);
  }

  @Override public final void onItemOpened(TrailOrWaypoint waypointDb) {
    openWaypoint((WayPointDb) waypointDb, trail);
  }

  @Override public final RealmBackedPagerAdapter<WayPointDb> createAdapter() {
    return new WaypointPagerAdapter();
  }

  @Override public final void onSearchLocationSelected(WlSearchLocation wlSearchLocation) {

  }

  @Override public final void onTrailSelected(TrailDb trailDb) {

  }

  /**
   * Waypoint taps on the map go through the inherited map-item handler.
   */
  @Override public final void onWayPointSelected(WayPointDb wayPointNearbyResult) {
    onMapItemClicked(wayPointNearbyResult);
  }

  @Override public final String getScreenName() {
    return "TrailBigMap";
  }

  /**
   * A map tap clears both bottom panels: the pager selection and the expanded profile.
   */
  @Override public final void onTapped() {
    deselectItem();
    profileView.collapseProfile();
  }

}
