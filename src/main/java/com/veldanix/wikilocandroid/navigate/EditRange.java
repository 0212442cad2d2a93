/*
 * Lets the user set a minimum and maximum for either distance or slope in the search filter, or in
 * the channel search filter when the filterChannel extra is true. init reads the range extra and
 * takes the matching value table from the filter. It then fills two spinners from mi or km
 * resource arrays and preselects them from the stored limits. Each spinner change runs
 * refreshRange, which keeps the minimum from passing the maximum, turns positions into values and
 * updates the label. filter then writes the pair back to the filter at once. setSelectedRangeText
 * is static and only formats the label.
 */
package com.veldanix.wikilocandroid.navigate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLSearchFilter;

/**
 * Veldanix distance or slope range editor
 *
 */
public class EditRange extends WLAndroidActivity {

    private static final String TAG = "Veldanix";

    private TextView lblSelectedRange;

    /**
     * Set to distance or slope from the range extra, and stays null for any other value. In that
     * case filter writes nothing.
     */
    private String rangeField;
    /**
     * The filter's value table for the chosen range; refreshRange indexes it by spinner position.
     */
    private int[] rangeValues;
    /**
     * These defaults are overwritten from the filter in init and then by each refreshRange. filter
     * stores these two fields.
     */
    private int selectedMinRange = 0;
    private int selectedMaxRange = WLSearchFilter.INFINITE;
    private String units;
    /**
     * When true, init and filter both use the channel search filter instead of the main one.
     */
    private boolean filterChannel = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "EditRange onCreate");
		super.onCreate(savedInstanceState);
		setupLayout();
		// Read before init, which compares it with mi. Any other value is replaced by km, so the
		// label only ever shows mi or km.
		units = VeldanixApp.getUnits();
		init();
	}

    @Override
    protected void setupLayout() {
        loadLayout(R.layout.edit_range);
    }


	@Override
	protected void init() {
        lblSelectedRange = (TextView) findViewById(R.id.lblSelectedRange);

        Spinner minSpinner;
        Spinner maxSpinner;

        Bundle extras = getIntent().getExtras();

        if (extras != null && extras.containsKey("filterChannel")) {
            filterChannel = extras.getBoolean("filterChannel");
        }

        VeldanixApp settings = (VeldanixApp) getApplication();
        // filter makes the same choice again, so reads and writes go to the same filter.
        WLSearchFilter sf = !filterChannel? settings.getSearchFilter() : settings.getSearchChannelFilter();

        // This activity can be called for editing Distance or Slope
        // distance: 0 a 5km, 10km, 20km, 50km
        Log.v(TAG, "bundle range: " + extras.getString("range"));
        if ("distance".equals(extras.getString("range")))
            rangeField = "distance";
        else if ("slope".equals(extras.getString("range")))
            rangeField = "slope";
        else 
            Log.v(TAG, "Falta definir el rang del que es tracta.");

        minSpinner = (Spinner) findViewById(R.id.qRngDesde);
        maxSpinner = (Spinner) findViewById(R.id.qRngHasta);

        ArrayAdapter<CharSequence> minAdapter, maxAdapter;

        if ("distance".equals(rangeField)) {
            TextView lbl = (TextView) findViewById(R.id.title);
            lbl.setText(getString(R.string.distanceString));

            // Spinner positions map onto this table: min position i reads rangeValues[i] and max
            // position i reads rangeValues[i + 1].
            rangeValues = sf.distances;

            // INIT SELECTED RANGE
            selectedMinRange = sf.getMinDistance();
            selectedMaxRange = sf.getMaxDistance();

            if (units.equals("mi")) {
                minAdapter = ArrayAdapter.createFromResource(this, R.array.edt_mi_minrng, android.R.layout.simple_spinner_item);
                maxAdapter = ArrayAdapter.createFromResource(this, R.array.edt_mi_maxrng, android.R.layout.simple_spinner_item);
            } else {
                units = "km";
                minAdapter = ArrayAdapter.createFromResource(this, R.array.edt_km_minrng, android.R.layout.simple_spinner_item);
                maxAdapter = ArrayAdapter.createFromResource(this, R.array.edt_km_maxrng, android.R.layout.simple_spinner_item);
            }

            minAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Preselects the min spinner from the stored value: 0, 5, 10, 20 and 50 take positions
            // 0 to 4, and INFINITE takes 5. Any other value leaves the spinner where it is.
            minSpinner.setAdapter(minAdapter);

            // INIT MIN POSITION
            switch (sf.getMinDistance()) {
                case 0:
                    minSpinner.setSelection(0);
                    break;
                case 5:
                    minSpinner.setSelection(1);
                    break;
                case 10:
                    minSpinner.setSelection(2);
                    break;
                case 20:
                    minSpinner.setSelection(3);
                    break;
                case 50:
                    minSpinner.setSelection(4);
                    break;
                default:
                    if (sf.getMinDistance() == WLSearchFilter.INFINITE) {
                        minSpinner.setSelection(5);
                    }
                    break;
            }

            maxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The max list has no zero entry, so 5 to 50 take positions 0 to 3 and INFINITE takes
            // 4. Each position is one less than the same value's position on the min side.
            maxSpinner.setAdapter(maxAdapter);
            // INIT MAX POSITION
            switch (sf.getMaxDistance()) {
                case 5:
                    maxSpinner.setSelection(0);
                    break;
                case 10:
                    maxSpinner.setSelection(1);
                    break;
                case 20:
                    maxSpinner.setSelection(2);
                    break;
                case 50:
                    maxSpinner.setSelection(3);
                    break;
                default:
                    if (sf.getMaxDistance() == WLSearchFilter.INFINITE) {
                        maxSpinner.setSelection(4);
                    }
                    break;
            }

            // Returned by setSelectedRangeText in place of a 0-to-infinity range.
            anyText = getString(R.string.any_distance);
        } else if ("slope".equals(rangeField)) {
            TextView lbl = (TextView) findViewById(R.id.title);
            lbl.setText(getString(R.string.slope));

            // Slope follows the same layout, with steps 100, 500, 1000 and 1500 at min positions 1
            // to 4 and at max positions 0 to 3.
            rangeValues = sf.slopes;

            // INIT SELECTED RANGE
            selectedMinRange = sf.getMinSlope();
            selectedMaxRange = sf.getMaxSlope();

            if (units.equals("mi")) {
                minAdapter = ArrayAdapter.createFromResource(this, R.array.sl_mi_minrng, android.R.layout.simple_spinner_item);
                maxAdapter = ArrayAdapter.createFromResource(this, R.array.sl_mi_maxrng, android.R.layout.simple_spinner_item);
            } else {
                units = "km";
                minAdapter = ArrayAdapter.createFromResource(this, R.array.sl_km_minrng, android.R.layout.simple_spinner_item);
                maxAdapter = ArrayAdapter.createFromResource(this, R.array.sl_km_maxrng, android.R.layout.simple_spinner_item);
            }

            minAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            minSpinner.setAdapter(minAdapter);

            // INIT MIN POSITION
            switch (sf.getMinSlope()) {
                case 0:
                    minSpinner.setSelection(0);
                    break;
                case 100:
                    minSpinner.setSelection(1);
                    break;
                case 500:
                    minSpinner.setSelection(2);
                    break;
                case 1000:
                    minSpinner.setSelection(3);
                    break;
                case 1500:
                    minSpinner.setSelection(4);
                    break;
                default:
                    if (sf.getMinSlope() == WLSearchFilter.INFINITE) {
                        minSpinner.setSelection(5);
                    }
                    break;
            }

            maxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            maxSpinner.setAdapter(maxAdapter);
            // INIT MAX POSITION
            switch (sf.getMaxSlope()) {
                case 100:
                    maxSpinner.setSelection(0);
                    break;
                case 500:
                    maxSpinner.setSelection(1);
                    break;
                case 1000:
                    maxSpinner.setSelection(2);
                    break;
                case 1500:
                    maxSpinner.setSelection(3);
                    break;
                default:
                    if (sf.getMaxSlope() == WLSearchFilter.INFINITE) {
                        maxSpinner.setSelection(4);
                    }
                    break;
            }

            anyText = getString(R.string.any_slope);
        } else {
            anyText = "";

            if (units.equals("mi")) {
                minAdapter = ArrayAdapter.createFromResource(this, R.array.edt_mi_minrng, android.R.layout.simple_spinner_item);
                maxAdapter = ArrayAdapter.createFromResource(this, R.array.edt_km_maxrng, android.R.layout.simple_spinner_item);
            } else {
                units = "km";
                minAdapter = ArrayAdapter.createFromResource(this, R.array.edt_km_minrng, android.R.layout.simple_spinner_item);
                maxAdapter = ArrayAdapter.createFromResource(this, R.array.edt_km_maxrng, android.R.layout.simple_spinner_item);
            }
        }

        // Each change first runs refreshRange, which updates selectedMinRange and
        // selectedMaxRange, and then filter, which stores them. The reverse order would store the
        // previous range.
        minSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Log.v(TAG, "changed 1st spinner");
                refreshRange(minSpinner);
                filter(arg1);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Log.v(TAG, "not changed 1st spinner");
                refreshRange(minSpinner);
                filter(null);
            }
        });
        maxSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Log.v(TAG, "changed 2nd spinner");
                refreshRange(maxSpinner);
                filter(arg1);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Log.v(TAG, "not changed 2nd spinner");
                refreshRange(maxSpinner);
                filter(null);
            }
        });
	}	

	protected String anyText = "";

	/**
	 * Keeps the two spinners ordered, then maps their positions to values and updates the label
	 * and the selected fields. The spinner that just changed keeps its choice, and the other one
	 * is moved.
	 */
	protected void refreshRange(Spinner spnr) {
            Spinner minSpinner = (Spinner) findViewById(R.id.qRngDesde);
            Spinner maxSpinner = (Spinner) findViewById(R.id.qRngHasta);

            // First, checks user selected range 
            if (spnr == minSpinner) {
                // With an ArrayAdapter the item id equals the position. A min change is corrected
                // only when minPos > maxPos + 1. For example, min at 4 and max at 2 sets max to 3,
                // so both ends read rangeValues[4].
                long a = minSpinner.getSelectedItemId() - 1, m = maxSpinner.getSelectedItemId();
                if (a > m) {
                    maxSpinner.setSelection(minSpinner.getSelectedItemPosition() -1);
                }
            } else if (spnr == maxSpinner) {
                // A max below the min moves the min to maxPos + 1. For example, max at 1 with min
                // at 3 sets min to 2, so both read rangeValues[2].
                if (maxSpinner.getSelectedItemId() < minSpinner.getSelectedItemId()) 
                    minSpinner.setSelection(maxSpinner.getSelectedItemPosition() + 1);
            }

            int newSelectedMinRange = rangeValues[minSpinner.getSelectedItemPosition()];
            // The max index is offset by one because the max list starts one step above the min
            // list, so max position 0 reads rangeValues[1].
            int newSelectedMaxRange = rangeValues[maxSpinner.getSelectedItemPosition() + 1];

                Log.i(TAG, "User selected new range values: MIN="+newSelectedMinRange+", MAX="+newSelectedMaxRange);
                lblSelectedRange.setText(setSelectedRangeText(newSelectedMinRange, newSelectedMaxRange, units, anyText));

                selectedMinRange = newSelectedMinRange;
                selectedMaxRange = newSelectedMaxRange;
        }

        /**
         * Builds the range label. A finite max gives a form like 5 - 20 km. An infinite max gives
         * 10 - then the infinity sign and the units. The exception is a min of 0, which returns
         * anyText instead, or the same infinity form when anyText is null.
         */
        public static String setSelectedRangeText(int new_minRng, int new_maxRng, String units, String anyText) {
            if (new_maxRng != WLSearchFilter.INFINITE)
                return new_minRng+" - "+new_maxRng+" "+units;
            else if (new_minRng != 0 || anyText == null)
                return new_minRng+" - \u221e "+units;
            else 
                return anyText;
        }

	/**
	 * Stores the current selection in the filter chosen by filterChannel, using the distance or
	 * slope setters according to rangeField.
	 */
	public void filter(View v) {
            Log.v(TAG, "Do filter");
            VeldanixApp settings = (VeldanixApp) getApplication();
            WLSearchFilter sf = !filterChannel? settings.getSearchFilter() : settings.getSearchChannelFilter();

            if ("distance".equals(rangeField)) {
                sf.setMinDistance(selectedMinRange);
                sf.setMaxDistance(selectedMaxRange);				
            } else if ("slope".equals(rangeField)) {
                sf.setMinSlope(selectedMinRange);
                sf.setMaxSlope(selectedMaxRange);								
            }
	}

	@Override
	protected void onResume() {
		super.onResume();

		// adds activity
		VeldanixApp settings = (VeldanixApp) getApplication();
		// Paired with minusActivity in onPause.
		settings.plusActivity();

		Log.v(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		VeldanixApp settings = (VeldanixApp) getApplication();
		settings.minusActivity();
		Log.v(TAG, "onPause");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "onActivityResult at EditRange: " + resultCode);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "Destroy ActivitiesList");
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

}
