/*
 * Shows Realm-backed trails as pages in a RecyclerView pager. getItemViewType picks a layout by
 * whether the trail has a main photo, onCreateViewHolder inflates that layout, and each
 * TrailViewHolder looks up its views in setupViews and fills them in bind. bind subscribes to the
 * trail's change stream so the page redraws on every change, and setupViews subscribes to distance
 * and elevation unit changes so the stat texts are reformatted. All these subscriptions go into
 * one shared CompositeDisposable, which is disposed when the adapter leaves its RecyclerView or
 * when onDataInvalid runs. The favourite button passes the bound trail and the activity to
 * AndroidUtils.addTrailToFavorites.
 */
package app.maps.ui;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.misc.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.views.StatisticTrailDetailView;
import com.veldanix.wikilocandroid.view.views.TrailrankAndRatingView;

import geo.UnitsPreferences;
import app.oblarel.RealmHelper;
import app.callbacks4.BaseActivity;

public final class TrailPagerAdapter extends RealmBackedPagerAdapter<TrailDb> {
    public static final int placeholderIndex;
    /**
     * Activity handed to AndroidUtils.addTrailToFavorites when a page's favourite button is
     * clicked.
     */
    public BaseActivity actions;
    /**
     * Shared by every holder: it collects each holder's trail subscription and both unit
     * subscriptions, so one dispose call stops them all.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;

    public final class TrailViewHolder extends RealmBackedPagerAdapter<TrailDb>.ItemViewHolder {
        public ImageButton favoriteButton;
        public SimpleDraweeView imageView;
        public StatisticTrailDetailView difficultyView;
        public StatisticTrailDetailView distanceView;
        public StatisticTrailDetailView elevationView;
        public TrailrankAndRatingView ratingView;
        public TextView nameText;
        public TextView authorText;
        public TextView trailrankTitleText, privacyTitleText;
        public View privacyPrivateView, marginView;
        public ViewGroup trailrankContainer;
        /**
         * Subscription for the trail bound right now. It is kept so the next bind can remove it
         * from the shared composite, which also disposes it, and a recycled holder then stops
         * redrawing for its previous trail.
         */
        private io.reactivex.disposables.Disposable itemDisposable;

        public TrailViewHolder(final View itemView) {
            super(itemView);
        }

        /**
         * Does nothing when no trail is bound or the Realm object is no longer valid, so a deleted
         * trail is never read. It is called on each trail change and on each elevation unit
         * change.
         */
        public final void updateAccumulatedText() {
            if (this.item != null && ((TrailDb) this.item).isValid()) {
                this.elevationView.setValueText(((TrailDb) this.item).getAccumulatedText(false), UnitsPreferences.MeasureFormat.elevation.getLocalizedUnitsDescription());
            }
        }

        /**
         * Same guard as updateAccumulatedText. It runs from the trail subscription and again
         * whenever the distance unit preference emits, so the text follows the current unit
         * without a rebind.
         */
        public final void updateDistanceText() {
            if (this.item != null && ((TrailDb) this.item).isValid()) {
                this.distanceView.setValueText(((TrailDb) this.item).getDistanceText(false), UnitsPreferences.MeasureFormat.distance.getLocalizedUnitsDescription());
            }
        }

