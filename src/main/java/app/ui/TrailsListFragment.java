/*
 * Shows a paged, searchable and filterable list of trails that a TrailListDefinition describes,
 * with a ZpasSearchFragment child that can take the list's place as a map. onCreate builds the
 * definition from saved state, from arguments, or as a default nearest-order search. onCreateView
 * gives the definition to a TrailsListDataSource that loads pages into the RecyclerView, and
 * markResumed adds pagination once the recycler is ready. Search, filter and trail screens report
 * back through onActivityResult, which swaps in a new definition, refreshes the search bar and
 * filter badge, and restarts loading. Top-level lists save whether the map was open in onPause and
 * reopen it in onStart.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.veldanix.dtomobile.TrailKind;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.datasource.TrailsListDataSource;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.FiltersActivity;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.NewOnlineMapsDialogActivity;
import com.veldanix.wikilocandroid.view.activities.SearchLocationForTraillistActivity;
import com.veldanix.wikilocandroid.view.activities.ShareWithQrDialogActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.views.SearchClicableTitle;

import app.maps.ui.TrailAdapter;
import app.bounds.GeoUtils;
import app.callbacks4.BaseActivity;
import app.callbacks4.ResultSupplier;
import app.activity.feed.ActivityItem;
import app.favorites.EditFavoriteListDialog;
import app.callbacks5.SwitchedCallback;
import app.location3.LocationCheckerFactory;
import app.location3.LocationUseCase;
import logging.ErrorLogger;
import app.misc.AnalyticsLogger;
import app.misc.BoldSpanFactory;
import app.misc.ColoredText;
import app.premium.PremiumFeature;
import app.callbacks2.SwitchingCallback;
import app.repository.TrailListStore;
import app.repository.TrailStore;
import app.sync2.LoggedUserProvider;
import app.trails.TrailListUtils;
import app.trails.TrailUuids;
import app.listeners.TrailActionListener;
import app.util.AppUtils;
import app.waypoint.DeferredValueProvider;
import geo.TrailListDefinition;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.RealmList;
import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;
import permissions.PermissionType;
import permissions.PermissionsController;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles trail and user taps from the list, clicks on its four buttons, and acts as host of the
 * map child, whose host field showMapFragment sets to this fragment.
 */
