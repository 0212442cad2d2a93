/*
 * Shows the list of activities as a checklist and lets the user toggle any number of them for the
 * search filter, or for the channel search filter when the filterChannel extra is true. init
 * copies the selection list from the chosen filter into a static field. Each resume reloads the
 * rows from the app's database, with an Any activity row first. A tap toggles the tapped id in
 * that list, or empties the list for the Any row. The redraw then shows a check on each selected
 * row, or on the Any row while the list is empty.
 */
package com.veldanix.wikilocandroid.navigate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.ActivityItem;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLSearchFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Veldanix activities list with multiple selection
 *
 */
public class ActivitiesListMultiple extends WLAndroidActivity implements OnItemClickListener {

    private static final String TAG = "Veldanix";

    protected ActivitiesAdapter adapter = null;
    protected List<ActivityItem> model = new ArrayList<ActivityItem>();

    protected TableLayout table;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.v(TAG, "ActivitiesListMultiple onCreate");
        super.onCreate(savedInstanceState);

        // filterChannel has to be read before init, because init uses it to choose which filter
        // supplies the selection.
        Bundle extras = getIntent().getExtras();
        int selActivityId = 0;
        if (extras != null) {
            selActivityId = extras.getInt("selActivityId");

            if (extras.containsKey("filterChannel")) {
                filterChannel = extras.getBoolean("filterChannel");
            }
        }
    	
        setupLayout();
        init();

