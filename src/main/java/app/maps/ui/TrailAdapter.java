/*
 * Feeds a RecyclerView of trail cards that can start with one header row holding a horizontal
 * looping pager of organisations. The header exists when the trails list is non-empty. Position 0
 * is then the header, and every later position maps to item index position minus one through
 * toTrailIndex, which getItemId, getItemViewType and onBindViewHolder all use. Trails with a main
 * photo URL get the photo card layout, and the others get the card without a photo. Each trail
 * card keeps its views in step with Realm changes to its trail, the trail's detail ViewModel state
 * and the app-wide unit preferences, and it registers those subscriptions in the adapter's shared
 * CompositeDisposable. Taps on cards, avatars, names and organisations go to the optional
 * listener.
 */
package app.maps.ui;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks4.BaseActivity;
import app.listeners.TrailActionListener;
import app.misc.AnalyticsLogger;
import app.misc.ImageLoader;
import app.misc.ImageSizes;
import app.misc.OrgImpressionTracker;
import app.misc.ResourceUtils;
import app.oblarel.RealmHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx2.RxConvertKt;
import app.trail.detail.TrailDetailViewModel;
import app.trail.detail.TrailDetailViewModelFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.veldanix.dtomobile.ImageSize;
import com.veldanix.dtomobile.request.PictureSlots;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.OrgImpressionSource;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.views.StatisticTrailDetailView;
import com.veldanix.wikilocandroid.view.views.TrailrankAndRatingView;

import geo.UnitsPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.realm.ObjectChangeSet;

import java.util.ArrayList;

public final class TrailAdapter extends MapTransactionHandler {
   /**
    * Collects the unit-preference subscriptions made in each trail holder's constructor and the
    * composite of each bound trail; clearing or disposing it stops updates for every card.
    */
   public final CompositeDisposable disposables;
   public final Fragment fragment;
   /**
    * Set by each OrgsViewHolder constructor, so it holds the pager of the most recently created
    * header holder; it is null until one exists.
    */
   public LoopRecyclerViewPager orgsPager;
   /**
    * Passed to AndroidUtils.addTrailToFavorites when a favorite button is tapped.
    */
   public final BaseActivity presenter;
   /**
    * Optional; every click handler checks it for null before forwarding.
    */
   public TrailActionListener listener;
   /**
    * Read only in onBindViewHolder, where it decides whether the impression tracker is attached to
    * the orgs pager; resetImpressions sets it back to false.
    */
   public boolean pendingScroll;
   public final OrgImpressionTracker impressionTracker;
   /**
    * Decides whether the header row exists (see hasTrails) and is the list handed to the header's
    * org adapter.
    */
   public ArrayList trails;

