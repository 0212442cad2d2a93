/*
 * Takes values from Rx streams and pushes them into a fragment, with caseId choosing the work.
 * Case 0 binds a loaded waypoint to WaypointDetailFragment: it creates a TrailViewModel keyed by
 * the waypoint uuid, then sets up the translation binder, photo gallery, toolbar and button
 * styling, description, type, name and coordinates. Case 1 stores a downloaded map list through a
 * Realm transaction on the offline-maps search fragment. The default case saves a trail's geometry
 * and redraws that trail on the map if it is the one selected. The fragment field is typed as the
 * common base, and each case casts it to its own subclass.
 */
package app.waypoint;

import app.callbacks.ActionHandler;
import app.callbacks3.ActionDispatcher;
import app.callbacks5.SwitchedCallback;
import app.misc.DescriptionTranslationBinder;
import app.misc.ResourceUtils;
import app.oblarel.RealmHelper;
import app.ui.BaseRealmFragment;
import app.ui.SaveMapsTransaction;
import app.ui.TrailGeometryTransaction;
import app.ui.ZpasSearchFragment;
import geo.UnitsPreferences;
import io.reactivex.functions.Consumer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import com.google.android.material.appbar.AppBarLayout;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;
import com.veldanix.wikilocandroid.view.fragments.OfflineMapsSearchFragment;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.views.StatisticTrailDetailView;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Objects;
import app.trail.TrailViewModel;

public final class WaypointDetailBinder implements Consumer {
    public final int caseId;
    public final BaseRealmFragment fragment;
    /**
     * The extra value captured at subscribe time is the inflated root view for case 0, the search
     * text for case 1, and the TrailDb for the default case.
     */
    public final Object argument;

