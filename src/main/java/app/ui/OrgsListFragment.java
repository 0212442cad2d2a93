/*
 * Lists organizations in a RecyclerView, fetching them for the logged-in user when the view is
 * created and opening an organization's map on click. Results go to ActionDispatcher kind 27 and
 * errors to SwitchingCallback kind 28. The fetch lives in a CompositeDisposable created per view
 * and disposed in onDestroyView, along with the subscriptions of an impression tracker attached to
 * the list.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.ApiResultMapper;
import app.callbacks2.SwitchingCallback;
import app.callbacks3.ActionDispatcher;
import app.clicks.ActivityClickListener;
import app.maps.ui.OrgListAdapter;
import app.maps.ui.RealmBackedPagerAdapter;
import app.misc.OrgImpressionTracker;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.model.OrgImpressionSource;
import com.veldanix.wikilocandroid.data.model.UserDb;

/**
 * Fragment that lists organizations.
 */
public class OrgsListFragment extends AbstractTabChildFragment implements RealmBackedPagerAdapter.ItemListener<UserDb> {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Recreated in each onCreateView, so a set disposed with an earlier view is never reused.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;
    public OrgListAdapter adapter;
    public OrgImpressionTracker impressionTracker; // Initialized in onCreateView

    @Override
    public final String getScreenName() {
        return "OrgsList";
    }

    @Override
    public final void onSwipe() {
    }

    public OrgsListFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_orgs, container, false);

        disposables = new io.reactivex.disposables.CompositeDisposable();

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.lvOrgs);
        progressBar = view.findViewById(R.id.pgBar);

        setToolbarTitle(toolbar, getString(R.string.orgs_discover_appbarPromotedTrails));
        setupBackNavigation(toolbar);

        LinearLayoutManager lm = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(lm);
        adapter = new OrgListAdapter();
        adapter.disableLoop = true;
        adapter.hidePromoted = true;
        recyclerView.setAdapter(adapter);
        // Clicks reach onItemClick through this listener.
        adapter.itemListener = this;

        // Create the impression tracker once and attach it to the list
        if (impressionTracker == null) {
            // The fragment can outlive its view, so on later calls the existing tracker is kept
            // and only reattached to the new RecyclerView.
            impressionTracker = new OrgImpressionTracker(OrgImpressionSource.ORGS_LIST);
        }
        impressionTracker.attachRecyclerView(recyclerView);

        // The completion and subscription callbacks are empty, so only results and errors are
        // handled.
        disposables.add(BaseDataProvider.fetchForLoggedUser(ApiResultMapper.orgsList).subscribe(
                new ActionDispatcher(this, 27),
                new SwitchingCallback(this, 28),
                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                io.reactivex.internal.functions.Functions.emptyConsumer())
        );

        view.findViewById(R.id.txtPromote).setOnClickListener(new ActivityClickListener(this, 14));

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Disposing the set stops a pending fetch, so its callbacks cannot touch a destroyed view.
        disposables.dispose();

        // Detach the impression tracker from the list
        if (recyclerView != null) {
            // clearOnScrollListeners removes every scroll listener on the list, not just the
            // tracker's.
            recyclerView.clearOnScrollListeners();
        }
        // Only the tracker's subscriptions are disposed; the tracker object is kept for the next
        // onCreateView, which sets it before this can run.
        impressionTracker.getDisposables().dispose();
    }

    @Override
    public final void onItemClick(UserDb clickedUser) {
        // The clicked organization arrives as a UserDb, and its id is what openMapFragment
        // receives.
        openMapFragment(clickedUser.getId(), null);
    }
}
