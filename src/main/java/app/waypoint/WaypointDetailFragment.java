/*
 * Shows the detail screen for one waypoint. onCreateView reads the waypoint id and the optional
 * parent trail id from the arguments and builds a lazily created WaypointDetailViewModel from
 * them. It then inflates the layout and subscribes to the view model's waypoint, ownership and
 * error streams, and WaypointDetailBinder and WaypointDetailObserver fill the views as values
 * arrive. View-bound subscriptions live in viewDisposables until onDestroyView, while the event
 * subscription lives in resumeDisposables from onResume to onPause. The trails-passing button
 * follows the app bar: ExpandedToolbarListener reports scroll offsets, and setCollapsedButtonStyle
 * changes the look only when the requested style differs from the current one.
 */
package app.waypoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import app.callbacks2.CallbackDispatcher;
import app.clicks.ActionClickHandler;
import app.clicks.ListenerDispatcher;
import app.consumers.ConsumerDispatcher;
import app.misc.DescriptionTranslationBinder;
import app.misc.ViewAnimations;
import app.taltaria.ErrorHandler;
import app.ui.AbstractTabChildFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;
import com.veldanix.wikilocandroid.mvvm.waypoint.viewmodel.WaypointDetailViewModel;
import com.veldanix.wikilocandroid.view.views.StatisticTrailDetailView;
import com.veldanix.wikilocandroid.view.views.fullscreenImage.MediaGalleryView;
import consumers.ActionErrorConsumer;
import consumers.ErrorConsumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;

public class WaypointDetailFragment extends AbstractTabChildFragment implements View.OnClickListener {
    public static final int NO_FLAG = 0;
    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public TextView descriptionText;
    public ImageButton editButton;
    public Button readMoreButton;
    public Button trailsPassingButton;
    /**
     * Null means no style has been applied yet, so the first setCollapsedButtonStyle call always
     * applies one; after that it holds the last style applied.
     */
    public Boolean collapsedButtonStyle;
    public CompositeDisposable viewDisposables;
    /**
     * Created by Koin on the first getValue() and reassigned in each onCreateView.
     */
    public Lazy viewModel;
    /**
     * A lazy TrailViewModel that WaypointDetailBinder assigns on every waypoint emission; its
     * gallery position stream moves the media gallery.
     */
    public Lazy translationLiveData;
    public DescriptionTranslationBinder translatedView;
    public TextView typeText;
    public ImageView typeImage;
    public StatisticTrailDetailView altitudeView;
    public StatisticTrailDetailView latitudeView;
    public StatisticTrailDetailView longitudeView;
    /**
     * Only valid between onResume and onPause.
     */
    public CompositeDisposable resumeDisposables;
    public MediaGalleryView mediaGallery;
    public TextView nameText;
    public Toolbar toolbar;
    /**
     * A single instance for the fragment's whole life, so the same object can be both added to and
     * removed from the app bar.
     */
    public final ExpandedToolbarListener toolbarListener = new ExpandedToolbarListener(this);

