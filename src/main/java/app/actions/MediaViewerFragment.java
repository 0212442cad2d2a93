package app.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.mvvm.media_viewer.view.MediaViewerView;
import com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel.MediaViewerViewModel;

import app.callbacks2.CallbackDispatcher;
import app.callbacks3.ActionDispatcher;
import app.consumers.ConsumerDispatcher;
import app.mediaoverlay.MediaOverlayController;
import app.ui.AbstractTabChildFragment;
import geo.TrailListDefinition;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import mediaviewer.MediaPagerAdapter;

/**
 * Full screen pager over the photos of a trail or of one of its waypoints, with the overlay that
 * claps, shares, reports, deletes and opens the trail, the waypoint or the author.
 */
public class MediaViewerFragment extends AbstractTabChildFragment {
    private static final String ARGS_TRAIL_UUID = "argsTrailUuid";
    private static final String ARGS_WAYPOINT_UUID = "argsWaypointUuid";
    private static final String ARGS_POSITION = "argsPosition";
    private static final String ARGS_READ_ONLY = "argsReadOnly";
    private static final String ARGS_ALLOWS_CLAPPING = "argsAllowsClapping";
    private static final String ARGS_OPEN_CLAPS = "argsOpenClaps";

    public static final Factory FACTORY = new Factory();
    public static final Factory Companion = FACTORY;

    public MediaViewerViewModel viewModel;
    public MediaViewerView mediaViewerView;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set while another screen is opened from the viewer, so onPause leaves the fullscreen mode
     * as it is.
     */
    public boolean preserveFullscreen;

    /**
     * Builds the viewer. The two last flags of newInstance take their default values when their
     * bit (16 and 32) is set in defaultsMask.
     */
    public static final class Factory {
        public static MediaViewerFragment newInstance(TrailDb trail, WayPointDb waypoint, int position, boolean readOnly, boolean allowsClapping, boolean openClaps) {
            MediaViewerFragment fragment = new MediaViewerFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARGS_TRAIL_UUID, trail.getUuid());
            if (waypoint != null) {
                bundle.putString(ARGS_WAYPOINT_UUID, waypoint.getUuid());
            }
            bundle.putInt(ARGS_POSITION, position);
            bundle.putBoolean(ARGS_READ_ONLY, readOnly);
            bundle.putBoolean(ARGS_ALLOWS_CLAPPING, allowsClapping);
            bundle.putBoolean(ARGS_OPEN_CLAPS, openClaps);
            fragment.setArguments(bundle);
            return fragment;
        }

        public static MediaViewerFragment newInstanceWithDefaults(TrailDb trail, WayPointDb waypoint, int position, boolean readOnly, int defaultsMask) {
            return newInstance(trail, waypoint, position, readOnly, true, false);
        }

        public static MediaViewerFragment newInstance(TrailDb trail, WayPointDb waypoint, int position, boolean readOnly, int defaultsMask) {
            return newInstanceWithDefaults(trail, waypoint, position, readOnly, defaultsMask);
        }
    }

    @Override
    public String getScreenName() {
        return "MediaViewer";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = requireArguments();
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return modelClass.cast(new MediaViewerViewModel(args.getString(ARGS_TRAIL_UUID), args.getString(ARGS_WAYPOINT_UUID),
                        args.getInt(ARGS_POSITION), args.getBoolean(ARGS_ALLOWS_CLAPPING, true), args.getBoolean(ARGS_READ_ONLY)));
            }
        }).get(MediaViewerViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_media_viewer, container, false);
        mediaViewerView = view.findViewById(R.id.mediaViewer);
        MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(getChildFragmentManager(), mediaViewerView);
        mediaViewerView.setPagerAdapter(pagerAdapter);
        mediaViewerView.mediaViewerPager.setAdapter(pagerAdapter);
        MediaOverlayController overlayController = new MediaOverlayController(true, viewModel.getHasPhotoSelection(), new MediaViewerConfigurator(this));
        overlayController.setEditable(viewModel.isReadOnly());
        mediaViewerView.setOverlayAdapter(overlayController);
        mediaViewerView.setMediaFullscreenHelper(new PagingFragmentRef(requireActivity()));
        mediaViewerView.setCurrentPosition(viewModel.getPosition());
        mediaViewerView.setMediaPositionListener(position -> {
            mediaViewerView.setCurrentPosition(position);
            return kotlin.Unit.INSTANCE;
        });
        disposables.add(viewModel.getMediaList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerDispatcher(this, 6), new app.callbacks3.CallbackDispatcher(this, 6)));
        disposables.add(viewModel.getEvents().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(this, 5), new app.callbacks3.CallbackDispatcher(this, 6)));
        disposables.add(viewModel.getErrors().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new app.callbacks3.CallbackDispatcher(this, 6)));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!preserveFullscreen) {
            exitFullscreenMode();
        }
        preserveFullscreen = false;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        mediaViewerView = null;
        super.onDestroyView();
    }

    public final void enterFullscreenMode() {
        if (mediaViewerView != null && !mediaViewerView.isFullscreen()) {
            mediaViewerView.toggleFullscreen();
        }
    }

    public final void exitFullscreenMode() {
        if (mediaViewerView != null && mediaViewerView.isFullscreen()) {
            mediaViewerView.toggleFullscreen();
        }
    }

    /**
     * Leaves the viewer: back inside a tab, or finishing the host activity outside one.
     */
    public final void handleBackPress() {
        exitFullscreenMode();
        finishHostActivity();
    }

    /**
     * Opens the trails list of the route; showAsMap opens it on its map.
     */
    public final void showRoute(TrailListDefinition route, TrailDb trailOnTop, boolean showAsMap) {
        exitFullscreenMode();
        openUserTrails(route, null, trailOnTop, showAsMap, true);
    }
}