    public WaypointDetailBinder(BaseRealmFragment baseRealmFragment, Object obj, int caseId) {
        this.caseId = caseId;
        this.fragment = baseRealmFragment;
        this.argument = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Each emission runs through this switch, so a binder built with case 0 redoes the whole
        // waypoint binding for every waypoint the stream emits.
        switch (this.caseId) {
            case 0:
                WaypointDetailFragment waypointDetailFragment = (WaypointDetailFragment) this.fragment;
                View view = (View) this.argument;
                WayPointDb wayPointDb = (WayPointDb) obj;
                Objects.requireNonNull(waypointDetailFragment);
                // Reassigned on every emission with a provider for the current waypoint. The Lazy
                // creates nothing until getValue() is called, and in this document that call
                // happens only in the photo branch.
                waypointDetailFragment.translationLiveData = (Lazy) ViewModelStoreOwnerExtKt.viewModel(waypointDetailFragment, null, JvmClassMappingKt.getKotlinClass(TrailViewModel.class), LazyThreadSafetyMode.SYNCHRONIZED, new DeferredValueProvider(wayPointDb, 0));
                // Uses the description TextView the fragment already holds, plus translation views
                // looked up in the root view passed as argument.
                waypointDetailFragment.translatedView = new DescriptionTranslationBinder(wayPointDb, waypointDetailFragment.descriptionText, view.findViewById(R.id.imgTranslated), view.findViewById(R.id.vwTranslated), (TextView) view.findViewById(R.id.txtTranslated), (ViewGroup) view.findViewById(R.id.waypointDetail_translatedContainer));
                // A null photo list and an empty one both take the no-photo branch.
                if (wayPointDb.getPhotos() != null && !wayPointDb.getPhotos().isEmpty()) {
                    // The gradient sits behind the toolbar over the photos; the no-photo branch
                    // clears the background instead.
                    waypointDetailFragment.toolbar.setBackgroundResource(R.drawable.gradient_translucent_black);
                    waypointDetailFragment.mediaGallery.setVisibility(View.VISIBLE);
                    waypointDetailFragment.mediaGallery.setPhotos(waypointDetailFragment.getChildFragmentManager(), RealmHelper.photoUrls(wayPointDb.getPhotos()), new ActionHandler(waypointDetailFragment, wayPointDb, 5));
                    // Added to viewDisposables so the position subscription ends when onDestroyView disposes
                    // the view's subscriptions.
                    waypointDetailFragment.viewDisposables.add(((TrailViewModel) waypointDetailFragment.translationLiveData.getValue()).getGalleryPosition().subscribe(new WaypointDetailObserver(waypointDetailFragment, 1)));
                    // The expanded style is applied at once below; after that, this listener
                    // switches the style as the app bar scrolls.
                    waypointDetailFragment.appBar.addOnOffsetChangedListener(waypointDetailFragment.toolbarListener);
                    waypointDetailFragment.setCollapsedButtonStyle(false);
                } else {
                    waypointDetailFragment.mediaGallery.setVisibility(View.GONE);
                    waypointDetailFragment.toolbar.setBackground(null);
                    AppBarLayout appBarLayout = waypointDetailFragment.appBar;
                    ExpandedToolbarListener toolbarListener = waypointDetailFragment.toolbarListener;
                    // Stop listening to the app bar's offset changes
                    // Removes the same listener instance the photo branch adds, so the offset
                    // callback stops restyling the button.
                    if (toolbarListener != null) {
                        appBarLayout.removeOnOffsetChangedListener(toolbarListener);
                    }
                    // Forces the collapsed style, which then stays in place because the offset
                    // listener has been detached.
                    waypointDetailFragment.setCollapsedButtonStyle(true);
                }
                waypointDetailFragment.descriptionText.setText(wayPointDb.getDescription());
                waypointDetailFragment.descriptionText.setTextIsSelectable(false);
                // Runs after setText and before the emptiness check, so that check sees whatever
                // text the translation binder leaves in descriptionText.
                waypointDetailFragment.translatedView.updateDescription();
                // Tests the text currently in the view, not the waypoint's raw description.
                if (!TextUtils.isEmpty(waypointDetailFragment.descriptionText.getText())) {
                    waypointDetailFragment.descriptionText.setVisibility(View.VISIBLE);
                    // Posted so the line count is read after the text has been laid out. For
                    // example, 14 lines against the 10 maxLines set in onCreateView shows read
                    // more, while 8 lines hides it.
                    waypointDetailFragment.descriptionText.post(() -> waypointDetailFragment.readMoreButton.setVisibility(
                            waypointDetailFragment.descriptionText.getLineCount() > waypointDetailFragment.descriptionText.getMaxLines() ? View.VISIBLE : View.GONE));
                } else {
                    waypointDetailFragment.descriptionText.setVisibility(View.GONE);
                }
                // The icon and the label are both derived from the same waypoint type value.
                waypointDetailFragment.typeImage.setImageResource(ResourceUtils.findActivityIconId(wayPointDb.getType()));
                ResourceUtils.setActivityText(waypointDetailFragment.typeText, wayPointDb.getType());
                waypointDetailFragment.nameText.setText(wayPointDb.getName());
                // Without a location, the elevation subscription and the coordinate views are
                // skipped, and those views keep whatever they showed before.
                if (wayPointDb.getLocation() != null) {
                    // Recomputes the elevation text each time the elevation units preference
                    // emits; it sits in viewDisposables, so it stops when the view is destroyed.
                    waypointDetailFragment.viewDisposables.add(UnitsPreferences.MeasureFormat.elevation.getUnitsObservable().map(new SwitchedCallback(wayPointDb, 10)).subscribe(new ActionDispatcher(waypointDetailFragment, 17)));
                    StatisticTrailDetailView statisticTrailDetailView = waypointDetailFragment.latitudeView;
                    double latitude = wayPointDb.getLocation().getLatitude();
                    // Uses the default locale's number format with at most 6 fraction digits:
                    // 41.3851234 shows as 41.385123 in an English locale, trailing zeros are
                    // dropped, and a comma locale uses a comma separator.
                    NumberFormat numberInstance = NumberFormat.getNumberInstance();
                    numberInstance.setMaximumFractionDigits(6);
                    // No unit string is passed for the coordinates.
                    statisticTrailDetailView.setValueText(numberInstance.format(latitude), "");
                    StatisticTrailDetailView statisticTrailDetailView2 = waypointDetailFragment.longitudeView;
                    double longitude = wayPointDb.getLocation().getLongitude();
                    NumberFormat numberInstance2 = NumberFormat.getNumberInstance();
                    numberInstance2.setMaximumFractionDigits(6);
                    statisticTrailDetailView2.setValueText(numberInstance2.format(longitude), "");
                }
                break;
            case 1:
                OfflineMapsSearchFragment offlineMapsSearchFragment = (OfflineMapsSearchFragment) this.fragment;
                String searchText = (String) this.argument;
                MapListResponseDb mapListResponseDb = (MapListResponseDb) obj;
                // The response is stored inside a transaction on the fragment's own Realm, and the
                // search text travels along with it.
                offlineMapsSearchFragment.getRealm().executeTransaction(new SaveMapsTransaction(offlineMapsSearchFragment, mapListResponseDb, searchText));
                break;
            default:
                ZpasSearchFragment zpasSearchFragment = (ZpasSearchFragment) this.fragment;
                TrailDb trailDb = (TrailDb) this.argument;
                String geometry = (String) obj;
                Objects.requireNonNull(zpasSearchFragment);
                // The geometry is written before the redraw check, so showTrail below receives the
                // trail after the update.
                RealmHelper.runTransaction(new TrailGeometryTransaction(trailDb, geometry));
                // A negative selectedIndex means nothing is selected, and the list lookup is
                // skipped.
                if (zpasSearchFragment.selectedIndex >= 0 && trailDb.getId() == ((TrailDb) zpasSearchFragment.getItems().get(zpasSearchFragment.selectedIndex)).getId()) {
                    zpasSearchFragment.mapFragment.showTrail(trailDb, MapControl.TrailStyle.trackSelected, MapControl.CameraFitMode.notChange);
                }
                // Progress is hidden in every outcome of this case, whether or not the trail was
                // redrawn.
                zpasSearchFragment.hideProgress();
                break;
        }
    }
}
