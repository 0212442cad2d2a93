/*
 * Location search screen for offline maps that reports the selected place back to its caller.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.Intent;
import android.os.Bundle;

import app.callbacks4.BaseSearchActivity;
import geo.PlaceCandidate;
import geo.SearchLocationCandidate;

import com.veldanix.wikilocandroid.R;

public class SearchLocationForMapsActivity extends BaseSearchActivity {

    @Override
    public final String getSearchHint() {
        return getString(R.string.offlineMapList_search_mapsOfYourArea);
    }

    @Override
    public final void onResultSelected(SearchLocationCandidate candidate) {
        // A PlaceCandidate is attached to the launching intent under ExtraSelectedLocation; any
        // other candidate returns RESULT_OK with no data.
        if (candidate instanceof PlaceCandidate) {
            Intent result = getIntent();
            result.putExtra("ExtraSelectedLocation", (PlaceCandidate)candidate);
            setResult(RESULT_OK, result);
        }
        else {
            setResult(RESULT_OK);
        }
    }

    @Override
    public final boolean canSearchLocations() {
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLocationPrompt();
    }

}