    // Uses the collapsed button style once the app bar has scrolled past the scrim trigger
    public abstract class ToolbarOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            // Null until onCreateView has run, so early offset callbacks are ignored.
            if (WaypointDetailFragment.this.collapsingToolbar != null) {
                int scrimVisibleHeightTrigger = WaypointDetailFragment.this.collapsingToolbar.getScrimVisibleHeightTrigger();
                // The offset is 0 when the app bar is fully expanded and negative as it collapses.
                // With a trigger of 200, offsets of -200 and -250 give the collapsed style, while
                // -150 gives the expanded one.
                if (Math.abs(offset) >= scrimVisibleHeightTrigger) {
                    int flag = WaypointDetailFragment.NO_FLAG;
                    // Cheap to call on every offset, because setCollapsedButtonStyle leaves the
                    // views alone when the style has not changed.
                    WaypointDetailFragment.this.setCollapsedButtonStyle(true);
                } else {
                    WaypointDetailFragment.this.setCollapsedButtonStyle(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 refreshes only on result code 1, and request 2 only on -1, which is
        // Activity.RESULT_OK. Any other request or result leaves the data as it is.
        if (requestCode == 1) {
            if (1 == resultCode) {
                ((WaypointDetailViewModel) this.viewModel.getValue()).refresh();
            }
        } else if (requestCode == 2 && -1 == resultCode) {
            ((WaypointDetailViewModel) this.viewModel.getValue()).refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Bundle.getLong returns 0 when the key is absent.
        long waypointId = requireArguments().getLong("argsWaypointId");
        // containsKey separates a missing parent trail, passed as null, from a stored 0. The view
        // model is not built until viewModel.getValue() is first called a few lines below.
        this.viewModel = ViewModelStoreOwnerExtKt.viewModel(this, null, JvmClassMappingKt.getKotlinClass(WaypointDetailViewModel.class), LazyThreadSafetyMode.SYNCHRONIZED, new WaypointDetailArgsProvider(waypointId, requireArguments().containsKey("argsParentTrailId") ? Long.valueOf(requireArguments().getLong("argsParentTrailId")) : null));
        View viewInflate = layoutInflater.inflate(R.layout.fragment_waypoint_detail, viewGroup, false);
        // Created before any subscription is added; onDestroyView disposes it, so each new view
        // gets a fresh composite.
        this.viewDisposables = new CompositeDisposable();
        this.toolbar = (Toolbar) viewInflate.findViewById(R.id.toolbar);
        // Once this is assigned, the offset listener starts acting, because it ignores callbacks
        // while the field is null.
        this.collapsingToolbar = (CollapsingToolbarLayout) viewInflate.findViewById(R.id.toolbar_layout);
        setupBackNavigation(this.toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) viewInflate.findViewById(R.id.app_bar);
        this.appBar = appBarLayout;
        this.mediaGallery = (MediaGalleryView) viewInflate.findViewById(R.id.vpPicturesHolder);
        this.typeImage = (ImageView) viewInflate.findViewById(R.id.imgType);
        this.typeText = (TextView) viewInflate.findViewById(R.id.txtType);
        this.nameText = (TextView) viewInflate.findViewById(R.id.txtName);
        this.descriptionText = (TextView) viewInflate.findViewById(R.id.txtDescription);
        this.altitudeView = (StatisticTrailDetailView) viewInflate.findViewById(R.id.txtAltitude);
        this.latitudeView = (StatisticTrailDetailView) viewInflate.findViewById(R.id.txtLatitude);
        this.longitudeView = (StatisticTrailDetailView) viewInflate.findViewById(R.id.txtLongitude);
        this.readMoreButton = (Button) viewInflate.findViewById(R.id.btReadMore);
        this.editButton = (ImageButton) viewInflate.findViewById(R.id.btEdit);
        // onClick checks this same value 10 to tell whether the text is still collapsed, and the
        // binder compares the line count against it.
        this.descriptionText.setMaxLines(10);
        // Both buttons go to onClick, which tells them apart by reference.
        this.readMoreButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        Button button = (Button) viewInflate.findViewById(R.id.waypointDetail_trailsPassingHereButton);
        this.trailsPassingButton = button;
        button.setOnClickListener(new ActionClickHandler(this, 7));
        // Each stream has its own error consumer. All of them are disposed together in onDestroyView.
        this.viewDisposables.add(((WaypointDetailViewModel) this.viewModel.getValue()).getWaypoint().subscribe(new WaypointDetailBinder(this, viewInflate, 0), ErrorConsumer.SHOW_ERROR, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        // The ownership stream decides whether the edit button is shown, through
        // WaypointDetailObserver case 0.
        this.viewDisposables.add(((WaypointDetailViewModel) this.viewModel.getValue()).isOwner().subscribe(new WaypointDetailObserver(this, 0), ErrorHandler.androidUtilsErrorReporter, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        this.viewDisposables.add(((WaypointDetailViewModel) this.viewModel.getValue()).getErrors().subscribe(new CallbackDispatcher(this, 22), ActionErrorConsumer.SHOW_ERROR, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        return viewInflate;
    }

    @Override
    public void onDestroyView() {
        CompositeDisposable compositeDisposable = this.viewDisposables;
        if (compositeDisposable != null) {
            // Null if onCreateView never ran.
            compositeDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated on each onResume because onPause disposes the previous composite.
        this.resumeDisposables = new CompositeDisposable();
        // This subscriber only sees events emitted while the fragment is resumed.
        this.resumeDisposables.add(((WaypointDetailViewModel) this.viewModel.getValue()).getEvents().subscribe(new app.callbacks3.CallbackDispatcher(this, 16)));
    }

    @Override
    public void onPause() {
        // Relies on onResume having set resumeDisposables; the next onResume replaces the disposed
        // composite.
        this.resumeDisposables.dispose();
        super.onPause();
    }

    @Override
    public String getScreenName() {
        return "WaypointDetail";
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view other than the two buttons fall through and do nothing.
        if (view == this.readMoreButton) {
            // Acts only while maxLines is still the 10 set in onCreateView; otherwise the click is
            // ignored.
            if (this.descriptionText.getMaxLines() == 10) {
                // The text becomes selectable only once it is expanded; the binder turns selection
                // off again for each new waypoint.
                this.descriptionText.setTextIsSelectable(true);
                ViewAnimations.expandTextView(this.descriptionText, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The button is hidden only after the expand animation ends.
                        WaypointDetailFragment.this.readMoreButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                return;
            }
            return;
        }
        if (view != this.editButton) {
            return;
        }
        WaypointDetailViewModel waypointViewModel = (WaypointDetailViewModel) this.viewModel.getValue();
        Number parentTrailId = waypointViewModel.parentTrailId;
        // Edit does nothing for a waypoint opened without a parent trail.
        if (parentTrailId == null) {
            return;
        }
        long trailId = parentTrailId.longValue();
        TrailRepository trailRepository = (TrailRepository) waypointViewModel.trailRepository.getValue();
        // loadTrail receives a bare TrailDb with only its id set.
        TrailDb trailDb = new TrailDb();
        trailDb.setId(trailId);
        // singleOrError errors if the load completes empty or emits more than one trail. The
        // subscription goes into the view model's disposables, so onPause and onDestroyView do not
        // end it.
        waypointViewModel.disposables.add(trailRepository.loadTrail(trailDb, null, null, true).singleOrError().map(new ListenerDispatcher(waypointViewModel, 14)).subscribe(new ConsumerDispatcher(waypointViewModel, 16), new app.callbacks3.CallbackDispatcher(waypointViewModel, 17)));
    }

    // Switches the trails-passing button between its collapsed-toolbar and expanded-toolbar look
    public void setCollapsedButtonStyle(boolean collapsed) {
        // Can be called before onCreateView assigns the button.
        if (this.trailsPassingButton == null) {
            return;
        }
        // Compares with the last style applied: true followed by true applies once, and true
        // followed by false restyles.
        Boolean bool = this.collapsedButtonStyle;
        if (bool == null || bool.booleanValue() != collapsed) {
            if (collapsed) {
                TextViewCompat.setTextAppearance(this.trailsPassingButton, R.style.taButtonActionBar);
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 16.4 dp. It is set after
                // setTextAppearance so the appearance does not replace it, and the expanded branch
                // sets no size of its own.
                this.trailsPassingButton.setTextSize(1, 16.4f);
                this.trailsPassingButton.setBackgroundResource(R.drawable.touchable_nav_bar_button);
            } else {
                TextViewCompat.setTextAppearance(this.trailsPassingButton, R.style.VeldanixTextAppearance_TrailsPassingHereButton_WaypointDetailExpandedToolbar);
                this.trailsPassingButton.setBackgroundResource(R.drawable.touchable_button_white_outline_opaque);
            }
            // Recorded only after a change has been applied.
            this.collapsedButtonStyle = Boolean.valueOf(collapsed);
        }
    }
}