        // This runs after init because it needs selectedActivities. Since selectedActivity
        // toggles, an id that is already selected is removed rather than added. Zero and negative
        // ids are skipped here.
        if (selActivityId > 0)
            selectedActivity(selActivityId);
    }

    @Override
    protected void setupLayout() {
        loadLayout(R.layout.activities_list_multiple);
    }


    /**
     * Static so that the static ActivitiesHolder can read it while drawing rows. It holds the list
     * returned by the chosen filter, and each new instance replaces it in init.
     */
    static List<Integer> selectedActivities;
    private boolean filterChannel = false;

    @Override
    protected void init() {
        TextView lbl = (TextView) findViewById(R.id.title);
        lbl.setText(getString(R.string.activities));

        // list
        ListView lst = (ListView) findViewById(R.id.list);
        adapter = new ActivitiesAdapter(this);
        lst.setAdapter(adapter);
        registerForContextMenu(lst);

        lst.setOnItemClickListener(this);

        VeldanixApp settings = (VeldanixApp) getApplication();
        WLSearchFilter sf = !filterChannel? settings.getSearchFilter() : settings.getSearchChannelFilter();

        selectedActivities = sf.getSelectedActivities();
    }	

    @Override
    protected void onResume() {
            super.onResume();

            // adds activity
            VeldanixApp settings = (VeldanixApp) getApplication();
            // Paired with minusActivity in onPause.
            settings.plusActivity();

            Log.v(TAG, "onResume");

            // Load the activities list
            loadActivitiesList();
    }

    /**
     * Rebuilds the rows on every resume. The first row is always Any activity with id -1, followed
     * by one row per map from getListOfActivities, in the order that list returns them.
     */
    private void loadActivitiesList() {
        Log.v(TAG, "loadActivities");

        VeldanixApp settings = (VeldanixApp) getApplication();
        settings.populateActivitiesFromDB();

        // Clearing first stops rows from piling up each time the screen resumes.
        adapter.clear();
        List<HashMap<String, String>> listOfActivities = settings.getListOfActivities();
        // Adds "Any Activity" option
        ActivityItem ai = new ActivityItem();
        ai.setActivityId(-1);
        ai.setName(getString(R.string.anyactivity));
        adapter.add(ai);

        for (HashMap<String, String> item : listOfActivities) {
            ai = new ActivityItem();
            // Integer.parseInt throws NumberFormatException if an id is missing or not numeric,
            // which aborts the load.
            ai.setActivityId(Integer.parseInt(item.get("id")));
            ai.setName(item.get("name"));
            adapter.add(ai);
        }
    }

    @Override
    protected void onPause() {
            super.onPause();
            VeldanixApp settings = (VeldanixApp) getApplication();
            settings.minusActivity();
            Log.v(TAG, "onPause");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView list = (ListView) findViewById(R.id.list);
        // Position 0 is the Any activity row with id -1, which selectedActivity treats as clearing
        // the selection.
        ActivityItem act = (ActivityItem) list.getAdapter().getItem(position);

        selectedActivity(act.getActivityId());
    }

    /**
     * Toggles one id in the shared selection, or empties it for the Any row, and then redraws so
     * the checks follow the selection. Example: selection [3] and id 7 gives [3, 7], then id 3
     * gives [7], then id -1 gives [].
     */
    private void selectedActivity(int activityId) {
        Log.v(TAG, "selected activity: " + activityId);

        if (activityId >= 0) {
            // The removal boxes the id with Integer.valueOf so that List.remove(Object) deletes
            // that value. A plain int would select remove(int) and delete by index instead.
            if (!selectedActivities.contains(activityId))
                selectedActivities.add(activityId);
            else
                selectedActivities.remove(Integer.valueOf(activityId));
        } else { // if the first activity (Any activity) is selected, removes all the other selected activities
            selectedActivities.clear();

            if (selectedActivities.size() > 0)
                ((VeldanixApp) getApplication()).getSearchFilter().setSelectedActivities(new ArrayList<Integer>());
        }

        //write activities for debug
        int lastActivity = selectedActivities.size();
        String strSA = "";
        // Joins the ids for the log, so [3, 7] gives 3, 7. The separator goes before every entry
        // except the first.
        for (int ai = 0; ai < lastActivity; ai++) {
            if (!"".equals(strSA))
                strSA += ", ";
            strSA += String.valueOf(selectedActivities.get(ai));
        }
        Log.v(TAG, "selected activities: " + strSA);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.v(TAG, "onActivityResult at ActivitiesList: " + resultCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();			
        Log.v(TAG, "Destroy ActivitiesListMultiple");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Backed by the activity's model list, so adapter.add and clear change model, and getView
     * reads rows from model by position.
     */
    class ActivitiesAdapter extends ArrayAdapter<ActivityItem> {
            protected Typeface font;

            ActivitiesAdapter(ActivitiesListMultiple context) {
                super(context, R.layout.activity_row, context.model);
                        font = Typeface.createFromAsset(context.getAssets(), "fonts/veldanix-font.ttf");
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ActivitiesHolder holder = null;
                View row = convertView;

                // A new row is inflated and its check mark styled once. Recycled rows reuse the
                // holder stored in the view tag.
                if (row == null) {
                    LayoutInflater inflater = getLayoutInflater();

                    row = inflater.inflate(R.layout.activity_row, parent, false);
                    holder = new ActivitiesHolder(row);
                    row.setTag(holder);
                    TextView disclosure = (TextView) row.findViewById(R.id.disclosure);
                    disclosure.setTypeface(font);
                    disclosure.setText("\u2713");
                    disclosure.setTextColor(Color.rgb(0x56, 0x8f, 0x56));
                    disclosure.setTextSize(26);
                } else {
                    holder = (ActivitiesHolder)row.getTag();
                }

                ActivityItem ai = model.get(position);
                holder.populateFrom(ai, 
                                    ActivitiesListMultiple.this);

                return(row);
            }
    }

    static class ActivitiesHolder {
            private TextView name = null;
            private ImageView picto = null;
            private TextView disclosure = null;

            ActivitiesHolder(View row) {
                    name = (TextView) row.findViewById(R.id.activity);
                    picto = (ImageView) row.findViewById(R.id.picto);
                    disclosure = (TextView) row.findViewById(R.id.disclosure);
            }

            void populateFrom(ActivityItem ai, Context context) {
                    name.setText(ai.getName());

                    // Ids of 0 and up look up a drawable named picto_ plus the id, so 12 gives
                    // picto_12. getIdentifier returns 0 when no such drawable exists. The Any row
                    // hides the icon.
                    if (ai.getActivityId() >= 0) {
                            int pictoId = context.getResources().getIdentifier("picto_"+ai.getActivityId(), "drawable", context.getPackageName());
                            picto.setImageResource(pictoId);
                            picto.setVisibility(View.VISIBLE);
                    } else {
                            picto.setVisibility(View.GONE);
                    }

                    // Rows with a positive id show the check when their id is selected. The Any
                    // row, and an id of 0, show it only while nothing is selected, so an empty
                    // selection reads as any activity.
                    if (ai.getActivityId() > 0 ) {
                        if (selectedActivities.contains(ai.getActivityId()))
                            disclosure.setVisibility(View.VISIBLE);
                        else
                            disclosure.setVisibility(View.GONE);
                    } else {
                        if (selectedActivities.size() == 0) 
                            disclosure.setVisibility(View.VISIBLE);
                        else 
                            disclosure.setVisibility(View.GONE);
                    }
            }
    }

}
