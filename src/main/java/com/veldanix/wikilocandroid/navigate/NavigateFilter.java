/*
 * Lets the user edit track search criteria: location scope, search text, favourites and loops
 * flags, activities, distance and slope ranges, and difficulty. The criteria live in a
 * WLSearchFilter held by the application object, and the filterChannel extra picks either the
 * general search filter or the channel filter for every read and write. onResume calls init, which
 * fixes the scope when no location is known and copies the filter into the widgets;
 * saveSearchFilter copies the widgets back before a sub-screen opens and before searching. search
 * either previews a track whose id was typed as the search text, opens the results screen, or
 * hands RESULT_APPLY_FILTER back to the caller in channel mode.
 */
package com.veldanix.wikilocandroid.navigate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TrackDetails;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.api.responses.ActivityResponse;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLSearchFilter;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NavigateFilter extends WLAndroidActivity implements View.OnClickListener {

    protected RadioButton radCurrentLoc;
    protected RadioButton radNearPosition;
    protected RadioButton radWorldWide;
    protected EditText txtFilterLocation;
    protected TextView txtFilterString;
    protected CheckBox chkOnlyFavorites;
    protected CheckBox chkOnlyLoops;
    protected RadioButton radFilterCircularNo;
    protected TextView lblSelectedDistance;
    protected TextView lblSelectedSlope;
    protected TextView lblSelectedDifficulty;
    /**
     * Returned to the caller in channel mode in place of opening the results screen.
     */
    public static int RESULT_APPLY_FILTER = 17001;
    /**
     * Request code for the place picker; every other sub-screen here uses 17.
     */
    public static int RQ_SELECT_PLACES = 2;
    /**
     * When true, search only cancels and closes the screen without saving anything.
     */
    private boolean onlyPreview;
    private boolean filterChannel = false;
    /**
     * Loaded in onCreate, which runs before onResume calls init, so it is set before init applies
     * it to the labels.
     */
    private Typeface font;

    public void onCreate(Bundle savedInstanceState) {
        Log.v("Veldanix", "NavigateFilter onCreate");
        super.onCreate(savedInstanceState);

        // Load layout
        setupLayout();
        // Both extras are optional; without them the screen works on the general search filter and
        // searches normally.
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("onlyPreview")) {
            onlyPreview = b.getBoolean("onlyPreview");
        }

        if (b != null && b.containsKey("filterChannel")) {
            filterChannel = b.getBoolean("filterChannel");
        }


        font = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/veldanix-font.ttf");
    }

    protected void setupLayout() {
        loadLayout(R.layout.navigate_filter);
    }

    /**
     * Runs on every resume, so the widgets are refilled from the stored filter each time a
     * sub-screen returns, discarding any unsaved widget state.
     */
    protected void init() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.filter_search));

        radCurrentLoc = (RadioButton) findViewById(R.id.radCurrentLoc);
        radNearPosition = (RadioButton) findViewById(R.id.radNearPosition);
        radWorldWide = (RadioButton) findViewById(R.id.radWorldWide);

        txtFilterLocation = (EditText) findViewById(R.id.txtLocation);
        txtFilterString = (TextView) findViewById(R.id.txtFilterString);

        chkOnlyFavorites = (CheckBox) findViewById(R.id.chckFilterFav);
        chkOnlyLoops = (CheckBox) findViewById(R.id.chckFilterLoop);

        lblSelectedDistance = (TextView) findViewById(R.id.lblSelectedDistance);
        lblSelectedSlope = (TextView) findViewById(R.id.lblSelectedSlope);
        lblSelectedDifficulty = (TextView) findViewById(R.id.lblSelectedDifficulty);

        //Set Fonts
        TextView lblActivity = (TextView) findViewById(R.id.lblActivity);
        lblActivity.setTypeface(font);
        TextView lblDistance = (TextView) findViewById(R.id.lblDistance);
        lblDistance.setTypeface(font);
        TextView lblSlope = (TextView) findViewById(R.id.lblSlope);
        lblSlope.setTypeface(font);
        TextView lblDifficulty = (TextView) findViewById(R.id.lblDifficulty);
        lblDifficulty.setTypeface(font);

        VeldanixApp app = (VeldanixApp) getApplication();

        WLSearchFilter filter;
        if (!filterChannel) {
            filter = app.getSearchFilter();
        } else {
            filter = app.getSearchChannelFilter();
        }

        // This is used if the user has not GPS switched on or he doesn't have GPS hardware
        if (app.getLastKnownLocation() == null && filter.getSearchCurrentLocation()) {
            // Changes the stored filter, not only the radios, so the worldwide fallback is kept
            // after this screen closes.
            filter.setSearchCurrentLocation(false);
            filter.setWorldwide(true);
        }

        //We load selected params on layout
        loadFilterValues();

    }

    /**
     * The default entry point tries the search text as a track id first.
     */
    public void search(View v) {
        search(v, true);
    }

    public void search(View v, boolean checkTrailId) {
        Log.v("Veldanix", "NavigateFilter search");

        if (onlyPreview) {
            setResult(RESULT_CANCELED);
            finish();
        } else {

            // A near-position choice with an empty place name is turned into worldwide before
            // saving, so an empty location is never written to the filter.
            if (radNearPosition.isChecked()) {
                String location = txtFilterLocation.getText().toString();
                if (location == null || "".equals(location)) {
                    radNearPosition.setChecked(false);
                    radWorldWide.setChecked(true);
                }
            }

            //We save filter values
            saveSearchFilter();

            if (txtFilterString.getText() != null) {
                if (checkTrailId) {
                    // Check if it's trail ID
                    try {
                        // Text such as "12345" parses and is treated as a track id; text such as
                        // "pyrenees" throws NumberFormatException and the normal search continues.
                        // Catching Throwable also lets any failure in the two calls below fall
                        // through to the normal search.
                        long trailId = Long.parseLong(txtFilterString.getText().toString());

                        // Reset filters and view details
                        (filterChannel ? ((VeldanixApp) getApplication()).getSearchChannelFilter() : ((VeldanixApp) getApplication()).getSearchFilter()).setSearchText("");
                        // The id was already saved as the search text by saveSearchFilter, so it
                        // is cleared first to keep it from filtering the next search.
                        viewTrailDetails(trailId);

                        return;
                    } catch (Throwable ignored) {
                    }
                }
            }

            // Channel mode hands control back to the caller, which applies the filter itself.
            if (!filterChannel) {
                // Configure intent
                Intent intentResults = new Intent();
                intentResults.setClass(this, NavigateResults.class);
                startActivityForResult(intentResults, 17);
            } else {
                setResult(RESULT_APPLY_FILTER);
                finish();
            }
        }
    }

    /**
     * Reset all the filters
     *
     * @param v
     */
    public void resetFilters(View v) {
        // After the filter's own reset, the scope becomes current location when a position is
        // known and worldwide otherwise.
        Log.v("Veldanix", "NavigateFilter resetFilters");

        VeldanixApp app = (VeldanixApp) getApplication();
        WLSearchFilter filter;
        if (!filterChannel) {
            filter = app.getSearchFilter();
        } else {
            filter = app.getSearchChannelFilter();
        }
        filter.resetFilters();

        if (app.getLastKnownLocation() == null) {
            filter.setSearchCurrentLocation(false);
            filter.setWorldwide(true);
        } else {
            filter.setSearchCurrentLocation(true);
            filter.setWorldwide(false);
        }

        // Reset filter values on layout
        loadFilterValues();
    }

    public void saveSearchFilter() {
        Log.v("Veldanix", "NavigateFilter saveSearchFilter");

        // Editing is switched off again after each save; the touch listener set in onResume
        // switches it back on at the next touch.
        txtFilterString.setInputType(InputType.TYPE_NULL);

        VeldanixApp app = (VeldanixApp) getApplication();
        WLSearchFilter filter;
        if (!filterChannel) {
            filter = app.getSearchFilter();
        } else {
            filter = app.getSearchChannelFilter();
        }

        String location = txtFilterLocation.getText().toString();

        // Worldwide is tested first and leaves searchCurrentLocation and the stored location
        // untouched; loadFilterValues also tests worldwide first, so those leftovers do not change
        // what is shown.
        if (radWorldWide.isChecked()) {
            Log.v("Veldanix", "Searching worldwide");
            filter.setWorldwide(true);
        } else if (radNearPosition.isChecked()) {
            Log.v("Veldanix", "Searching location: " + location);
            filter.setWorldwide(false);
            filter.setSearchCurrentLocation(false);
            filter.setSearchLocation(location);
        } else {
            Log.v("Veldanix", "Searching current location");
            filter.setWorldwide(false);
            filter.setSearchCurrentLocation(true);
        }

        filter.setSearchText(txtFilterString.getText().toString());
        filter.setOnlyFavorites(chkOnlyFavorites.isChecked());
        filter.setOnlyLoops(chkOnlyLoops.isChecked());

    }

    public void viewTrailDetails(long trailId) {
        Log.v("Veldanix", "viewTrailDetails " + trailId);
        Log.v("Veldanix", "getRouteFromVeldanix");

        // Success opens the details screen, failure goes through apiErrorReceived, and
        // requestFinalized hides the waiting indicator on both paths.
        WLCallback<ActivityResponse> callback = new WLCallback<ActivityResponse>() {
            @Override
            public void success(ActivityResponse resp, Response response) {
                trailLoaded();
            }

            @Override
            public void failure(RetrofitError error, int errorCode, String apiErrorMessage) {
                apiErrorReceived(errorCode);
            }

            @Override
            public void requestFinalized() {
                NavigateFilter.this.hideWaiting();
            }
        };

        // Outside channel mode the channel id passed is 0.
        VeldanixApiClient.previewTrail(
                callback,
                trailId,
                filterChannel ? VeldanixApp.getSingleton().getSearchChannelFilter().getChannelId() : 0l);

        showWaiting("", getString(R.string.details), callback);
    }

    /**
     * Opens the details screen with request code 17 and no extras.
     */
    final void trailLoaded() {

        Log.v("Veldanix", "trailLoaded");
        Intent intentTrackDetails = new Intent();
        intentTrackDetails.setClass(this, TrackDetails.class);
        startActivityForResult(intentTrackDetails, 17);
    }

    public void checkCurrentLoc(View v) {

        // Without a known position the current-location choice cannot be used, so worldwide is
        // selected and the user is told why.
        if (((VeldanixApp) getApplication()).getLastKnownLocation() != null) {
            radCurrentLoc.setChecked(true);
            radNearPosition.setChecked(false);
            radWorldWide.setChecked(false);
        } else {
            checkWorldWide(v);
            Utils.showToast(this, getString(R.string.no_gps_loc));
        }
    }

    public void checkNearPosition(View v) {
        // Each radio handler sets all three buttons, so exactly one of them stays checked.
        radCurrentLoc.setChecked(false);
        radNearPosition.setChecked(true);
        radWorldWide.setChecked(false);
    }

    public void checkWorldWide(View v) {
        radCurrentLoc.setChecked(false);
        radNearPosition.setChecked(false);
        radWorldWide.setChecked(true);
    }

    public void toggleOnlyShowFavorites(View v) {
        // Flips the checkbox; the change reaches the filter only at the next saveSearchFilter.
        if (chkOnlyFavorites.isChecked()) {
            chkOnlyFavorites.setChecked(false);
        } else {
            chkOnlyFavorites.setChecked(true);
        }
    }

    public void toggleOnlyLoops(View v) {
        if (chkOnlyLoops.isChecked()) {
            chkOnlyLoops.setChecked(false);
        } else {
            chkOnlyLoops.setChecked(true);
        }
    }


    public void selectActivities(View v) {
        Log.v("Veldanix", "select activities");
        // Saved before leaving because init reloads every widget from the filter when this screen
        // resumes, which would drop unsaved edits.
        saveSearchFilter();
        Intent intent = new Intent();
        intent.setClass(this, ActivitiesListMultiple.class);
        intent.putExtra("filterChannel", filterChannel);
        startActivityForResult(intent, 17);
    }

    public void selectDistance(View v) {
        Log.v("Veldanix", "select distance range");
        saveSearchFilter();
        Bundle extras = new Bundle();
        // The "range" extra tells EditRange which pair of limits to edit, "distance" here and
        // "slope" in selectSlope.
        extras.putString("range", "distance");
        Intent intent = new Intent();
        intent.setClass(this, EditRange.class);
        intent.putExtras(extras);
        intent.putExtra("filterChannel", filterChannel);
        startActivityForResult(intent, 17);
    }

    public void selectSlope(View v) {
        Log.v("Veldanix", "select slope range");
        saveSearchFilter();
        Bundle extras = new Bundle();
        extras.putString("range", "slope");
        Intent intent = new Intent();
        intent.setClass(this, EditRange.class);
        intent.putExtras(extras);
        intent.putExtra("filterChannel", filterChannel);
        startActivityForResult(intent, 17);
    }

    public void selectDifficulty(View v) {
        Log.v("Veldanix", "select difficulty");
        saveSearchFilter();

        Intent intent = new Intent();
        intent.setClass(this, SelectDifficulty.class);
        VeldanixApp app = (VeldanixApp) getApplication();

        WLSearchFilter filter;
        if (!filterChannel) {
            filter = app.getSearchFilter();
        } else {
            filter = app.getSearchChannelFilter();
        }

        int difficulty = filter.getDifficulty();

        // The current difficulty goes out as selectedDifficulty; the choice comes back as the
        // sel_difficulty extra handled in onActivityResult.
        intent.putExtra("selectedDifficulty", difficulty);
        startActivityForResult(intent, 17);
    }

    protected void onResume() {
        Log.v("Veldanix", "NavigateFilter onResume");
        super.onResume();

        VeldanixApp app = (VeldanixApp) getApplication();
        // Paired with minusActivity in onPause, so the application's count goes up and down once
        // per visible period.
        app.plusActivity();

        init();

        /*
		 * Do not allow editing the location field directly
		 */
        txtFilterLocation.setInputType(InputType.TYPE_NULL);

        /**
         * Force to edit the filter string when clicked
         */
        txtFilterString.setInputType(InputType.TYPE_NULL);
        // The first touch switches the field to text input and forwards the event so it still acts
        // on the field; returning true consumes it.
        txtFilterString.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                txtFilterString.setInputType(InputType.TYPE_CLASS_TEXT);
                txtFilterString.onTouchEvent(event);
                return true;
            }
        });

    }

    public void onClick(View v) {
        // Only the location field registers this listener, and the place picker opens only when a
        // network check passes.
        if (v == txtFilterLocation) {
            if (Utils.checkInternetAndShowAlert(this)) {
                openSelectPlaces();
            }
        }
    }

    public void openSelectPlaces() {
        // Near position is selected before the picker opens, matching the scope onActivityResult
        // stores for a picked place.
        this.checkNearPosition(null);
        Intent iSelectPlaces = new Intent();
        iSelectPlaces.setClass(this, SelectPlaces.class);
        startActivityForResult(iSelectPlaces, RQ_SELECT_PLACES);
    }

    private void loadFilterValues() {
        Log.v("Veldanix", "NavigateFilter loadFilterValues");
        VeldanixApp app = (VeldanixApp) getApplication();
        WLSearchFilter filter;
        if (!filterChannel) {
            filter = app.getSearchFilter();
        } else {
            filter = app.getSearchChannelFilter();
        }
        // Location
        String location = filter.getSearchLocation();
        if (location != null && !"".equals(location)) {
            txtFilterLocation.setText("");
            txtFilterLocation.append(location);
        } else {
            txtFilterLocation.setText("");
        }
        // Re-attached on each load because init runs on every resume.
        txtFilterLocation.setOnClickListener(this);

        // Filter string
        String filterString = filter.getSearchText();
        if (filterString != null) {
            txtFilterString.setText("");
            txtFilterString.append(filterString);
        } else {
            txtFilterString.setText("");
        }

        // Checkboxes
        if (filter.getOnlyFavorites()) {
            chkOnlyFavorites.setChecked(true);
        } else {
            chkOnlyFavorites.setChecked(false);
        }
        if (filter.getOnlyLoops()) {
            chkOnlyLoops.setChecked(true);
        } else {
            chkOnlyLoops.setChecked(false);
        }


        // Location radio group
        if (filter.getWorldwide()) {
            // Worldwide wins over the other flags; otherwise searchCurrentLocation false means
            // near a named place, and true means current location.
            radCurrentLoc.setChecked(false);
            radNearPosition.setChecked(false);
            radWorldWide.setChecked(true);
        } else if (!filter.getSearchCurrentLocation()) {
            radCurrentLoc.setChecked(false);
            radNearPosition.setChecked(true);
            radWorldWide.setChecked(false);
        } else {
            radCurrentLoc.setChecked(true);
            radNearPosition.setChecked(false);
            radWorldWide.setChecked(false);
        }

        // Activities
        TextView lblActivitiesSelected = (TextView) findViewById(R.id.lblSelectedActivities);
        // A non-zero count is shown in green through a formatted string, and zero as the grey
        // none-selected text.
        int activitiesCount = filter.getSelectedActivities().size();
        if (activitiesCount > 0) {
            String activitiesString = String.format(getString(R.string.selected_activities), activitiesCount);
            lblActivitiesSelected.setText(activitiesString);
            lblActivitiesSelected.setTextColor(Color.rgb(3, 159, 6));
        } else {
            String activitiesString = getString(R.string.none_selected);
            lblActivitiesSelected.setText(activitiesString);
            lblActivitiesSelected.setTextColor(Color.rgb(99, 99, 99));
        }

        Log.v("Veldanix", "selected activities: " + lblActivitiesSelected.getText());


        // Trail distance range
        String units = VeldanixApp.getUnits();
        // Any unit setting other than "mi" gives km for distance and m for slope, while "mi" gives
        // mi and ft.
        String unitsDistance = !units.equals("mi") ? "km" : units;
        String sTitleColorDistance = EditRange.setSelectedRangeText(filter.getMinDistance(), filter.getMaxDistance(), unitsDistance, getString(R.string.range_distance));
        lblSelectedDistance.setText(sTitleColorDistance);
        // Grey marks the default full range from 0 to INFINITE, and green marks a narrowed one;
        // slope follows the same rule below.
        if (filter.getMinDistance() == 0 && filter.getMaxDistance() == WLSearchFilter.INFINITE) {
            lblSelectedDistance.setTextColor(Color.rgb(99, 99, 99));
        } else {
            lblSelectedDistance.setTextColor(Color.rgb(3, 159, 6));
        }

        String unitsSlope = !units.equals("mi") ? "m" : "ft";
        String sTitleColorSlope = EditRange.setSelectedRangeText(filter.getMinSlope(), filter.getMaxSlope(), unitsSlope, getString(R.string.range_slope));
        lblSelectedSlope.setText(sTitleColorSlope);
        if (filter.getMinSlope() == 0 && filter.getMaxSlope() == WLSearchFilter.INFINITE) {
            lblSelectedSlope.setTextColor(Color.rgb(99, 99, 99));
        } else {
            lblSelectedSlope.setTextColor(Color.rgb(3, 159, 6));
        }

        // Trail difficulty
        int selectedDifficulty = filter.getDifficulty();
        lblSelectedDifficulty.setText(WLActivity.getDifficultyName(this, selectedDifficulty));
        lblSelectedDifficulty.setTextColor(WLActivity.getDifficultyColor(selectedDifficulty));
        // Difficulty values below 4 are drawn normal and higher ones bold.
        if (selectedDifficulty < 4) {
            lblSelectedDifficulty.setTypeface(null, Typeface.NORMAL);
        } else {
            lblSelectedDifficulty.setTypeface(null, Typeface.BOLD);
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("Veldanix", "NavigateFilter onActivityResult, request: " + requestCode + ", result:" + resultCode);
        // The difficulty result is taken only for request 17 with RESULT_OK and a sel_difficulty
        // extra, so the other request-17 screens do not reach it.
        if (resultCode == RESULT_OK && requestCode == 17 && data.hasExtra("sel_difficulty")) {
            WLSearchFilter filter;
            if (!filterChannel) {
                filter = ((VeldanixApp) getApplication()).getSearchFilter();
            } else {
                filter = ((VeldanixApp) getApplication()).getSearchChannelFilter();
            }

            int difficulty = data.getIntExtra("sel_difficulty", 2);
            filter.setDifficulty(difficulty);
        }
        // Result 5001 from any sub-screen is passed up to the caller and closes this screen as
        // well.
        if (resultCode == 5001) {
            setResult(resultCode);
            finish();
        } else if (requestCode == RQ_SELECT_PLACES) {
            if (resultCode == RESULT_OK) {
                WLSearchFilter filter;
                if (!filterChannel) {
                    filter = ((VeldanixApp) getApplication()).getSearchFilter();
                } else {
                    filter = ((VeldanixApp) getApplication()).getSearchChannelFilter();
                }

                filter.setSearchLocation(data.getStringExtra("extraName"));
                // Missing coordinate extras default to 0 for latitude and longitude.
                filter.setSearchLocationCoord(new LatLng(data.getDoubleExtra("extraLatitude", 0), data.getDoubleExtra("extraLongitude", 0)));
                Log.v("Veldanix", "Lat: " + filter.getSearchLocationCoord().latitude + ", lng: " + filter.getSearchLocationCoord().longitude);
                // Stored as near a named place, which loadFilterValues shows as the near-position
                // radio on resume.
                filter.setWorldwide(false);
                filter.setSearchCurrentLocation(false);
            }
        }
    }

    /**
     * Code 57 opens the store, and 99 repeats the search with the track-id check off so the same
     * text goes to the normal search. Any other code is looked up as the string resource
     * API_ERROR_<code>; getIdentifier returns 0 when none exists, getString then throws, and the
     * message falls back to a network or unknown error.
     */
    public void apiErrorReceived(int error) {

        Log.v("Veldanix", "Received response: " + error);
        if (error == 57) {
            // Message for search pack not bought
            Log.v("Veldanix", "Search Pack Not Bought");
            Intent intentStore = new Intent();
            intentStore.setClass(this, StoreOnline.class);
            startActivityForResult(intentStore, 17);
        } else if (error == 99) {
            this.search(null, false);
        } else {
            String message = "";
            try {
                message = getString(getResources().getIdentifier("API_ERROR_" + error, "string", getPackageName()));
            } catch (Exception e) {
                if (Utils.isNetworkAvailable(this)) {
                    message = getString(R.string.unknown_error);
                } else {
                    message = getString(R.string.no_network);
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            AlertDialog alertDialog = builder.create();
            alertDialog.setTitle(getString(R.string.attention));
            alertDialog.setMessage(message);
            alertDialog.setCancelable(true);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Log.v("Veldanix", "continue");
                }
            });
            // An alert is not shown on an activity that is already finishing.
            if (!this.isFinishing()) {
                alertDialog.show();
            }
        }
    }

    protected void onPause() {
        Log.v("Veldanix", "NavigateFilter onPause");
        super.onPause();

        VeldanixApp app = (VeldanixApp) getApplication();
        app.minusActivity();
    }

    /**
     * Does nothing here; onDestroy calls it after the superclass teardown.
     */
    protected void cancelRunningTasks() {
    }

    public void onDestroy() {
        super.onDestroy();
        cancelRunningTasks();
        Log.v("Veldanix", "Destroy NavigateFilter");
    }

    public void onConfigurationChanged(Configuration newConfig) {

        // Saved first because the widgets are filled again from the filter on resume, and unsaved
        // edits would otherwise be lost.
        saveSearchFilter();

        super.onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


}
