package app.callbacks4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.ApiResultMapper;
import app.callbacks2.ResultMapper2;
import app.callbacks2.SwitchingCallback;
import app.callbacks3.ActionDispatcher;
import app.callbacks5.SwitchedCallback;
import app.clicks.ListenerDispatcher;
import app.consumers.ConsumerDispatcher;
import app.geocoding.GeocoderGroup;
import app.geocoding.GeocoderPlace;
import app.geocoding.GeocoderResult;
import app.maps.ui.SearchCandidatesAdapter;
import app.oblarel.RealmHelper;
import com.veldanix.dtomobile.request.GeocoderLocationSearch;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.UserListProvider;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.view.views.DelayedEditText;
import geo.CaptionCandidate;
import geo.EmptyCandidate;
import geo.HeaderCandidate;
import geo.NearMeCandidate;
import geo.PlaceCandidate;
import geo.SearchLocationCandidate;
import geo.UserCandidate;
import permissions.PermissionType;
import permissions.PermissionsController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class BaseSearchActivity extends BaseActivity implements SearchCandidatesAdapter.SearchCandidateListener, DelayedEditText.SearchListener, DelayedEditText.LocationListener2 {
    public static final Pattern nonLatinPattern = Pattern.compile("[^\\u0000-\\u024F\\u1E00-\\u1EFF\\u2C60-\\u2C7F\\uA720-\\uA7FF]");
    public DelayedEditText searchField;
    public GeocoderResult geocoderResult;
    public io.reactivex.disposables.Disposable searchDisposable;
    public SearchCandidatesAdapter searchListAdapter;
    public boolean searching;
    public List<UserDb> userResults;
    public final PermissionsController locationRequester = new PermissionsController(this, new ResultSupplier(this, 0), new ResultSupplier(this, 0), PermissionType.LOCATION_IDLE, new SwitchedCallback(this, 15));

    public abstract boolean canSearchLocations();

    public abstract String getSearchHint();

    public abstract void onResultSelected(SearchLocationCandidate searchLocationCandidate);

    public void addExtraItems(ArrayList<SearchLocationCandidate> arrayList) {
    }

    public boolean isUserSearchEnabled() {
        return false;
    }

    public ArrayList<SearchLocationCandidate> getExtraItems() {
        return null;
    }

    @Override
    public void onSearchCleared() {
    }

    @Override
    public final void onSearchRequested(DelayedEditText editText) {
        String text = editText.getText().trim();
        cancelPendingSearch();
        if (isSearchable(text)) {
            if (isUserQuery(text)) {
                this.searchDisposable = UserListProvider.searchUsers(text.substring(1), 0, true).subscribe(new ActionDispatcher(this, 21), new SwitchingCallback(this, 19), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                return;
            }
            GeocoderLocationSearch geocoderLocationSearch = new GeocoderLocationSearch();
            geocoderLocationSearch.setPlace(text);
            geocoderLocationSearch.setLocaleTwoChars(Locale.getDefault().getLanguage());
            io.reactivex.Observable queryGeocoder = BaseDataProvider.fetchForLoggedUser(new SwitchingCallback(geocoderLocationSearch, 4));
            this.searchDisposable = queryGeocoder.map(ResultMapper2.GEOCODER_GROUPS).subscribe(new ListenerDispatcher(this, 16), new ConsumerDispatcher(this, 24), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        }
    }

    public final boolean isUserQuery(String text) {
        return isUserSearchEnabled() && text.length() > 0 && text.substring(0, 1).equals("@");
    }

    public final void cancelPendingSearch() {
        if (this.searchDisposable != null && !this.searchDisposable.isDisposed()) {
            this.searchDisposable.dispose();
            this.searchDisposable = null;
        }
    }

    public final boolean isSearchable(String text) {
        boolean z = false;
        if (isUserQuery(text)) {
            if (text.length() >= 4) {
                z = true;
            }
            return z;
        }
        if (!TextUtils.isEmpty(text)) {
            z = true;
        }
        return z;
    }

    public boolean hasExtraResults(DelayedEditText searchField) {
        return false;
    }

    public final void showDropdownItems() {
        ArrayList items = new ArrayList();
        if (this.searching) {
            items.add(new HeaderCandidate(getString(R.string.searchbar_dropdown_searching), true));
        } else {
            if (this.geocoderResult != null) {
                if (!this.geocoderResult.otherPlaces.isEmpty()) {
                    items.add(new CaptionCandidate(getString(R.string.searchbar_dropdown_otherLocationResults)));
                    for (GeocoderPlace geocoderPlace : this.geocoderResult.otherPlaces) {
                        items.add(new PlaceCandidate(geocoderPlace));
                    }
                }
                for (GeocoderGroup geocoderGroup : this.geocoderResult.groups) {
                    items.add(new CaptionCandidate(geocoderGroup.title));
                    for (GeocoderPlace geocoderPlace2 : geocoderGroup.places) {
                        items.add(new PlaceCandidate(geocoderPlace2));
                    }
                }
            } else if (this.userResults != null && this.userResults.size() > 0) {
                for (UserDb user : this.userResults) {
                    items.add(new UserCandidate(user));
                }
            } else if (isSearchable(this.searchField.getText())) {
                if (isUserQuery(this.searchField.getText())) {
                    items.add(new HeaderCandidate(getString(R.string.searchbar_dropdown_userNotFound, this.searchField.getText().replace("@", "")), false));
                } else if (canSearchLocations()) {
                    items.add(new HeaderCandidate(getString(R.string.searchbar_dropdown_locationNotFound), false));
                }
            }
            ArrayList<SearchLocationCandidate> extraItems = getExtraItems();
            if (extraItems != null) {
                if (!items.isEmpty()) {
                    items.add(0, new EmptyCandidate());
                }
                items.addAll(0, extraItems);
            }
        }
        SearchCandidatesAdapter.emptyText = this.searchField.getText();
        this.searchListAdapter.candidates = items;
        this.searchListAdapter.notifyDataSetChanged();
    }

    public final void showLocationPrompt() {
        ArrayList<SearchLocationCandidate> items = new ArrayList<>();
        items.add(new NearMeCandidate(getSearchHint()));
        addExtraItems(items);
        SearchCandidatesAdapter.emptyText = this.searchField.getText();
        this.searchListAdapter.candidates = items;
        this.searchListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), true);
        this.searchField = (DelayedEditText) findViewById(R.id.txtSearch);
        this.searchField.setListener(this);
        this.searchField.setLocationListener(this);
        this.searchField.setSearchFilter(ApiResultMapper.SEARCH_FILTER);
        RecyclerView searchList = (RecyclerView) findViewById(R.id.rvCandidates);
        this.searchListAdapter = new SearchCandidatesAdapter(this, getSearchHint());
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(this.searchListAdapter);
        DelayedEditText text = this.searchField;
        text.editText.requestFocus();
        ((InputMethodManager) text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(text.editText, 1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        cancelPendingSearch();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.btCancel) {
            return super.onOptionsItemSelected(item);
        }
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }

    @Override
    public final void onEmptyText() {
        showLocationPrompt();
    }

    @Override
    public final void onSearchTextChanged(DelayedEditText searchField) {
        cancelPendingSearch();
        this.geocoderResult = null;
        this.userResults = null;
        this.searching = isSearchable(searchField.getText());
        boolean extraItems = hasExtraResults(searchField);
        if (this.searching || extraItems) {
            showDropdownItems();
        } else {
            showLocationPrompt();
        }
    }

    @Override
    public final void finish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.searchField.getApplicationWindowToken(), 0);
            // The activity finishes once the keyboard has had time to hide.
            this.searchField.postDelayed(BaseSearchActivity.super::finish, 100L);
            return;
        }
        super.finish();
    }

    // Finishes directly, without hiding the keyboard first.
    public static void callSuperFinish(BaseSearchActivity activity) {
        activity.superFinish();
    }

    private void superFinish() {
        super.finish();
    }

    @Override
    public void onCandidateClicked(SearchLocationCandidate candidate) {
        cancelPendingSearch();
        this.searchField.setRepresentedLocationCandidate(candidate);
        this.searchField.clearFocus();
    }

    @SuppressLint({"UseCheckPermission"})
    public final void onSuggestionChosen(SearchLocationCandidate candidate) {
        if (candidate != null) {
            if (!(candidate instanceof NearMeCandidate) || PermissionsController.hasPermissions(this, PermissionType.LOCATION_IDLE)) {
                RealmHelper.saveSearchLocationCandidate(getRealm(), candidate);
                onResultSelected(candidate);
                finish();
            } else {
                this.locationRequester.checkAndAskPermissions();
            }
        }
    }
}