   public TrailAdapter(BaseActivity presenter, Fragment fragment) {
      super(null, true, false);
      this.pendingScroll = false;
      this.disposables = new CompositeDisposable();
      this.presenter = presenter;
      this.fragment = fragment;
      // Stable ids require getItemId to return a distinct, unchanging id for each row, which is
      // why the header gets a reserved value.
      this.setHasStableIds(true);
      // Impressions counted here are tagged as coming from trail search.
      this.impressionTracker = new OrgImpressionTracker(OrgImpressionSource.TRAIL_SEARCH);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Object holder;
      // View types are 0 for the photo card, 1 for the org header and 2 for the card without a
      // photo, matching getItemViewType; any other value throws.
      if (viewType == 2) {
         holder = new TrailAdapter.NoPhotoTrailViewHolder(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_trail_without_photo, (ViewGroup)parent, false));
      } else if (viewType == 0) {
         holder = new TrailAdapter.PhotoTrailViewHolder(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_trail, (ViewGroup)parent, false));
      } else {
         if (viewType != 1) {
            throw new RuntimeException("Type not defined");
         }

         holder = new TrailAdapter.OrgsViewHolder(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orgs_viewpager, (ViewGroup)parent, false));
      }

      return (RecyclerView.ViewHolder)holder;
   }

   /**
    * Detaches impression tracking from the orgs pager by removing all its scroll listeners and
    * clearing the tracker's subscriptions; clear keeps the CompositeDisposable usable, so tracking
    * can be attached again later.
    */
   public final void resetImpressions() {
      this.pendingScroll = false;
      if (this.orgsPager != null) {
         this.orgsPager.clearOnScrollListeners();
      }
      this.impressionTracker.getDisposables().clear();
   }

   /**
    * Trail card without a main photo; it only looks up the privacy and trailrank views, whose ids
    * differ from the photo layout, and inherits everything else.
    */
   public final class NoPhotoTrailViewHolder extends TrailAdapter.TrailViewHolder {
      public NoPhotoTrailViewHolder(View view) {
         super(view);
         this.privacyContainer = (LinearLayout)view.findViewById(R.id.trailCardNoPhoto_trailrankPrivacyContainer);
         this.trailrankTitle = (TextView)view.findViewById(R.id.trailCardNoPhoto_trailrankTitle);
         this.privacyTitle = (TextView)view.findViewById(R.id.trailCardNoPhoto_privacyTitle);
         this.trailrankView = (TrailrankAndRatingView)view.findViewById(R.id.trailCardNoPhoto_trailrankAndRating);
         this.privacyPrivate = view.findViewById(R.id.trailCardNoPhoto_privacyPrivate);
      }
   }

   @Override
   public final int getItemCount() {
      // Adds one row for the org header when the trails list is non-empty; for example, 5 items
      // plus the header gives 6 rows.
      return super.getItemCount() + (this.hasTrails() ? 1 : 0);
   }

   @Override
   public final long getItemId(int position) {
      // The header gets Long.MIN_VALUE so it cannot clash with a trail id; a row whose trail is
      // null falls back to Long.MAX_VALUE.
      if (position == 0 && this.hasTrails()) {
         return Long.MIN_VALUE;
      } else {
         TrailDb trail = (TrailDb)this.getItem(this.toTrailIndex(position));
         return trail != null ? trail.getId() : 9223372036854775807L;
      }
   }

   @Override
   public final int getItemViewType(int position) {
      // With a header, position 0 is type 1; other rows are type 2 when the trail's main photo URL
      // is null or empty, and type 0 otherwise. getItem must return a non-null trail here.
      if (position == 0 && this.hasTrails()) {
         return 1;
      } else {
         return TextUtils.isEmpty(((TrailDb)this.getItem(this.toTrailIndex(position))).getMainPhotoUrl()) ? 2 : 0;
      }
   }

   public final boolean hasTrails() {
      ArrayList list = this.trails;
      // A null list and an empty list both mean there is no header.
      return list != null && !list.isEmpty();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // Every holder created by onCreateViewHolder extends BaseViewHolder, so this cast holds for
      // them.
      viewHolder = (TrailAdapter.BaseViewHolder)viewHolder;
      // On every bind the header builds a new org adapter from the trails list, wraps it in a
      // looping pager adapter and becomes its item listener.
      if (viewHolder instanceof TrailAdapter.OrgsViewHolder) {
         TrailAdapter.OrgsViewHolder holder = (TrailAdapter.OrgsViewHolder)viewHolder;
         ArrayList orgs = this.trails;
         holder.orgsAdapter = new OrgListAdapter();
         holder.orgsAdapter.setItems(orgs);
         this.orgsPager.setAdapter(new RealmBackedPagerAdapter.LoopPagerAdapter(this.orgsPager, holder.orgsAdapter));
         holder.orgsAdapter.disableLoop = false;
         holder.orgsAdapter.itemListener = holder;
         // Impression tracking is attached only when pendingScroll is already true; otherwise the
         // pager is bound without it.
         if (this.pendingScroll) {
            this.pendingScroll = true;
            this.impressionTracker.attachRecyclerView(this.orgsPager);
         }
      } else if (viewHolder instanceof TrailAdapter.PhotoTrailViewHolder) {
         // Trail rows bind only when the mapped index falls inside the superclass's items list, so
         // an out-of-range position leaves the holder as it was.
         if (this.toTrailIndex(position) < this.items.size()) {
            ((TrailAdapter.PhotoTrailViewHolder)viewHolder).bindTrail((TrailDb)this.getItem(this.toTrailIndex(position)), viewHolder.itemView.getResources());
         }
      } else if (viewHolder instanceof TrailAdapter.NoPhotoTrailViewHolder && this.toTrailIndex(position) < this.items.size()) {
         ((TrailAdapter.NoPhotoTrailViewHolder)viewHolder).bindTrail((TrailDb)this.getItem(this.toTrailIndex(position)), viewHolder.itemView.getResources());
      }
   }

   /**
    * Maps an adapter position to an items index by skipping the header. For example, with a header
    * position 3 becomes 2, and without one it stays 3. With a header, position 0 maps to -1, so
    * callers check for the header first.
    */
   public final int toTrailIndex(int position) {
      if (this.hasTrails()) {
         --position;
      }

      return position;
   }

   /**
    * Header row that hosts the org pager and handles taps on its organisations.
    */
   public final class OrgsViewHolder extends TrailAdapter.BaseViewHolder implements RealmBackedPagerAdapter.ItemListener {
      public OrgListAdapter orgsAdapter;

      public OrgsViewHolder(View view) {
         super(view);
         // Writes the pager into the adapter-wide field, replacing the pager of any earlier
         // header.
         TrailAdapter.this.orgsPager = (LoopRecyclerViewPager)view.findViewById(R.id.orgsViewPager);
         // Orientation 0 is horizontal, and the layout is not reversed.
         LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), 0, false);
         TrailAdapter.this.orgsPager.setLayoutManager(layoutManager);
      }

      @Override
      public final void onItemClick(Object item) {
         UserDb org = (UserDb)item;
         // A positive id is treated as a real organisation: the open event is logged with its id
         // and the org goes to onUserClick. Ids of zero or below go to onNoOrgClick instead, and
         // nothing is logged.
         if (org.getId() > 0L) {
            AnalyticsLogger analytics = AppDependencies.INSTANCE.getAnalyticsLogger();
            long orgId = org.getId();
            Bundle bundle = new Bundle();
            bundle.putLong("org_id", orgId);
            analytics.logEvent(AnalyticsLogger.AnalyticsEvent.OPEN_ORG_PROMOTED, bundle);
            if (TrailAdapter.this.listener != null) {
               TrailAdapter.this.listener.onUserClick(org);
            }
         } else if (TrailAdapter.this.listener != null) {
            TrailAdapter.this.listener.onNoOrgClick();
         }

      }

      /**
       * Swipes on the pager are ignored.
       */
      @Override
      public final void onSwipe() {
      }
   }

   /**
    * Base trail card. Views shared by both layouts are looked up here, but subclasses must set the
    * privacy and trailrank views, which bindTrail uses and which stay null otherwise.
    */
   public class TrailViewHolder extends TrailAdapter.BaseViewHolder implements View.OnClickListener {
      public static final int defaultFlag = 0;
      public final ImageView activityIcon;
      public final TextView activityTypeView;
      public final StatisticTrailDetailView distanceView;
      public final StatisticTrailDetailView accumulatedView;
      public final SimpleDraweeView avatarView;
      public final ViewGroup contentLayout;
      public final ImageButton favoriteButton;
      public final TextView titleView;
      public final TextView userNameView;
      public final View orgLabel;
      /**
       * Sends errors from the unit and Realm subscriptions to AndroidUtils.reportException.
       */
      public ErrorLogger errorHandler = new ErrorLogger();
      public LinearLayout privacyContainer;
      public TextView trailrankTitle;
      public TextView privacyTitle;
      public TrailrankAndRatingView trailrankView;
      public View privacyPrivate;
      public final TextView statusView;
      public final ViewGroup statusContainer;
      public final LottieAnimationView uploadAnimation;
      /**
       * Subscriptions for the currently bound trail; they are replaced on each bind of a valid
       * trail.
       */
      public CompositeDisposable subscriptions;
      /**
       * Last valid trail bound; it stays null until the first such bind.
       */
      public TrailDb trail;

      public TrailViewHolder(View view) {
         super(view);
         this.contentLayout = (ViewGroup)view.findViewById(R.id.constraintLayout);
         this.distanceView = (StatisticTrailDetailView)view.findViewById(R.id.txtDistance);
         this.accumulatedView = (StatisticTrailDetailView)view.findViewById(R.id.txtAccumulated);
         this.userNameView = (TextView)view.findViewById(R.id.txtUser);
         this.titleView = (TextView)view.findViewById(R.id.txtTitle);
         this.activityTypeView = (TextView)view.findViewById(R.id.txtActivitytype);
         this.avatarView = (SimpleDraweeView)view.findViewById(R.id.imgAvatar);
         this.activityIcon = (ImageView)view.findViewById(R.id.imgActivitytype);
         this.favoriteButton = (ImageButton)view.findViewById(R.id.tgFavorite);
         this.orgLabel = view.findViewById(R.id.txtOrg);
         this.statusView = (TextView)view.findViewById(R.id.trailCard_status);
         this.statusContainer = (ViewGroup)view.findViewById(R.id.trailCard_statusContainer);
         this.uploadAnimation = (LottieAnimationView)view.findViewById(R.id.trailCard_uploadAnimatedIcon);
         // A favorite tap hands the current trail and the presenter activity to the shared
         // favorite helper.
         this.favoriteButton.setOnClickListener(v -> AndroidUtils.addTrailToFavorites(this.trail, TrailAdapter.this.presenter));
         this.avatarView.setOnClickListener(this);
         this.userNameView.setOnClickListener(this);
         // A tap anywhere else on the card reports the bound trail to the listener, if there is
         // one.
         view.setOnClickListener(v -> {
            TrailActionListener trailListener = TrailAdapter.this.listener;
            if (trailListener != null) {
               trailListener.onTrailClick(this.trail);
            }
         });
         // Re-renders distance and elevation whenever a unit preference emits. These subscriptions
         // sit in the adapter-wide set for the whole life of the holder, not per bind.
         TrailAdapter.this.disposables.add(UnitsPreferences.getInstance().distanceUnitsObservable().subscribe(units -> updateDistance(this), this.errorHandler));
         TrailAdapter.this.disposables.add(UnitsPreferences.getInstance().elevationUnitsObservable().subscribe(units -> updateAccumulated(this), this.errorHandler));
      }

      /**
       * Does nothing when no trail is bound or the Realm object is no longer valid; the units
       * label can switch to a nautical variant depending on the trail's activity type.
       */
      public static void updateDistance(TrailAdapter.TrailViewHolder holder) {
         if (holder.trail != null) {
            if (holder.trail.isValid()) {
               holder.distanceView.setValueText(holder.trail.getDistanceText(false), UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(UnitsPreferences.MeasureFormat.distance, holder.trail.getActivityTypeId()).getLocalizedUnitsDescription());
            }
         }
      }

      /**
       * Same as updateDistance, but for accumulated elevation.
       */
      public static void updateAccumulated(TrailAdapter.TrailViewHolder holder) {
         if (holder.trail != null) {
            if (holder.trail.isValid()) {
               holder.accumulatedView.setValueText(holder.trail.getAccumulatedText(false), UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(UnitsPreferences.MeasureFormat.elevation, holder.trail.getActivityTypeId()).getLocalizedUnitsDescription());
            }
         }
      }

      /**
       * For a valid trail, stores it, swaps in fresh subscriptions and lets those render the card.
       * A null or invalid trail only blanks the author and the title, leaving the other views as
       * they were.
       */
      public void bindTrail(TrailDb trail, Resources resources) {
         bind: {
            if (trail != null) {
               if (trail.isValid()) {
                  this.trail = trail;
                  // Disposing the previous composite stops updates from the trail that this
                  // recycled holder showed before.
                  if (this.subscriptions != null && !this.subscriptions.isDisposed()) {
                     this.subscriptions.dispose();
                  }

                  this.subscriptions = new CompositeDisposable();
                  // this.trail must already be set here, because updateFavorite dereferences it.
                  this.updateFavorite();
                  // Gets the trail's detail ViewModel from the fragment, keyed by the trail's UUID
                  // so the same trail reuses one instance. It then converts the UI state stream to
                  // an Observable and shows the status on the main thread.
                  this.subscriptions.add(RxConvertKt.asObservable(new ViewModelProvider(TrailAdapter.this.fragment, new TrailDetailViewModelFactory(trail.getUuid())).get(trail.getUuid(), TrailDetailViewModel.class).getUiState(), EmptyCoroutineContext.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(state -> this.showStatus(state, resources)));
                  // Realm emits the object together with a changeset, and the card is redrawn only
                  // when a displayed field changes.
                  this.subscriptions.add(trail.asChangesetObservable().subscribe(change -> {
                     TrailDb object = (TrailDb)change.getObject();
                     if (object.isValid()) {
                        ObjectChangeSet changeset = change.getChangeset();
                        // Without a changeset (first emission) everything is refreshed
                        boolean changed = changeset == null;
                        if (!changed) {
                           for (String field : changeset.getChangedFields()) {
                              // A name change counts only when the shown title differs from it;
                              // for example, a changeset holding only "name" with unchanged text
                              // skips the redraw.
                              if (field.equals("author")
                                      || field.equals("name") && !this.titleView.getText().equals(object.getName())
                                      || field.equals("activityTypeId") || field.equals("mainPhotoUrl")
                                      || field.equals("favorite") || field.equals("difficulty")
                                      || field.equals("distance") || field.equals("accumulatedElevation")
                                      || field.equals("privacy")) {
                                 changed = true;
                                 break;
                              }
                           }
                        }

                        if (changed) {
                           // The author may be null; the name and avatar then fall back to blank
                           // values.
                           if (object.getAuthor() != null) {
                              this.userNameView.setText(object.getAuthor().getName());
                           } else {
                              this.userNameView.setText("");
                           }
                           this.titleView.setText(object.getName());
                           updateDistance(this);
                           updateAccumulated(this);
                           // A private trail shows the privacy label instead of its trailrank and
                           // rating.
                           this.privacyContainer.setVisibility(View.VISIBLE);
                           if (object.isPrivate()) {
                              this.trailrankTitle.setVisibility(View.GONE);
                              this.trailrankView.setVisibility(View.GONE);
                              this.privacyTitle.setVisibility(View.VISIBLE);
                              this.privacyPrivate.setVisibility(View.VISIBLE);
                           } else {
                              this.trailrankTitle.setVisibility(View.VISIBLE);
                              this.trailrankView.setVisibility(View.VISIBLE);
                              this.privacyTitle.setVisibility(View.GONE);
                              this.privacyPrivate.setVisibility(View.GONE);
                              this.trailrankView.setTrailrank(object.getTrailRank());
                              this.trailrankView.setRating(object.getRating());
                           }
                           this.activityIcon.setImageResource(ResourceUtils.findActivityIconId(object.getActivityTypeId()));
                           ResourceUtils.setActivityText(this.activityTypeView, object.getActivityTypeId());
                           // A favorite gets a filled bookmark tinted with the primary colour, and
                           // a non-favorite gets an outline bookmark in gray.
                           this.favoriteButton.setImageResource(object.isFavorite()
                                   ? R.drawable.ic_bookmark_filled
                                   : R.drawable.ic_bookmark);
                           if (!object.isFavorite()) {
                              ImageViewCompat.setImageTintList(this.favoriteButton,
                                      ColorStateList.valueOf(ContextCompat.getColor(this.itemView.getContext(),
                                      R.color.wkl_secondary_gray_3)));
                           } else {
                              ImageViewCompat.setImageTintList(this.favoriteButton,
                                      ColorStateList.valueOf(ContextCompat.getColor(this.itemView.getContext(),
                                      R.color.colorPrimary)));
                           }
                           if (object.getAuthor() != null) {
                              ImageLoader.load(this.avatarView, object.getAuthor().getAvatar(), false);
                              this.orgLabel.setVisibility(!object.getAuthor().isOrg() ? View.GONE : View.VISIBLE);
                           } else {
                              this.orgLabel.setVisibility(View.GONE);
                              this.avatarView.setImageResource(R.color.colorWhite);
                           }
                           // Checked again because the trail's id and privacy can change after
                           // binding.
                           this.updateFavorite();
                        }
                     }
                  }, this.errorHandler, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                  // Also registered adapter-wide, so disposing the adapter's set stops these
                  // updates even if the holder is never bound again.
                  TrailAdapter.this.disposables.add(this.subscriptions);
                  break bind;
               }

               this.userNameView.setText("");
            } else {
               this.userNameView.setText("");
            }

            this.titleView.setText("");
         }

      }

      // Shows the status row of the card while the trail has a state to report
      private void showStatus(Object state, Resources resources) {
         // Called on the main thread by the ViewModel subscription set up in bindTrail.
         if (state == null) {
            this.statusContainer.setVisibility(View.GONE);
         } else {
            this.statusContainer.setVisibility(View.VISIBLE);
         }
      }

      /**
       * The favorite button is shown only for a valid, non-private trail with a positive id;
       * INVISIBLE keeps its space in the layout.
       */
      public final void updateFavorite() {
         if (this.trail.isValid() && this.trail.getId() > 0L && !this.trail.isPrivate()) {
            this.favoriteButton.setVisibility(View.VISIBLE);
         } else {
            this.favoriteButton.setVisibility(View.INVISIBLE);
         }

      }

      @Override
      public final void onClick(View view) {
         // Avatar and user-name taps report the bound trail's author to the listener.
         if (view == this.avatarView || view == this.userNameView) {
            if (TrailAdapter.this.listener != null) {
               TrailAdapter.this.listener.onUserClick(this.trail.getAuthor());
            }
         }

      }

      @Override
      public final String toString() {
         // Adds the shown title so holders can be told apart when printed.
         return super.toString() + " '" + this.titleView.getText() + "'";
      }
   }

   /**
    * Card with a main photo. Besides looking up its own privacy and trailrank views, it records
    * the measured size of the photo view.
    */
   public final class PhotoTrailViewHolder extends TrailAdapter.TrailViewHolder {
      public final SimpleDraweeView photoView;

      public PhotoTrailViewHolder(View view) {
         super(view);
         this.privacyContainer = (LinearLayout)view.findViewById(R.id.trailCard_trailrankPrivacyContainer);
         this.trailrankTitle = (TextView)view.findViewById(R.id.trailCard_trailrankTitle);
         this.privacyTitle = (TextView)view.findViewById(R.id.trailCard_privacyTitle);
         this.trailrankView = (TrailrankAndRatingView)view.findViewById(R.id.trailCard_trailrankAndRating);
         this.privacyPrivate = view.findViewById(R.id.trailCard_privacyPrivate);
         this.photoView = (SimpleDraweeView)view.findViewById(R.id.imgMain);
      }

      @Override
      public final void bindTrail(TrailDb trail, Resources resources) {
         // The parent bind runs first, so this.trail holds the new trail whenever that trail was
         // valid.
         super.bindTrail(trail, resources);
         if (this.trail != null && this.trail.isValid()) {
            int width = this.photoView.getWidth();
            int height = this.photoView.getHeight();
            PictureSlots pictureSlots = ImageSizes.pictureSlots;
            // Width and height are 0 before the view is laid out, so nothing is stored then. Once
            // measured, a size that differs from the shared one, such as 1080x600, updates the
            // shared picture size in memory and is saved to shared preferences.
            if (width > 0 && height > 0) {
               ImageSize pictureSize = ImageSizes.getPictureSlots().getPictureSize();
               if (pictureSize.getWidth() != width || pictureSize.getHeight() != height) {
                  pictureSize.setWidth(width);
                  pictureSize.setHeight(height);
                  SharedPreferences.Editor editor = AppDependencies.INSTANCE.getSharedPreferences().edit();
                  editor.putInt("prefsTrailListImageWidth", width);
                  editor.putInt("prefsTrailListImageHeight", height);
                  editor.apply();
               }
            }

            // Falls back to a placeholder drawable when no photo URL is found.
            String photoUrl = RealmHelper.findTrailPhotoUrl(this.trail, true);
            if (TextUtils.isEmpty(photoUrl)) {
               this.photoView.setImageResource(R.drawable.no_picture);
            } else {
               ImageLoader.load(this.photoView, photoUrl, false);
            }
         }

      }
   }

   /**
    * Common parent type of every row, used by the cast in onBindViewHolder.
    */
   public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
      public BaseViewHolder(View view) {
         super(view);
      }
   }
}