public class TrailsListFragment extends AbstractTabChildFragment implements TrailActionListener,
        View.OnClickListener, ZpasSearchFragment.ZpasHost {
    public static final int UNSET_VALUE = 0;
    /**
     * Request codes for startActivityForResult. onActivityResult handles SEARCH and FILTER the
     * same way, except that FILTER may re-apply the visible map area. OPEN_TRAIL only reloads the
     * list when its result is RESULT_OK.
     */
    private static final int REQUEST_CODE_SEARCH = 1;
    private static final int REQUEST_CODE_FILTER = 2;
    private static final int REQUEST_CODE_OPEN_TRAIL = 3;
    /**
     * Result code a search screen returns with a parsed deeplink in extraParsedDeeplink. It is
     * checked before the normal search path and is acted on only when the host activity is a
     * MainActivity.
     */
    private static final int RESULT_OPEN = -2;
    /**
     * Created in onCreateView and set to null in onDestroyView, so it exists only while the view
     * does. isReady tests it, and most view code dereferences it without a check.
     */
    public TrailsListDataSource trailsDataSource;

    public RecyclerView trailsRecycler;
    /**
     * Created on the first showMapFragment and kept after that. Hiding the map only hides its
     * container and pauses it.
     */
    public ZpasSearchFragment mapFragment;

    public SwipeRefreshLayout swipeRefresh;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public SearchClicableTitle searchTitle;
    public TextView listSubTitle;
    public TextView totalTrailsText;
    public TextView filterCountText;
    public TextView noResultText;
    public TextView noResultTitleText;
    public ViewGroup titleLayout;

    public Button mapButton;
    public Button filterButton;
    public Button noResultsButton;

    public ViewGroup noResultLayout;
    public ViewGroup mapContainer;
    public View filtersBar;
    public ImageView privateIcon;
    public MenuItem shareMenuItem;
    public MenuItem editMenuItem;
    /**
     * The current search. It is never null after onCreate, because a null definition throws there.
     * Some code edits it in place (clear, applyMapArea, updateSearchText). onActivityResult
     * replaces it and then points the data source at the new object.
     */
    public TrailListDefinition trailListDefinition;

    /**
     * True when the fragment was created with any arguments, or was saved as a sub-list. It
     * chooses back navigation over the logo, hides the QR control, and turns off map-state saving
     * in onStart and onPause.
     */
    public boolean isSubList;
    /**
     * Passed to showMapFragment from onListRefreshed as the reloadList flag. A new search or a
     * clear sets it to true. It becomes false after a filter change whose map area was applied.
     */
    public boolean reloadOnResume = true;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment. It defers
     * map padding and other work until pending layout or callbacks have finished.
     */
    public final Handler handler = new Handler();

    /**
     * Only top-level lists whose definition enables orgs set this. The data source's loading
     * indicator is then on while the list shows and off while the map shows.
     */
    public boolean showOrgs;
    public boolean showAsMap;
    public final Lazy<ErrorLogger> logger = KoinJavaComponent.inject(ErrorLogger.class);

    public CompositeDisposable disposables;
    public BoldSpanFactory boldSpanFactory;
    /**
     * Resolved from Koin when the field is set up, with the fragment's realm passed as a Lazy
     * parameter. onCreate uses it to look up a trail id given in the arguments.
     */
    public final TrailStore trailFinder = KoinJavaComponent.get(TrailStore.class, null, () -> org.koin.core.parameter.ParametersHolderKt.parametersOf(kotlin.LazyKt.lazyOf(getRealm())));
    /**
     * Used by the no-results retry in onClick to check for location permission, and to ask for it,
     * before a reload that needs location.
     */
    public final PermissionsController locationController = new PermissionsController(
            this,
            () -> requireContext(),
            new ResultSupplier(this, 4),
            PermissionType.LOCATION_IDLE,
            new TrailDeletedResultListener(this)
    );
    /**
     * Runs the IDLE location use case in onClick, with the reload as the action that follows it.
     */
    public final LocationCheckerFactory stateController = new LocationCheckerFactory(
            () -> requireActivity(),
            new DeferredValueProvider(this, 9)
    );
    /**
     * A trail opened from an unfiltered local-copy-only list while it was still not marked for
     * upload. markResumed checks it once on return, then clears it.
     */
    public TrailDb pendingTrail;

    public TrailsListFragment() {
        // Required empty public constructor
    }

    /**
     * Consumes back only to close the map's overlay panel while it is visible. In every other case
     * it returns false so the press goes on to the host.
     */
    @Override
    public boolean handlesBackPress() {
        if (isMapVisible() && mapFragment != null) {
            View overlayPanel = mapFragment.zpasPanel;
            if (overlayPanel != null && overlayPanel.getVisibility() == View.VISIBLE) {
                mapFragment.hideZpasPanel();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state comes before arguments, so a recreated fragment keeps the search the user
        // changed. With neither, the default nearest-order definition is used and the fragment
        // stays top-level.
        trailListDefinition = savedInstanceState != null ? createUsingSavedInstanceState(savedInstanceState) : createUsingArguments();
        // Later methods use the definition without null checks, so a missing one fails here, at
        // creation.
        if (trailListDefinition == null) throw new RuntimeException("TrailsList with null trailListDefinition");
        // A true argsShowAsMap makes onCreateView open the map right away.
        if (getArguments() != null) {
            showAsMap = getArguments().getBoolean("argsShowAsMap", false);
        }

        // Failures while registering listeners are logged rather than rethrown, so the list still
        // opens. The preview listener is registered only for locally saved lists.
        try {
            if (trailListDefinition.locallySaved) {
                getParentFragmentManager().setFragmentResultListener("requestShowTrailPreview", this,
                        new SwitchingCallback(this, 20));
            }
            getParentFragmentManager().setFragmentResultListener("requestListenDeleteTrail", this,
                    new TrailDeletedResultListener(this));
        } catch (Exception e) {
            logger.getValue().logException(e);
        }
        // The bold font that updateResultsView uses for the trail count.
        Typeface boldTf = ResourcesCompat.getFont(getContext(), R.font.family_roboto_bold);
        boldSpanFactory = new BoldSpanFactory(boldTf);

        AndroidUtils.logToFile("TrailListFragment onCreate");
        // Must run after the definition is created, because creating it is what sets isSubList.
        // Sub-lists never show orgs.
        showOrgs = !isSubList && trailListDefinition.isEnableOrgs();
        Bundle arguments = getArguments();
        // A trail id in the arguments goes through openTrailOnTop, which keeps it only under the
        // local-copy conditions. Long.MIN_VALUE is the default passed to findById when the key
        // maps to no long.
        if (arguments != null && arguments.containsKey("argsTrailIdOpenedOnTop")) {
            TrailDb trailDb = trailFinder.findById(arguments.getLong("argsTrailIdOpenedOnTop", Long.MIN_VALUE));
            openTrailOnTop(trailDb);
        }
    }

    /**
     * Paired with onSaveInstanceState. The sub-list flag is restored together with the definition
     * so the header is laid out the same way.
     */
    private TrailListDefinition createUsingSavedInstanceState(Bundle savedInstanceState) {
        isSubList = savedInstanceState.getBoolean("extraSubList");
        return TrailListDefinition.fromBundle(savedInstanceState);
    }

    /**
     * Any arguments bundle marks a sub-list, even one whose definition cannot be read. onCreate
     * then throws.
     */
    private TrailListDefinition createUsingArguments() {
        TrailListDefinition trailListDefinition;
        if (getArguments() != null) {
            isSubList = true;
            return TrailListDefinition.fromBundle(getArguments());
        } else {
            trailListDefinition = TrailListDefinition.createNearestOrder();
        }
        return trailListDefinition;
    }

    /**
     * Builds pagination once for each data source, shows the upload message for a pending trail,
     * then fixes the map padding after a short delay.
     */
    @Override
    public void markResumed() {
        super.markResumed();

        TrailsListDataSource source = trailsDataSource;
        // paginate is null only for a data source that has no binding yet. Each new view therefore
        // gets one Paginate, which onDestroyView unbinds.
        if (source != null && source.paginate == null) {
            // sets up paging of the trails list
            RecyclerView recyclerView = source.recyclerView;
            com.paginate.recycler.LoadingListItemCreator loadingItemCreator = com.paginate.recycler.LoadingListItemCreator.DEFAULT;
            // Paginate can only attach to a recycler that has both an adapter and a layout
            // manager. A missing one fails here with a clear message.
            if (recyclerView.getAdapter() == null) {
                throw new IllegalStateException("Adapter needs to be set!");
            }
            if (recyclerView.getLayoutManager() == null) {
                throw new IllegalStateException("LayoutManager needs to be set on the RecyclerView");
            }
            // The span lookup is the library's default one for the recycler's layout manager.
            source.paginate = com.paginate.Paginate.with(recyclerView, source).setLoadingTriggerThreshold(4).addLoadingListItem(true).setLoadingListItemCreator(loadingItemCreator).build();
        }
        if (pendingTrail != null) {
            // The message appears only if the trail is still valid, the list is unfiltered and
            // local-copy-only, and the trail now counts as own and no longer as not marked for
            // upload. That is, it was uploaded after it was opened.
            if (pendingTrail.isValid() && trailListDefinition.hasNoFilters() && trailListDefinition.localCopyOnly && TrailListUtils.isInList(pendingTrail, TrailListDb.Type.own) && !TrailListUtils.isInList(pendingTrail, TrailListDb.Type.notMarkedToUpload)) {
                FragmentActivity activity = getActivity();
                if (activity != null)
                    app.snackbar.ErrorLogger.showMessage(getString(R.string.trailList_localCopyOnly_trailUploadedToVeldanix), activity);
            }
            // Cleared whether or not the message was shown, so each opening is checked once.
            pendingTrail = null;
        }
        // The 100 ms delay lets the app bar settle its height before updateMapPadding reads it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMapPadding(true);
            }
        }, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A deeplink chosen in the search screen is opened through MainActivity and leaves this
        // list's search unchanged.
        if (REQUEST_CODE_SEARCH == requestCode && RESULT_OPEN == resultCode
                && getActivity() instanceof MainActivity) {
            ActivityItem deeplink = data.getParcelableExtra("extraParsedDeeplink");
            ((MainActivity) requireActivity()).openTarget(
                    deeplink,
                    true,
                    false
            );
            return;
        }

        // Other request codes are only expected as OPEN_TRAIL with RESULT_OK, which reloads the
        // list. Any other combination is reported.
        if (REQUEST_CODE_SEARCH != requestCode && REQUEST_CODE_FILTER != requestCode) {
            if (REQUEST_CODE_OPEN_TRAIL == requestCode && Activity.RESULT_OK == resultCode) {
                trailsDataSource.restartLoading();
            } else {
                AndroidUtils.reportException(new RuntimeException("activityResult not recognized " + requestCode), true);
            }
        } else if (Activity.RESULT_OK == resultCode && data != null) {
            // Search and filter screens return a whole new definition in the extras. A missing one
            // is reported and the current search is kept.
            TrailListDefinition searchParametes = TrailListDefinition.fromBundle(data.getExtras());
            if (searchParametes == null) {
                AndroidUtils.reportException(new RuntimeException("activityResult without trailListDefinition"), true);
                return;
            }
            AndroidUtils.logToFile("TrailListFragment onActivityResult Ok. trailListDef " + searchParametes.toString());

            // A result asking for a user profile opens it and keeps the current search. The call
            // is posted so it runs after this callback returns.
            if (searchParametes.openUserProfile != null) {
                final TrailListDefinition finalSearchParametes = searchParametes;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        openMapFragment(finalSearchParametes.openUserProfile.getId(),null);
                    }
                });
                return;
            }
            reloadOnResume = true;
            trailListDefinition = searchParametes;
            // After a filter change with the map in search mode, the visible map bounds become the
            // location. If that worked, reloadOnResume turns false, so the next onListRefreshed
            // passes false to the map.
            if (requestCode == REQUEST_CODE_FILTER) {
                if (mapFragment != null && mapFragment.searching) {
                    reloadOnResume = !applyMapArea();
                }
            } else {
                // A search result carries its own searchDescription, so only the bar needs
                // redrawing.
                updateSearchBar();
            }
            updateFilterCount();
            // The data source holds its own reference to the definition, so it must be pointed at
            // the new one before the reload.
            trailsDataSource.trailListDefinition = trailListDefinition;
            trailsDataSource.restartLoading();
        } else if (Activity.RESULT_OK == resultCode) {
            AndroidUtils.reportException(new RuntimeException("activityResult for Search Ok without data"), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trails_list, container, false);
        // A fresh CompositeDisposable for each view. onDestroyView disposes it, and subscriptions
        // from onViewCreated are added to it as well.
        disposables = new CompositeDisposable();
        toolbar = view.findViewById(R.id.toolbar);
        trailsRecycler = view.findViewById(R.id.list);
        swipeRefresh = view.findViewById(R.id.rfList);
        mapContainer = view.findViewById(R.id.lyMapView);
        mapButton = view.findViewById(R.id.btMap);
        filterButton = view.findViewById(R.id.btFilter);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        searchTitle = view.findViewById(R.id.btSearch);
        listSubTitle = view.findViewById(R.id.txtListSubTitle);
        totalTrailsText = view.findViewById(R.id.txtTotalTrails);
        filterCountText = view.findViewById(R.id.txtNumfilters);
        noResultText = view.findViewById(R.id.txtNoResult);
        noResultTitleText = view.findViewById(R.id.txtNoResultTitle);
        noResultsButton = view.findViewById(R.id.btNoResults);
        noResultLayout = view.findViewById(R.id.lyNoResult);
        TextView listTitle = view.findViewById(R.id.txtListTitle);
        privateIcon = view.findViewById(R.id.imgPrivate);
        View logo = view.findViewById(R.id.imgLogo);
        titleLayout = view.findViewById(R.id.lyTitle);
        filtersBar = view.findViewById(R.id.lyFiltersBar);

        // Sets every item animation to zero duration, so loading and refreshing pages swap rows
        // without animating.
        RecyclerView.ItemAnimator itemAnimator = trailsRecycler.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setAddDuration(0);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
        }
        mapButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        searchTitle.setOnClickListener(this);
        noResultsButton.setOnClickListener(this);
        // Clearing drops the location, the trail id, the free text and the description but keeps
        // the filters, then reloads the list and redraws the map zones.
        searchTitle.setListener(new SearchClicableTitle.SearchClickListener() {
            @Override
            public void onClearClicked() {
                reloadOnResume = true;
                trailListDefinition.resetLocation();
                trailListDefinition.setTrailId(null);
                trailListDefinition.setText(null);
                trailListDefinition.searchDescription = null;
                trailsDataSource.restartLoading();
                if (mapFragment != null) {
                    mapFragment.redrawZones();
                }
            }
        });
        if (isSubList) {
            logo.setVisibility(View.GONE);
            setupBackNavigation(toolbar);
            String userName = null;
            Bundle arguments = getArguments();
            if (arguments != null && arguments.containsKey("argsUserName")) {
                userName =  arguments.getString("argsUserName");
            }
            // Lists that are not local and are either not favorites, or favorites of an org or of
            // the last logged-in user, keep the filter bar and search. Local lists and other
            // users' favorite lists get a fixed title header with the app bar pinned.
            if (!trailListDefinition.locallySaved && (trailListDefinition.getTrailKind() != TrailKind.favoriteTrails || trailListDefinition.userIsOrg || (trailListDefinition.getUserId() != null && trailListDefinition.getUserId().longValue() == LoggedUserProvider.getLastUserId()))) {
                updateFilterCount();
                if (userName != null) {
                    listTitle.setText(userName);
                    titleLayout.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(trailListDefinition.listName)) {
                    listSubTitle.setVisibility(View.GONE);
                } else {
                    listSubTitle.setVisibility(View.VISIBLE);
                    listSubTitle.setText(trailListDefinition.listName);
                }
            } else {
                filtersBar.setVisibility(View.GONE);
                searchTitle.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                hideAppBar();
                // Other users' favorite lists use the owner's name as the title. Local lists use
                // the list name. The subtitle is only made visible here, and updateResultsView
                // fills it because the filters bar is hidden.
                if (!trailListDefinition.locallySaved && userName != null) {
                    listSubTitle.setVisibility(View.VISIBLE);
                    listTitle.setText(userName);
                } else {
                    listTitle.setText(trailListDefinition.listName);
                }
                // The compact header shrinks the toolbar to the standard action-bar height.
                AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                float abSize = getContext().getResources().getDimension(
                        R.dimen.abc_action_bar_default_height_material);
                layoutParams.height = (int) abSize;
                toolbar.setLayoutParams(layoutParams);
            }
            // The edit and share menu is inflated only when at least one of the two items can be
            // shown. updateMenuVisibility then hides whichever does not apply.
            if (trailListDefinition.isOwnFavoriteList() || trailListDefinition.canSaveFavoriteList()) {
                // Copied into an effectively final local so the menu listener can capture it.
                String finalUserName = userName;
                toolbar.inflateMenu(R.menu.menu_favorite_list);
                editMenuItem = toolbar.getMenu().findItem(R.id.btEdit);
                shareMenuItem = toolbar.getMenu().findItem(R.id.btShare);

                // Also balances the title's margins against the icons it shows, so it must run
                // after both items have been looked up.
                updateMenuVisibility();
                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.btEdit) {
                            EditFavoriteListDialog.Companion.newInstance(
                                    trailListDefinition.getFavoriteListId())
                                            .showIn(getActivity());
                        } else if (item.getItemId() == R.id.btShare) {
                            Intent shareIntent = new Intent(getContext(),
                                    ShareWithQrDialogActivity.class);
                            // Share links need both a list id and an owner id. Without them the
                            // problem is reported.
                            if (trailListDefinition.getFavoriteListId() != null && trailListDefinition.getUserId() != null) {
                                shareIntent.putExtra("extraName", trailListDefinition.listName);
                                shareIntent.putExtra("extraLink", trailListDefinition.getFavoriteListUrl(false));
                                shareIntent.putExtra("extraShortLink", trailListDefinition.getFavoriteListUrl(true));
                                shareIntent.putExtra("extraListId", trailListDefinition.getFavoriteListId());
                                shareIntent.putExtra("extraUserName", finalUserName);
                            } else {
                                AndroidUtils.reportException(new RuntimeException("No valid list to share"), true);
                            }
                            startActivity(shareIntent);
                        }
                        return true;
                    }
                });
            }

        } else {
            logo.setVisibility(View.VISIBLE);
        }

        // The QR control appears only on top-level lists.
        searchTitle.setQrVisibility(!isSubList);

        // Built after the header is set up. Only top-level lists pass true as the last argument.
        trailsDataSource = new TrailsListDataSource(trailListDefinition, trailsRecycler,
                (BaseActivity) getActivity(), this, !isSubList);
        // Tells the data source to show its loading indicator on lists that show orgs.
        // showMapFragment turns it off while the map shows.
        if (showOrgs) {
            trailsDataSource.setLoadingIndicator(true);
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                trailsDataSource.restartLoading();
            }
        });

        // Any change in logged-in state reloads the list, since what it shows can depend on who is
        // logged in.
        disposables.add(LoggedUserProvider.observeLoggedInState(getRealm())
                .subscribe(state -> trailsDataSource.restartLoading()));
        updateSearchText();

        // Opens the map at start when the arguments ask for it and it is not already visible.
        if (showAsMap && !isMapVisible()) {
            showMapFragment(true);
        }
        updateFilterCount();

        // Added to the view's disposables so the subscription ends with the view.
        disposables.add(observeResumed().subscribe(new SwitchedCallback(this, 1)));
        return view;
    }

    /**
     * Called with false, it re-posts itself with true so the measurement happens after pending
     * layout. Called with true, it pads the top of the map by the app bar height when the bar is
     * visible, or 0 when it is not, for example 168 px then 0. It requests layout only when the
     * padding actually changes.
     */
    public void updateMapPadding(boolean tryAgain) {
        if (!tryAgain) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateMapPadding(true);
                }
            });
            return;
        }
        int top = 0;
        if (appBarLayout.getVisibility() == View.VISIBLE) {
            top = appBarLayout.getHeight();
        }
        if (mapContainer != null && mapContainer.getPaddingTop() != top) {
            mapContainer.setPadding(0, top, 0, 0);
            mapContainer.requestLayout();
        }
    }

    /**
     * Expands the bar without animation and clears its scroll flags, which pins it in place.
     * onClick and updateResultsView restore scroll, enterAlways and snap when the list is shown
     * again.
     */
    public void hideAppBar() {
        appBarLayout.setExpanded(true, false);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setScrollFlags(0);
    }

    /**
     * Releases view-bound pieces before super. Unbinding Paginate detaches it from the recycler.
     * The adapter's disposables are cleared, which leaves the container reusable, unlike dispose.
     * Setting the data source to null makes isReady false and lets markResumed build a new
     * Paginate for the next view.
     */
    @Override
    public void onDestroyView() {
        TrailsListDataSource source = trailsDataSource;
        com.paginate.Paginate paginate = source.paginate;
        if (paginate != null) {
            paginate.unbind();
        }
        TrailAdapter adapter = source.adapter;
        adapter.disposables.clear();
        adapter.resetImpressions();
        trailsDataSource = null;
        disposables.dispose();
        super.onDestroyView();
    }

    /**
     * Paired with createUsingSavedInstanceState, which reads back both the sub-list flag and the
     * definition.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("extraSubList", isSubList);
        trailListDefinition.saveToBundle(outState);
    }

    @Override
    public void onClick(final View view) {
        // The premium check covers the map, filter and search buttons. No-results actions that
        // forward to those buttons through onClick pass through the same check.
        if (trailListDefinition.needPremiumForSearch && !LoggedUserProvider.hasPremiumFeatures(getRealm()) && (
                view == mapButton ||
                        view == filterButton ||
                        view == searchTitle)
        ) {
            PaywallActivity.start(requireActivity(), PremiumFeature.THIRD_PARTY_TRAILS_SEARCH);
            return;
        }
        if (view == mapButton) {
            // Going back to the list hides and pauses the map, restores the scrolling app bar and
            // the orgs loading indicator, and shows the no-results button again when it still has
            // a tag.
            if (isMapVisible()) {
                mapButton.setText(R.string.trailList_buttonMap);
                mapContainer.setVisibility(View.GONE);
                mapFragment.markPaused();
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                if (showOrgs) {
                    trailsDataSource.setLoadingIndicator(true);
                }
                if (noResultsButton.getTag() != null) {
                    noResultsButton.setVisibility(View.VISIBLE);
                }
            } else {
                AppDependencies.INSTANCE.getAnalyticsLogger().logEvent(
                        AnalyticsLogger.AnalyticsEvent.MAP_SEARCH, null);
                showMapFragment(true);
                NewOnlineMapsDialogActivity.Companion.showIfNeeded(getActivity());
            }
        } else if (view == filterButton) {
            // Filters need a logged-in user. Otherwise the login chooser opens and the filter
            // screen does not.
            if (!LoggedUserProvider.isLoggedIn()) {
                SignupLoginChooserActivity.startChooserForFragment(this, false, 0);
            } else {
                Intent intent = new Intent(getContext(), FiltersActivity.class);
                trailListDefinition.saveToIntent(intent);
                startActivityForResult(intent,
                        REQUEST_CODE_FILTER, null);
            }

        } else if (view == searchTitle) {
            Intent intent = new Intent(getContext(), SearchLocationForTraillistActivity.class);
            trailListDefinition.saveToIntent(intent);
            startActivityForResult(intent, REQUEST_CODE_SEARCH, null);

        } else if (view == noResultsButton && view.getTag() != null) {
            // updateResultsView sets the tags: 1 retries the search, 2 opens filters, 3 opens
            // search, and 4 shows the map.
            if (view.getTag().equals(1)) {
                // A retry that needs location runs only once location permission is granted.
                if (!trailListDefinition.needsLocation()) {
                    trailsDataSource.restartLoading();
                } else if (locationController.checkAndAskPermissions()) {
                    stateController.runUseCase(LocationUseCase.IDLE, () -> trailsDataSource.restartLoading());
                }
            } else if (view.getTag().equals(2)) {
                onClick(filterButton);
            } else if (view.getTag().equals(3)) {
                onClick(searchTitle);
            } else if (view.getTag().equals(4)) {
                onClick(mapButton);
            }
        }
    }

    /**
     * Keeps a trail only for an unfiltered local-copy-only list, and only while the trail is still
     * marked as not to upload. markResumed checks it on return.
     */
    public void openTrailOnTop(TrailDb trail) {
        if (trail != null && trailListDefinition.hasNoFilters()
                && trailListDefinition.localCopyOnly && TrailListUtils.isInList(trail, TrailListDb.Type.notMarkedToUpload)) {
            pendingTrail = trail;
        }
    }

    @Override
    public void onTrailClick(TrailDb trail) {
        // Favorite lists owned by an org pass the list's user id as the organization id. Every
        // other list passes 0.
        long trailOrganizationId = trailListDefinition.getTrailKind() == TrailKind.favoriteTrails
                && trailListDefinition.userIsOrg ? trailListDefinition.getUserId() : 0;
        // Recorded before navigating, so the upload check in markResumed applies to the trail just
        // opened.
        openTrailOnTop(trail);
        if (canNavigate()) {
            openTrailDetail(trail, false,
                    null, trailOrganizationId,
                    true, false, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only lists with a positive favorite-list id observe their stored record.
        // TrailListConsumer receives each emission, and a list missing from the store goes
        // straight to the error consumer.
        if (trailListDefinition.getFavoriteListId() != null && trailListDefinition.getFavoriteListId() > 0) {
            TrailListStore trailListStore = KoinJavaComponent.get(TrailListStore.class, null, () -> org.koin.core.parameter.ParametersHolderKt.parametersOf(kotlin.LazyKt.lazyOf(getRealm())));
            TrailListDb trailList = trailListStore.findTrailList(trailListDefinition.getFavoriteListId(), trailListDefinition.getUserId().intValue());
            Flowable<TrailListDb> flowable = (trailList == null) ?
                    Flowable.error(new RuntimeException("No trail List found")) :
                    trailList.asFlowable();

            disposables.add(flowable
                    .subscribe(
                            new TrailListConsumer(this),
                            new ErrorLoggingConsumer()
                    )
            );
        }
    }

    @Override
    public void onNoOrgClick() {
        if (canNavigate()) {
            // Opens the orgs list as a child fragment only when navigation is allowed.
            pushChildFragment(new OrgsListFragment(), true, false);
        }
    }

    /**
     * Replaces the location with the map's current bounds and describes the search as the map
     * area, adding the free text when there is some. It returns false when no map is visible,
     * which keeps reloadOnResume true in onActivityResult.
     */
    public boolean applyMapArea() {
        if (mapFragment != null && isMapVisible()) {
            trailListDefinition.resetLocation();
            MapControl mapControl = mapFragment.mapFragment.getMapControl();
            trailListDefinition.setBbox(GeoUtils.toBbox(mapControl != null ? mapControl.getBounds() : null));
            if (TextUtils.isEmpty(trailListDefinition.getText())) {
                trailListDefinition.searchDescription = getString(R.string.searchbar_mapArea);
            } else {
                trailListDefinition.searchDescription = getString(R.string.searchbar_mapAreaWithText,
                        trailListDefinition.getText());
            }
            updateSearchBar();
            return true;
        }
        return false;
    }

    /**
     * Gives the map up to 16 trails starting at the list's first visible row. For 100 trails with
     * row 10 at the top, it gives rows 10 to 25. With row 95 at the top, the window shifts back to
     * 84 to 99. For 5 trails it gives rows 0 to 4, because the start is clamped to 0.
     */
    public void showMapFragment(boolean reloadList) {
        mapButton.setText(R.string.trailList_buttonList);
        if (showOrgs) {
            trailsDataSource.setLoadingIndicator(false);
        }
        TrailListDb list = trailsDataSource.trailList;
        RealmList<TrailDb> realmTrails = list != null ? list.getTrails() : null;
        // A missing list counts as empty, so no trails are passed and the map gets no uuid extra.
        if (realmTrails == null) realmTrails = new RealmList<>();
        ArrayList<TrailDb> trails = null;
        // An invalidated Realm list is skipped, so its rows are not read.
        if (realmTrails.isValid() && realmTrails.size() > 0) {
            int firstVisibleItem = ((LinearLayoutManager) trailsRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisibleItem = firstVisibleItem + 15;
            if (lastVisibleItem >= realmTrails.size()) {
                lastVisibleItem = realmTrails.size() - 1;
                firstVisibleItem = lastVisibleItem - 15;
            }
            firstVisibleItem = Math.max(0, firstVisibleItem);

            trails = new ArrayList<>();
            for (int i = firstVisibleItem; i < lastVisibleItem + 1; i++) {
                trails.add(realmTrails.get(i));
            }
        }

        // Map mode pins the app bar, then re-pads the map once layout has run.
        hideAppBar();
        updateMapPadding(false);
        // The first show creates the child with the trail uuids and the definition in its
        // arguments. Later shows push the same data through updateTrails together with the reload
        // flag.
        if (mapFragment == null) {
            mapFragment = new ZpasSearchFragment();
            Bundle bundle = new Bundle();
            if (trails != null && !trails.isEmpty()) {
                bundle.putStringArrayList("extraTrailUuids", TrailUuids.toUuidList(trails));
            }
            trailListDefinition.saveToBundle(bundle);
            mapFragment.setArguments(bundle);
            mapFragment.host = this;
            mapFragment.setEmptyText(getResultsMessage(false));
            FragmentManager fm = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.lyMapView, mapFragment, null);
            ft.commit();
        } else {
            mapFragment.updateTrails(trails, reloadList, trailListDefinition);
        }
        mapContainer.setVisibility(View.VISIBLE);

        // Resumed after it becomes visible. The no-results button is hidden while the map covers
        // the list, and its tag is kept.
        mapFragment.markResumed();
        noResultsButton.setVisibility(View.GONE);
    }

    @Override
    public void onUserClick(UserDb user) {
        // Opens the tapped user's profile.
        openMapFragment(user.getId(),null);
    }

    public List<WlSearchLocation> getSearchLocations() {
        return AppUtils.getPointsWithZoneType(trailListDefinition);
    }

    public int countZpas() {
        return AppUtils.getPointCount(trailListDefinition);
    }

    /**
     * Counts the definition's points whose zone type is PASS, and returns 0 when there are no
     * points. For example, points PASS, other, PASS give 2.
     */
    public int countPassLocations() {
        Iterable<WlSearchLocation> points = trailListDefinition.getPoints();
        ArrayList<WlSearchLocation> passLocations;
        if (points != null) {
            passLocations = new ArrayList<>();
            for (WlSearchLocation point : points) {
                if (point.getZoneType() == WlSearchLocation.ZoneType.PASS) {
                    passLocations.add(point);
                }
            }
        } else {
            passLocations = null;
        }
        if (passLocations == null) {
            return 0;
        }
        return passLocations.size();
    }

    /**
     * Stops the swipe-refresh spinner. If the map exists, it hides the map's progress and, while
     * the map is visible, refreshes it with reloadOnResume as the reload flag.
     */
    public void onListRefreshed() {
        swipeRefresh.setRefreshing(false);
        if (mapFragment != null) {
            mapFragment.hideProgress();
            if (mapContainer.getVisibility() == View.VISIBLE) {
                showMapFragment(reloadOnResume);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Top-level lists reopen the map if it was showing at the last pause. The runnable is
        // posted rather than run directly.
        if (!isSubList && mapContainer.getVisibility() != View.VISIBLE
                && AppDependencies.INSTANCE.getSharedPreferences()
                .getBoolean("prefsShowingMap", false)) {
            handler.postDelayed(new DelayedRetryRunnable(this, false), 0);
        }
    }

    /**
     * The map can be shown once the view and its data source exist.
     */
    public boolean isReady() {
        return getView() != null && trailsDataSource != null;
    }

    /**
     * The favorite list could not be read: the list gives way to the no-result text.
     */
    public void showErrorState() {
        privateIcon.setVisibility(View.GONE);
        trailsRecycler.setVisibility(View.INVISIBLE);
        noResultLayout.setVisibility(View.VISIBLE);
        noResultsButton.setVisibility(View.GONE);
        noResultTitleText.setVisibility(View.GONE);
        noResultText.setText(R.string.common_error_trailListNotAvailable);
    }

    /**
     * The container's visibility is the only record of map mode. It reads false before the view
     * exists.
     */
    public boolean isMapVisible() {
        return mapContainer != null && mapContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds the description from the point count and the free text. With no points and no text it
     * is null. With no points and some text it is the quoted text. With points it is a plural
     * string with the count, for example 2 points and "lake" use the with-free-text plural.
     */
    public void updateSearchText() {
        if (AppUtils.getPointCount(trailListDefinition) == 0) {
            if (TextUtils.isEmpty(trailListDefinition.getText())) {
                trailListDefinition.searchDescription = null;
            } else {
                trailListDefinition.searchDescription = getString(R.string.searchbar_quotedFreeText,
                        trailListDefinition.getText());
            }
        } else {
            int zpas = AppUtils.getPointCount(trailListDefinition);
            if (TextUtils.isEmpty(trailListDefinition.getText())) {
                trailListDefinition.searchDescription = getContext().getResources()
                        .getQuantityString(R.plurals.searchbar_zpas, zpas, zpas);
            } else {
                trailListDefinition.searchDescription = getContext().getResources()
                        .getQuantityString(R.plurals.searchbar_zpasWithFreeText, zpas, zpas, trailListDefinition.getText());
            }
        }
        updateSearchBar();
    }

    public void updateSearchBar() {
        searchTitle.setTitle(trailListDefinition.searchDescription,
                getString(R.string.searchbar_findTrails));
    }

    /**
     * Runs only when the menu was inflated. It starts from the list-arrow width, subtracts the
     * minimum width of each visible icon, and turns a positive remainder into a right margin or a
     * negative one into a left margin. For example, 48 minus 24 for edit alone gives a right
     * margin of 24, and 48 minus 24 minus 24 gives no margins.
     */
    public void updateMenuVisibility() {
        if (editMenuItem != null) {
            editMenuItem.setVisible(trailListDefinition.isOwnFavoriteList());
            shareMenuItem.setVisible(trailListDefinition.canSaveFavoriteList());
            float listArrowWidth = getResources().getDimension(R.dimen.listArrowWidth);
            if (trailListDefinition.isOwnFavoriteList()) {
                listArrowWidth -= editMenuItem.getIcon().getMinimumWidth();
            }
            if (trailListDefinition.canSaveFavoriteList()) {
                listArrowWidth -= shareMenuItem.getIcon().getMinimumWidth();
            }
            Toolbar.LayoutParams layoutParams =
                    (Toolbar.LayoutParams) titleLayout.getLayoutParams();
            if (listArrowWidth > 0f) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = (int) listArrowWidth;
            } else {
                layoutParams.leftMargin = (int) -listArrowWidth;
                layoutParams.rightMargin = 0;
            }
            titleLayout.setLayoutParams(layoutParams);
        }
    }

    public void updateResultsView(int trailsCount, boolean isTextSearch) {
        // A hidden filters bar marks the compact header, where the subtitle takes the info text in
        // place of the total label.
        boolean fullscreenMap = filtersBar.getVisibility() != View.VISIBLE;
        TextView infoLabel = fullscreenMap ? listSubTitle : totalTrailsText;
        // No trails while the data source is still active means loading, so the label is blanked
        // rather than showing zero.
        if (trailsCount == 0 && trailsDataSource.isActive()) {
            infoLabel.setText("");
        } else {
            // Formatted for the locale, so 1234 appears with the locale's grouping. The compact
            // header shows the lowercased list name in place of the count.
            String count = NumberFormat.getIntegerInstance().format(trailsCount);
            String listName;
            if (fullscreenMap && (listName = trailListDefinition.listName) != null) {
                infoLabel.setText(listName.toLowerCase());
            } else {
                ColoredText resultsText = new ColoredText();
                resultsText.appendText(getString(R.string.trailList_trailCount));
                resultsText.appendStyled(String.valueOf(count), boldSpanFactory);
                infoLabel.setText(resultsText);
            }
        }
        // No trails and loading finished: the no-results panel is shown, pinned under the app bar,
        // with at most one action button.
        if (trailsCount == 0 && !trailsDataSource.isActive()) {
            updateMapPadding(false);
            trailsRecycler.setVisibility(View.INVISIBLE);
            noResultLayout.setVisibility(View.VISIBLE);
            noResultsButton.setVisibility(View.VISIBLE);
            hideAppBar();
            String zeroTrailsResultsMessage = getString(AppUtils.getZeroTrailsMessageRes(trailListDefinition));
            String button;
            int buttonTag = 0;
            // Text searches and lists that need location get a retry (tag 1). Other lists that are
            // not local pick the first match among active filters (2), free text (3), or a bbox or
            // initial point (4). Local lists, and lists with none of these, get no button.
            if (!isTextSearch && !trailListDefinition.needsLocation()) {
                if (!trailListDefinition.locallySaved) {
                    if (trailListDefinition.countActiveFilters() > 0) {
                        button = getString(R.string.trailList_zeroResults_changeFilters);
                        buttonTag = 2;
                    } else if (!TextUtils.isEmpty(trailListDefinition.getText())) {
                        button = getString(R.string.trailList_zeroResults_textSearch);
                        buttonTag = 3;
                    } else if (trailListDefinition.getBbox() != null
                            || trailListDefinition.getInitialPoint() != null) {
                        button = getString(R.string.trailList_zeroResults_showMap);
                        buttonTag = 4;
                    } else {
                        button = null;
                    }
                } else {
                    button = null;
                }
            } else {
                button = getString(R.string.trailList_zeroResults_retrySearch);
                buttonTag = 1;
            }

            // With no action, the button is invisible and has no tag, so onClick ignores it and
            // hiding the map does not bring it back.
            if (button == null) {
                noResultsButton.setVisibility(View.INVISIBLE);
                noResultsButton.setTag(null);
            } else {
                noResultsButton.setVisibility(View.VISIBLE);
                noResultsButton.setText(button);
                noResultsButton.setTag(buttonTag);
            }
            // On the map the button is hidden but keeps its tag, so going back to the list shows
            // it again.
            if (mapContainer.getVisibility() == View.VISIBLE) {
                noResultsButton.setVisibility(View.INVISIBLE);
            }
            noResultText.setText(zeroTrailsResultsMessage);
            // own trails and own favorites get a title when they are still empty
            int zeroTrailsNoSearchFrameRes = 0;
            if (!isTextSearch) {
                Long userId = trailListDefinition.getUserId();
                long lastUserId = LoggedUserProvider.getLastUserId();
                if (userId != null && userId.longValue() == lastUserId
                        && (trailListDefinition.getTrailKind() == TrailKind.ownTrails
                        || trailListDefinition.getTrailKind() == TrailKind.favoriteTrails)) {
                    zeroTrailsNoSearchFrameRes = R.string.trailList_zeroTrails_noTrailsYet;
                }
            }
            // The titled variant aligns the text to the start, and the plain message is centered.
            if (zeroTrailsNoSearchFrameRes > 0) {
                noResultTitleText.setVisibility(View.VISIBLE);
                noResultTitleText.setText(zeroTrailsNoSearchFrameRes);
                noResultText.setGravity(Gravity.START);
            } else {
                noResultTitleText.setVisibility(View.GONE);
                noResultText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // The map shows the same empty message as the list, or the map-specific one for a bbox
            // search.
            if (mapFragment != null) {
                mapFragment.setEmptyText(getResultsMessage(isTextSearch));
            }
        } else {
            // Results exist: app bar scrolling is re-enabled unless the map pins the bar, and the
            // button's tag is cleared so an old action cannot run.
            if (!isMapVisible()) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            }
            noResultLayout.setVisibility(View.INVISIBLE);
            noResultsButton.setVisibility(View.GONE);
            noResultsButton.setTag(null);
            trailsRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Top-level lists store map mode for onStart. apply writes in the background.
        if (!isSubList) {
            boolean hasMap = mapContainer.getVisibility() == View.VISIBLE;
            SharedPreferences.Editor editor = AppDependencies.INSTANCE.getSharedPreferences().edit();
            editor.putBoolean("prefsShowingMap", hasMap);
            editor.apply();
        }
    }

    @Override
    public String getScreenName() {
        return "TrailsList";
    }

    public void updateFilterCount() {
        // A null definition counts as zero filters. The badge is hidden at zero but still receives
        // the text.
        int filterCount = trailListDefinition != null ? trailListDefinition.countActiveFilters() : 0;
        filterCountText.setVisibility(filterCount == 0 ? View.INVISIBLE : View.VISIBLE);
        filterCountText.setText(String.valueOf(filterCount));
    }

    public String getResultsMessage(boolean isTextSearch) {
        // Returns empty text when the fragment is detached. Searches with a bbox get the
        // map-specific message unless they are text searches.
        if (getContext() == null) return "";
        if (isTextSearch || trailListDefinition.getBbox() == null) {
            return getString(AppUtils.getZeroTrailsMessageRes(trailListDefinition));
        }
        return getString(R.string.trailList_map_noResults);
    }
}