        @Override
        public final void bind(final int n, final int n2) {
            // Only n2 == 1 with n == 0 passes this test, because n2 == 0 would need n == -1. With
            // n2 = 3 the margin stays on every page.
            if (n2 < 2 && n == n2 - 1) {
                this.marginView.setVisibility(View.GONE);
            } else {
                this.marginView.setVisibility(View.VISIBLE);
            }
            // Drops the previous trail's subscription before a new one is made. Without this, a
            // holder rebound from trail A to trail B would still get A's updates and overwrite B's
            // texts.
            if (this.itemDisposable != null) {
                TrailPagerAdapter.this.disposables.remove(this.itemDisposable);
            }
            // With a null or invalid trail no subscription is made, and the views keep whatever a
            // previous bind left in them.
            if (this.item != null && ((TrailDb) this.item).isValid()) {
                // Rebinds the page every time the trail changes in Realm
                TrailPagerAdapter.this.disposables.add(this.itemDisposable = ((TrailDb) this.item).asFlowable().subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public final void accept(final Object realmObject) throws Exception {
                        // Checked again on each emission because the trail may have been deleted,
                        // or the holder rebound, between the subscription and this update.
                        if (item != null && ((TrailDb) item).isValid()) {
                            TrailViewHolder.this.nameText.setText(((TrailDb) TrailViewHolder.this.item).getName());
                            final String trailPhotoUrl = RealmHelper.findTrailPhotoUrl((TrailDb) TrailViewHolder.this.item, true);
                            // A null or empty URL shows the no_picture drawable. Only the other
                            // branch forces the image view visible before the image loader fills
                            // it.
                            if (TextUtils.isEmpty(trailPhotoUrl)) {
                                TrailViewHolder.this.imageView.setImageResource(R.drawable.no_picture);
                            }
                            else {
                                TrailViewHolder.this.imageView.setVisibility(View.VISIBLE);
                                ImageLoader.loadImage(TrailViewHolder.this.imageView, trailPhotoUrl, false);
                            }
                            final ImageButton favoriteButton = TrailViewHolder.this.favoriteButton;
                            int imageResource;
                            if (((TrailDb) item).isFavorite()) {
                                imageResource = R.drawable.ic_bookmark_filled;
                            }
                            else {
                                imageResource = R.drawable.ic_bookmark;
                            }
                            favoriteButton.setImageResource(imageResource);
                            // Private trails hide the favourite button. On public trails the tint
                            // follows the state: colorPrimary with the filled bookmark when the
                            // trail is a favourite, and secondary gray with the outline bookmark
                            // when it is not.
                            if (!((TrailDb) item).isPrivate()) {
                                TrailViewHolder.this.favoriteButton.setVisibility(View.VISIBLE);
                                if (!((TrailDb) item).isFavorite()) {
                                    androidx.core.widget.ImageViewCompat.setImageTintList(TrailViewHolder.this.favoriteButton, ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(TrailViewHolder.this.itemView.getContext(), R.color.wkl_secondary_gray_3)));
                                }
                                else {
                                    androidx.core.widget.ImageViewCompat.setImageTintList(TrailViewHolder.this.favoriteButton, ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(TrailViewHolder.this.itemView.getContext(), R.color.colorPrimary)));
                                }
                            }
                            else {
                                TrailViewHolder.this.favoriteButton.setVisibility(View.GONE);
                            }
                            final boolean favorite = ((TrailDb) item).isFavorite();
                            TrailViewHolder.this.updateDistanceText();
                            TrailViewHolder.this.updateAccumulatedText();
                            // Private trails swap trailrank and rating for the privacy title and
                            // indicator. Both branches set the same four views to opposite
                            // visibilities, so a recycled holder never shows both sets.
                            if (((TrailDb) TrailViewHolder.this.item).isPrivate()) {
                                TrailViewHolder.this.trailrankTitleText.setVisibility(View.GONE);
                                TrailViewHolder.this.ratingView.setVisibility(View.GONE);
                                TrailViewHolder.this.privacyTitleText.setVisibility(View.VISIBLE);
                                TrailViewHolder.this.privacyPrivateView.setVisibility(View.VISIBLE);
                            } else {
                                TrailViewHolder.this.ratingView.setRating(((TrailDb) TrailViewHolder.this.item).getRating());
                                TrailViewHolder.this.ratingView.setTrailrank(((TrailDb) TrailViewHolder.this.item).getTrailRank());
                                TrailViewHolder.this.trailrankTitleText.setVisibility(View.VISIBLE);
                                TrailViewHolder.this.ratingView.setVisibility(View.VISIBLE);
                                TrailViewHolder.this.privacyTitleText.setVisibility(View.GONE);
                                TrailViewHolder.this.privacyPrivateView.setVisibility(View.GONE);
                            }
                            // On this pager the trailrank/privacy container is always shown and
                            // the difficulty stat is always hidden, whatever the trail.
                            trailrankContainer.setVisibility(View.VISIBLE);
                            difficultyView.setVisibility(View.GONE);
                            // An author that is null or no longer valid gives empty text, so a
                            // recycled holder does not keep the previous trail's "by author" line.
                            if (((TrailDb) TrailViewHolder.this.item).getAuthor() != null && ((TrailDb) TrailViewHolder.this.item).getAuthor().isValid()) {
                                TrailViewHolder.this.authorText.setText(TrailViewHolder.this.authorText.getContext().getString(R.string.trailList_trail_byAuthor, new Object[] { ((TrailDb) TrailViewHolder.this.item).getAuthor().getName() }));
                            } else {
                                TrailViewHolder.this.authorText.setText("");
                            }
                            TrailViewHolder.this.nameText.setText(((TrailDb) TrailViewHolder.this.item).getName());
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public final void accept(final Object t) throws Exception {
                        // Errors from the trail stream are passed to reportException with false
                        // instead of reaching RxJava's global error handler.
                        com.veldanix.wikilocandroid.utils.AndroidUtils.reportException((Throwable) t, false);
                    }
                }));
            }
        }

        @Override
        public final void setupViews(final View view) {
            // View lookups happen here once per holder, and bind and the update methods only use
            // the cached fields.
            this.marginView = view.findViewById(R.id.vwMargin);
            this.nameText = (TextView)view.findViewById(R.id.txtTrailname);
            this.imageView = (SimpleDraweeView) view.findViewById(R.id.imgMain);
            this.favoriteButton = (ImageButton)view.findViewById(R.id.tgFavorite);
            this.authorText = (TextView)view.findViewById(R.id.txtAuthor);
            this.distanceView = (StatisticTrailDetailView)view.findViewById(R.id.txtDistance);
            this.elevationView = (StatisticTrailDetailView)view.findViewById(R.id.txtAccumulated);
            this.trailrankContainer = (ViewGroup)view.findViewById(R.id.trailPager_trailrankPrivacyContainer);
            this.trailrankTitleText = (TextView)view.findViewById(R.id.trailPager_trailrankTitle);
            this.privacyTitleText = (TextView)view.findViewById(R.id.trailPager_privacyTitle);
            this.ratingView = (TrailrankAndRatingView)view.findViewById(R.id.trailPager_trailrankAndRating);
            this.privacyPrivateView = view.findViewById(R.id.trailPager_privacyPrivate);
            this.difficultyView = (StatisticTrailDetailView)view.findViewById(R.id.txtDifficulty);
            this.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View clickedView) {
                    // Reads item when the click happens, so it acts on whichever trail is bound at
                    // that moment, not the one bound when the listener was set.
                    AndroidUtils.addTrailToFavorites((TrailDb) TrailViewHolder.this.item, TrailPagerAdapter.this.actions);
                }
            });
            // These unit subscriptions are made once per holder, not once per bind, and they live
            // in the shared composite until it is disposed.
            TrailPagerAdapter.this.disposables.add(UnitsPreferences.getInstance().distanceUnitsObservable().subscribe(new io.reactivex.functions.Consumer() {
                @Override
                public final void accept(final Object lengthUnit) throws Exception {
                    TrailViewHolder.this.updateDistanceText();
                }
            }));
            TrailPagerAdapter.this.disposables.add(UnitsPreferences.getInstance().elevationUnitsObservable().subscribe(new io.reactivex.functions.Consumer() {
                @Override
                public final void accept(final Object lengthUnit) throws Exception {
                    TrailViewHolder.this.updateAccumulatedText();
                }
            }));
        }
    }

    static {
        placeholderIndex = 0;
    }

    public TrailPagerAdapter(final BaseActivity actions) {
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.actions = actions;
    }

    /** View type 1 is used for trails without a main photo. */
    @Override
    public final int getItemViewType(final int index) {
        // Defaults to 0, the photo layout. Any exception while reading the item, such as an index
        // past the end of items, is swallowed and also gives 0.
        int viewType = 0;
        try {
            final TrailDb item = this.items.get(index);
            if (item.isValid() && TextUtils.isEmpty(item.getMainPhotoUrl())) {
                viewType = 1;
            }
        }
        catch (Exception ignored) {
        }
        return viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // n is the view type from getItemViewType: 1 inflates the page without a photo, and any
        // other value inflates the photo page. The page is not attached to the parent here.
        return new TrailViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate((n == 1) ? R.layout.adapter_trailsviewpager_page_without_photo : R.layout.adapter_trailsviewpager_page, viewGroup, false));
    }

    @Override
    public final void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        // Stops every holder's trail and unit subscriptions together when the pager drops this
        // adapter.
        this.disposables.dispose();
    }

    @Override
    public final void onDataInvalid() {
        // Guards against a null composite before disposing every subscription when the backing
        // data becomes invalid.
        if (this.disposables != null) {
            this.disposables.dispose();
        }
    }
}
