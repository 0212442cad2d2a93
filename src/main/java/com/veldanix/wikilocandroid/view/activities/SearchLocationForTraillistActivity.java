/*
 * Search screen for trail lists that edits a TrailListDefinition read from the launching intent
 * and returns it as the result. Besides the base search, it offers a QR-scanner entry, recent
 * searches from Realm and a numeric-id candidate: hasExtraResults parses digit-only text into
 * veldanixId, which getExtraItems and onSearchCleared turn into a TrailCandidate. A clicked
 * candidate either opens the scanner, finishes with a trail item, or becomes the field's
 * represented location, with the typed text kept in the static pendingQuery for the next instance.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import app.activity.feed.ActivityItem;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.callbacks2.CallbackDispatcher;
import app.callbacks4.BaseSearchActivity;
import app.activity.feed.ContentItem;
import app.misc.QrScanPresenter;
import app.recording.GalleryPermissionCallback;
import app.recording.ViewModelFactory;

import geo.CaptionCandidate;
import geo.EmptyCandidate;
import geo.IdCandidate;
import geo.NearMeCandidate;
import geo.QrCandidate;
import geo.QuotedTextCandidate;
import geo.SearchLocationCandidate;
import geo.TrailCandidate;
import geo.TrailListDefinition;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.SearchLocationCandidateDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.views.DelayedEditText;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class SearchLocationForTraillistActivity extends BaseSearchActivity {

    public final QrScanPresenter dropdownController = new QrScanPresenter(
        this,
        new ViewModelFactory(this, 3),
        new GalleryPermissionCallback(this, 4),
        new CallbackDispatcher(this, 18)
    );

    public TrailListDefinition listDefinition;
    /**
     * 0 means the current text is not a numeric id.
     */
    public int veldanixId = 0;

    /**
     * Static, so it outlives this instance and is restored into the search field by the next
     * onCreate.
     */
    public static String pendingQuery;

    @Override
    public final String getSearchHint() {
        return getString(R.string.searchbar_nearbyTrails);
    }

    @Override
    public final boolean isUserSearchEnabled() {
        return listDefinition.isEnableOrgs();
    }

    @Override
    public final boolean canSearchLocations() {
        return false;
    }

    @Override
    public final void onResultSelected(SearchLocationCandidate candidate) {
        // The earlier location, trail, text and description are cleared before the candidate
        // applies its own, so filters from a previous search do not carry over.
        listDefinition.resetLocation();
        listDefinition.setTrailId(null);
        listDefinition.setText(null);
        listDefinition.searchDescription = null;
        candidate.applyTo(listDefinition);
        Intent intent = new Intent();
        listDefinition.saveToIntent(intent);
        setResult(RESULT_OK, intent);
    }

    @Override
    public final void onSearchCleared() {
        // Empty text falls back to the near-me candidate.
        if (searchField.getText().trim().isEmpty()) {
            this.onCandidateClicked(new NearMeCandidate(getSearchHint()));
        }
        else {
            // True when the list has items and either a search is in progress or the first item is
            // not the near-me entry.
            boolean dismissSearch = searchListAdapter != null
                && searchListAdapter.getItemCount()!=0
                && (searching || !(searchListAdapter.candidates.get(0) instanceof NearMeCandidate));
            // Otherwise the user keeps editing: the cursor moves to the end and the keyboard is
            // shown.
            if (!dismissSearch) {
                searchField.setSelection(searchField.getText().length());
                showKeyboard(searchField);
            }
            else if (veldanixId != 0) {
                TrailCandidate candidate = new TrailCandidate(veldanixId, getString(R.string.searchbar_veldanixId, veldanixId));
                this.onCandidateClicked(candidate);
            }
            else {
                this.onCandidateClicked(new QuotedTextCandidate(searchField.getText()));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so a missing definition finishes the activity before the base
        // search setup runs.
        listDefinition = TrailListDefinition.fromBundle(getIntent().getExtras());
        if(listDefinition == null) {
            AndroidUtils.reportException(new NullPointerException("traiListDefinition can't be null on SearchActivity"), true);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        if (!TextUtils.isEmpty(pendingQuery)) {
            // The listener is detached while the text is set, so restoring the query does not
            // start a search.
            DelayedEditText.SearchListener tmp = searchField.getListener();
            searchField.setListener(null);
            searchField.setText(pendingQuery);
            searchField.editText.selectAll();
            searchField.setListener(tmp);
        }

        showLocationPrompt();
    }

    @Override
    public final void addExtraItems(ArrayList<SearchLocationCandidate> extraItems) {
        // A QR entry is offered only when user search is enabled.
        if(isUserSearchEnabled()) {
            extraItems.add(new QrCandidate());
        }

        Realm realm = getRealm();
        RealmResults<SearchLocationCandidateDb> recentItems = realm.where(SearchLocationCandidateDb.class).sort("lastUsedTime", Sort.DESCENDING).findAll();

        boolean addedHeader = false;
        // Entries come newest first by lastUsedTime; generic ones are skipped when user search is
        // off, and the spacer and caption are added once, before the first kept entry, so no
        // header appears when no entry qualifies.
        for (SearchLocationCandidateDb item : recentItems) {
            if (item.isGeneric() && !isUserSearchEnabled()) {
                continue;
            }
            if (!addedHeader) {
                addedHeader = true;
                extraItems.add(new EmptyCandidate());
                extraItems.add(new CaptionCandidate(VeldanixApp.getAppContext().getResources().getString(R.string.searchbar_dropdown_recentSearches)));
            }
            extraItems.add(item.createSearchLocationCandidate());
        }

    }

    @Override
    public final boolean hasExtraResults(DelayedEditText text) {
        int prevSearchId = veldanixId;
        veldanixId = 0;
        // Digit-only text is parsed, and a value beyond int range such as 99999999999 throws and
        // leaves 0; the result is true only when the id changed, for example from 0 to 123 after
        // typing 123.
        if (!TextUtils.isEmpty(text.getText()) && TextUtils.isDigitsOnly(text.getText()))
            try {
                veldanixId = Integer.parseInt(text.getText());
            } catch (Exception ex) {
                veldanixId = 0;
            }
        return prevSearchId != veldanixId;
    }

    @Override
    public final ArrayList<SearchLocationCandidate> getExtraItems() {
        ArrayList<SearchLocationCandidate> extraItems = new ArrayList<>();
        if (isUserSearchEnabled() && veldanixId != 0) {
            extraItems.add(new TrailCandidate(veldanixId, getString(R.string.searchbar_veldanixId, veldanixId)));
        }
        // The quoted-text candidate is always added, after any id candidate.
        extraItems.add(new QuotedTextCandidate(searchField.getText()));
        return extraItems;
    }

    @Override
    public final void onCandidateClicked(SearchLocationCandidate candidate) {
        if (candidate instanceof QrCandidate) {
            dropdownController.showQrScanner(true, false);
        }
        else if (candidate instanceof IdCandidate) {
            IdCandidate idCandidate = (IdCandidate)candidate;
            ContentItem contentItem = new ContentItem(idCandidate.id, ActivityItem.ItemType.Trail);
            Intent result = new Intent();
            result.putExtra("extraParsedDeeplink", contentItem);
            // Finishes at once with result code -2 and a trail ContentItem under
            // extraParsedDeeplink instead of a TrailListDefinition.
            setResult(-2, result);
            finish();
        }
        else {
            // The typed text is kept for the next instance before the field shows the candidate.
            pendingQuery = searchField.getText();
            cancelPendingSearch();
            searchField.setRepresentedLocationCandidate(candidate);
            searchField.clearFocus();
        }
    }




    /**
     * Focus is requested first because the input method is shown only for a focused view.
     */
    public final void showKeyboard(View view) {
        view.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    /**
     * Hides the input method for the window that holds view.
     */
    public final void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
