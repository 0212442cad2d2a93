/*
 * Lets the user pick companions for a stored trail. onCreate loads the trail by id from the saved
 * state or the intent, and finishes at once if it is missing. It then seeds the adapter with the
 * trail's current mates, loads the first page of users and binds Paginate to the list for endless
 * scrolling. loadUsers cancels any earlier request and then either fetches the logged user's list,
 * 30 at a time, or runs a text search starting at paginatorCount. Paginate calls isLoading and
 * hasLoadedAllItems, which read the shared fields opened, isTyping, paginatorCount and totalCount.
 * Tapping Done runs a Realm transaction and returns RESULT_OK.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.maps.ui.UserSelectAdapter;
import app.sync2.LoggedUserProvider;
import app.sync2.UserListFetcher;
import app.di.RealmLazyH;
import app.callbacks4.BaseActivity;
import app.callbacks4.SelectMatesTransaction;
import app.callbacks2.CallbackDispatcher;
import app.clicks.ActivityClickListener;
import app.consumers.ConsumerDispatcher;
import app.misc.ImageSizes;
import app.misc.QrScanPresenter;
import logging.ErrorLogger;
import app.repository.TrailStore;
import app.recording.GalleryPermissionCallback;
import app.recording.ViewModelFactory;

import com.veldanix.dtomobile.request.UserListSimpleSearch;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.UserListProvider;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.repository.UserRepository;
import com.veldanix.wikilocandroid.view.views.DelayedEditText;

import com.paginate.Paginate;
import com.paginate.abslistview.LoadingListItemCreator;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import io.realm.Realm;


public class SelectMatesActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, DelayedEditText.SearchListener, Paginate.Callbacks {
    public static final int DEFAULT_CODE = 0;

    public Button doneButton;
    public ListView usersList;
    public DelayedEditText searchEditText;
    public ImageButton qrButton;

    public TrailDb trail;

    public UserSelectAdapter adapter;
    public Disposable searchSubscription;
    public Paginate scrollController;

    /**
     * Koin injects lazily, but getRealm() is called while the instance is constructed, before
     * onCreate runs.
     */
    public final kotlin.Lazy<UserRepository> userRepository = org.koin.java.KoinJavaComponent.inject(UserRepository.class, null, new RealmLazyH(kotlin.LazyKt.lazyOf(getRealm())));

    /**
     * Unlike the lazy injections, the trail store is resolved at once, because onCreate needs it
     * immediately.
     */
    public final TrailStore trailRepository = (TrailStore) org.koin.java.KoinJavaComponent.get(TrailStore.class, null, new RealmLazyH(kotlin.LazyKt.lazyOf(getRealm())));

    public final kotlin.Lazy<ErrorLogger> errorReporter = org.koin.java.KoinJavaComponent.inject(ErrorLogger.class);

    public boolean isTyping; // is the user typing to search
    /**
     * Set by every loadUsers call; while it or isTyping is true, isLoading reports true, so
     * Paginate holds off asking for another page.
     */
    public boolean opened;
    /**
     * Starts at 1 so that hasLoadedAllItems is false before any response arrives (0 >= 1 is
     * false).
     */
    public int totalCount = 1;
    /**
     * Offset of the next page, sent as the first result; clearing the cache resets it to 0.
     */
    public int paginatorCount = 0;

    public final QrScanPresenter qrShareHelper = new QrScanPresenter(this,
            new ViewModelFactory(this, 4),
            new GalleryPermissionCallback(this, 5),
            new CallbackDispatcher(this, 19));

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_mates);

        doneButton = (Button)findViewById(R.id.btToolbarDone);
        usersList = (ListView)findViewById(R.id.lvUsers);
        qrButton = (ImageButton) findViewById(R.id.imgQr);
        searchEditText = (DelayedEditText)findViewById(R.id.txtSearch);
        searchEditText.editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search, 0, 0, 0);
        searchEditText.setHintResource(R.string.saveTrail_companions_emailOrUserName);

        searchEditText.setListener(this);

        doneButton.setOnClickListener(this);
        qrButton.setOnClickListener(this);
        usersList.setOnItemClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.navbar_close);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 9));

        TextView textView = (TextView) findViewById(R.id.txtBarTitle);
        textView.setText(R.string.saveTrail_companions_addCompanions);

        // A saved state takes precedence over the intent when the activity is recreated; the key
        // matches the one written in onSaveInstanceState, and Long.MIN_VALUE marks a missing id.
        long trailId = savedInstanceState != null ? savedInstanceState.getLong("extraTrailId", Long.MIN_VALUE) : getIntent().getLongExtra("extraTrailId", Long.MIN_VALUE);
        trail = trailRepository.findById(trailId);
        // The early return leaves adapter, scrollController and searchSubscription null; onDestroy
        // null-checks only searchSubscription.
        if (trail == null) {
            errorReporter.getValue().logError(new IllegalStateException("could not find trail to add mates to"));
            finish();
            return;
        }

        adapter = new UserSelectAdapter(this);
        if (trail != null)
            for (UserDb user : trail.getMates()) {
                adapter.addUser(user);
            }

        usersList.setAdapter(adapter);
        // The first page loads without clearing, so the mates added above stay in the adapter.
        loadUsers(null, false);

        // Any previous scroll controller is unbound before it is replaced.
        if (scrollController != null) {
            scrollController.unbind();
        }

        // Paginate is bound after the first load starts; from then on it calls onLoadMore whenever
        // the list is scrolled to its end.
        scrollController = Paginate.with(usersList, this)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(LoadingListItemCreator.DEFAULT)
                .build();
    }

    @Override
    public void onDestroy() {
        if (searchSubscription != null) searchSubscription.dispose();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // isValid guards against a trail object whose Realm data is no longer usable; the id is
        // saved only then.
        if (trail != null && trail.isValid())
            outState.putLong("extraTrailId", trail.getId());
        super.onSaveInstanceState(outState);
    }
    //endregion

    //region listeners
    @Override
    public void onClick(View view) {
        if (view == doneButton) {

            // executeTransaction runs synchronously, so the selection is written before the result
            // is set and the activity finishes.
            getRealm().executeTransaction(new SelectMatesTransaction(this));

            //we finish with the OK result
            setResult(RESULT_OK);
            finish();
        } else if(view == qrButton) {
            qrShareHelper.showQrScanner(false,true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(adapterView == usersList){
            // Tapping a row toggles its user in usersById (the selection), keyed by user id.
            UserDb item = adapter.userEntries.get(i).second;
            // Toggle example: tapping a user whose id is already in usersById removes it; tapping
            // again puts it back.
            if(adapter.usersById.get(item.getId()) != null)
                adapter.usersById.remove(item.getId());
            else
                adapter.usersById.put(item.getId(), item);
            adapter.notifyDataSetInvalidated();
        }
    }
    //endregion

    //region search
    @Override
    public void onLoadMore() { // When scroll reaches the end
        // No page is fetched while the user is typing; an empty box passes null, which loads the
        // logged user's own list.
        if(!isTyping){
            loadUsers(TextUtils.isEmpty(searchEditText.getText()) ? null : searchEditText.getText(), false);
        }
    }

    @Override
    public void onSearchTextChanged(DelayedEditText editText) {
        // isTyping stays true until onSearchRequested, which blocks onLoadMore and keeps isLoading
        // true in the meantime.
        isTyping = true;
        adapter.clearUsers();
        // Re-enables the loading footer, which may have been turned off after an earlier result
        // set was exhausted.
        scrollController.setHasMoreDataToLoad(true);
    }

    @Override
    public void onEmptyText() {
        // Clearing the text reloads the default list from offset 0.
        loadUsers(null, true);
    }

    @Override
    public void onSearchRequested(DelayedEditText lyEditText) {
        isTyping = false;
        loadUsers(lyEditText.getText(), true);
    }

    @Override
    public void onSearchCleared() {

    }
    //endregion

    public void loadUsers(String textToSearch, boolean clearCache) {
        // Clearing also resets the offset, so a new query starts at result 0 instead of continuing
        // the previous one.
        if (clearCache) {
            adapter.clearUsers();
            this.paginatorCount = 0;
        }
        opened = true;
        // Cancel the previous search
        if (searchSubscription != null && !searchSubscription.isDisposed())
            searchSubscription.dispose();

        Observable usersListObservable;
        // A null or empty text selects the user list. Example: with paginatorCount 30, the request
        // asks for 30 results starting at 30.
        if (TextUtils.isEmpty(textToSearch)) {
            Realm realm = getRealm();
            long userId = LoggedUserProvider.getLoggedUser(realm).getUser().getId();
            UserListSimpleSearch search = new UserListSimpleSearch();
            search.setAvatarSize(ImageSizes.getSmallAvatarSize());
            search.setFirstResult(paginatorCount);
            search.setNumResults(30);
            usersListObservable = BaseDataProvider.fetchForLoggedUser(new UserListFetcher(userId, search))
                    .map(new CallbackDispatcher(search, 2));
        } else {
            // A text search passes the same offset, so search results are paged the same way.
            usersListObservable = UserListProvider.searchUsers(textToSearch, paginatorCount, false);
        }

        // and finally, we subscribe to receive the users
        searchSubscription = usersListObservable
            .subscribe(
                    new ConsumerDispatcher(this, 25),
                    new app.callbacks3.CallbackDispatcher(this, 26)
            );

    }


    @Override
    public boolean isLoading() {
        // Reports loading while a request was issued or typing is in progress.
        return opened || isTyping;
    }

    @Override
    public boolean hasLoadedAllItems() {
        // Example: with paginatorCount 60 and totalCount 45, all items count as loaded and
        // Paginate stops calling onLoadMore.
        return paginatorCount >= totalCount;
    }
}
