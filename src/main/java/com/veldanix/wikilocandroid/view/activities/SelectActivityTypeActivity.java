/*
 * Lets the user pick one or several activity types, or waypoint types, from a list and returns the
 * choice to the caller. The starting intent decides which list is loaded, whether several types
 * can be chosen and which ids start selected; that same intent is then reused as the result, with
 * the chosen ids added. In single mode a tap on a row returns at once and the done button is
 * hidden; in multiple mode taps toggle rows and the done button returns every selected id.
 */
package com.veldanix.wikilocandroid.view.activities;

import app.callbacks4.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.ActivityTypeDb;
import com.veldanix.wikilocandroid.ui.adapters.ActivityTypeAdapter;
import com.veldanix.wikilocandroid.utils.ActivityTypeProvider;

import java.util.List;

public class SelectActivityTypeActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        View.OnClickListener{

    // S'ha de passar un extra extraAllowMultipleSelect per permetre o no la selecció múltiple de activitats
    // El resultat es retorna amb extraSelectedActivity (si és de una una activitat) o extraSelectedActivities (si són múltiples)

    private ListView listView;
    /**
     * Read once from the intent in onCreate; it sets the adapter's mode and decides whether
     * onItemClick or onClick ends the screen.
     */
    private boolean allowMultipleSelect;
    private ActivityTypeAdapter adapter;


    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_activity_type);

        doneButton = (Button) findViewById(R.id.btToolbarDone);
        doneButton.setOnClickListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        // Defaults to false, so a caller that sets no extra gets single selection.
        allowMultipleSelect = getIntent().getBooleanExtra("extraAllowMultipleSelect", false);

        listView = findViewById(R.id.lvActivityType);
        // When true, the waypoint types and waypoint title are used instead of the activity types.
        boolean isWaypoints = getIntent().getBooleanExtra("extraWaypointsType", false);
        List<ActivityTypeDb> activityTypes = isWaypoints ? ActivityTypeProvider.getWaypointTypes(getRealm()) : ActivityTypeProvider.getActivityTypes(getRealm());
        if(isWaypoints) ((TextView) findViewById(R.id.txtBarTitle)).setText(R.string.title_activity_select_waypoint_type);
        else ((TextView) findViewById(R.id.txtBarTitle)).setText(R.string.activities);

        adapter = new ActivityTypeAdapter(this, activityTypes, allowMultipleSelect);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        if (allowMultipleSelect) {
            int[] selectedActivities = getIntent().getIntArrayExtra("extraSelectedActivities");
            if (selectedActivities != null) {
                adapter.selectActivities(selectedActivities);
            }
        } else {
            // -1 means nothing is preselected; any other id is marked in the adapter.
            int selectedActivity = getIntent().getIntExtra("extraSelectedActivity", -1);
            if (selectedActivity != -1) {
                adapter.selectActivity(selectedActivity);
            }
            // Hidden because in single mode a row tap already returns the result.
            doneButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listView) {
            if (allowMultipleSelect) {
                adapter.toggleSelection(position);
            } else {
                // The incoming intent is returned as the result, so the caller gets back its own
                // extras plus the chosen id.
                Intent result = getIntent();
                result.putExtra("extraSelectedActivity", ((ActivityTypeDb) adapter.getItem(position)).getId());
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            Intent result = getIntent();
            // Copies the selected types' ids into an int array in the order the adapter yields
            // them; for example, two selected types with ids 3 and 7 give {3, 7}. With nothing
            // selected, an empty array is still returned with RESULT_OK.
            int[] selectedActivities = new int[adapter.getSelectedActivities().size()];
            int i = 0;
            for (ActivityTypeDb selectedActivity : adapter.getSelectedActivities()) {
                selectedActivities[i] = selectedActivity.getId();
                i++;
            }
            result.putExtra("extraSelectedActivities", selectedActivities);
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
