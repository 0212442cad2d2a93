/*
 * Shows Realm-backed waypoints as pages in a RecyclerView pager. getItemViewType picks a layout by
 * whether the waypoint has photos, and each WaypointViewHolder caches its views in setupViews.
 * bind fills the name, altitude, type label and icon, and main photo straight from the object,
 * without subscribing to its changes, so a page only changes on a rebind or an elevation unit
 * change. Each holder's unit subscription goes into a shared CompositeDisposable, which is
 * disposed on detach or in onDataInvalid.
 */
package app.maps.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.misc.ImageLoader;
import app.misc.ResourceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;
import com.veldanix.wikilocandroid.data.model.WayPointDb;

import geo.UnitsPreferences;
import app.oblarel.RealmHelper;

public final class WaypointPagerAdapter extends RealmBackedPagerAdapter<WayPointDb> {
    /**
     * Holds the elevation unit subscription of every holder, so one dispose call stops them all.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;

    public final class WaypointViewHolder extends RealmBackedPagerAdapter<WayPointDb>.ItemViewHolder {
        public TextView nameText;
        public TextView altitudeUnitsText;
        public TextView altitudeValueText;
        public TextView typeText;
        public SimpleDraweeView imageView;
        public ImageView typeImageView;
        public View marginView;

        public WaypointViewHolder(final View itemView) {
            super(itemView);
        }

        /**
         * Needs a bound, valid waypoint with a location, and otherwise leaves the texts unchanged.
         * The altitude is stored in meters and converted to the user's elevation unit, with the
         * matching unit label set beside it.
         */
        public final void updateAltitude() {
            if (item != null && ((WayPointDb) item).isValid() && ((WayPointDb) item).getLocation() != null) {
                this.altitudeValueText.setText(UnitsPreferences.MeasureFormat.elevation.getLocalizedValueFromMeters(Double.valueOf(((WayPointDb)this.item).getLocation().getAltitude())));
                this.altitudeUnitsText.setText(UnitsPreferences.MeasureFormat.elevation.getLocalizedUnitsDescription());
            }
        }

        @Override
        public final void bind(final int n, final int n2) {
            // The margin is hidden exactly when n2 is 1, whatever n is, unlike the trail pager's
            // test.
            if (n2 == 1) {
                this.marginView.setVisibility(View.GONE);
            } else {
                this.marginView.setVisibility(View.VISIBLE);
            }
            // Unlike updateAltitude, this reads item with no null or validity check, so bind needs
            // a valid waypoint.
            this.nameText.setText(((WayPointDb) item).getName());
            this.updateAltitude();
            // The waypoint type sets both the label text and the icon resource.
            ResourceUtils.setActivityText(this.typeText, ((WayPointDb)item).getType());
            this.typeImageView.setImageResource(ResourceUtils.findActivityIconId(((WayPointDb)this.item).getType()));
            // A null or empty main photo URL shows the no_picture drawable. The layout itself was
            // chosen from the photo list, so these two checks can differ.
            final String mainPhotoUrl = RealmHelper.findMainPhotoUrl((TrailOrWaypoint)item);
            if (TextUtils.isEmpty(mainPhotoUrl)) {
                this.imageView.setImageResource(R.drawable.no_picture);
            }
            else {
                this.imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this.imageView, mainPhotoUrl, false);
            }
        }

        @Override
        public final void setupViews(final View view) {
            this.marginView = view.findViewById(R.id.vwMargin);
            this.nameText = (TextView)view.findViewById(R.id.txtName);
            this.altitudeUnitsText = (TextView)view.findViewById(R.id.txtAltUnits);
            this.altitudeValueText = (TextView)view.findViewById(R.id.txtAltValue);
            this.typeText = (TextView)view.findViewById(R.id.txtType);
            this.imageView = (SimpleDraweeView) view.findViewById(R.id.imgMain);
            this.typeImageView = (ImageView)view.findViewById(R.id.imgType);
            // Made once per holder, so each live page reformats its altitude when the elevation
            // unit changes.
            disposables.add(UnitsPreferences.getInstance().elevationUnitsObservable().subscribe(new io.reactivex.functions.Consumer() {
                @Override
                public final void accept(final Object lengthUnit) throws Exception {
                    updateAltitude();
                }
            }));
        }
    }

    public WaypointPagerAdapter() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /** View type 1 is used for waypoints without photos. */
    @Override
    public final int getItemViewType(final int index) {
        // Defaults to 0, the photo layout. Exceptions while reading the waypoint or its photos are
        // swallowed and give 0.
        int viewType = 0;
        try {
            final WayPointDb wayPointDb = this.items.get(index);
            if (wayPointDb.isValid() && wayPointDb.getPhotos().isEmpty()) {
                viewType = 1;
            }
        }
        catch (Exception ignored) {
        }
        return viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // View type 1 inflates the page without a photo, and any other value inflates the photo
        // page.
        return new WaypointViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate((n == 1) ? R.layout.adapter_waypointsviewpager_page_without_photo : R.layout.adapter_waypointsviewpager_page, viewGroup, false));
    }

    @Override
    public final void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        // Disposes every holder's unit subscription when the pager drops this adapter.
        this.disposables.dispose();
    }

    @Override
    public final void onDataInvalid() {
        // Guards against a null composite before disposing all unit subscriptions when the backing
        // data becomes invalid.
        if (this.disposables != null) {
            this.disposables.dispose();
        }
    }
}
