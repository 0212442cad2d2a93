/*
 * Shows the difficulty levels, optionally headed by an any entry, and returns the tapped one to
 * the calling activity. onCreate reads the hideAny flag and the current selection from the intent
 * extras, then builds the adapter. onResume rebuilds the rows from the application's difficulty
 * list each time the screen becomes visible. A tap looks up the item at that position and finishes
 * with its id in the sel_difficulty extra. The selection lives in a static field that
 * DifficultiesHolder reads to place the check mark.
 */
package com.veldanix.wikilocandroid.navigate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.DifficultyItem;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectDifficulty extends WLAndroidActivity implements OnItemClickListener   {

	/**
	 * Static so DifficultiesHolder can read it without a reference to the activity; it keeps its
	 * value across instances, so an intent without the extra reuses the last selection.
	 */
	static Integer selectedDifficulty;
	protected TableLayout table;
    protected DifficultiesAdapter adapter=null;
    protected List<DifficultyItem> model=new ArrayList<DifficultyItem>();
    
    /**
     * When true, loadDifficultiesList leaves out the any row, so position 0 is the first real
     * difficulty.
     */
    private boolean hideAny = false;
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v("Veldanix", "SelectDifficulty onCreate");
        super.onCreate(savedInstanceState);
        
        // The layout has to be loaded before init looks up its views.
        setupLayout();
        
        //loading options and the current selection
        Bundle extras = getIntent().getExtras();

        // Both extras are read before onResume first builds the list, so hideAny is already set
        // when rows are created.
        if ( extras!=null ){
        	if (extras.containsKey("hideAny"))
        		hideAny = extras.getBoolean("hideAny");
            if (extras.containsKey("selectedDifficulty"))
                selectedDifficulty = extras.getInt("selectedDifficulty");
        }
         
        init();
     }
    
    @Override
    protected void setupLayout(){
    	loadLayout(R.layout.select_diff);
    }
    
    @Override
    protected void init(){
    	
    	//set title
    	TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
  		txtTitle.setText(getString(R.string.difficulty));
    	
    	//Prepare list
    	ListView wlList=(ListView)findViewById(R.id.listDifficulties);
        adapter=new DifficultiesAdapter(this);
        wlList.setAdapter(adapter);
        registerForContextMenu(wlList);
        wlList.setOnItemClickListener(this);
    }
    
    @Override
	 protected void onResume() {
	    super.onResume();
        ((VeldanixApp)getApplication()).plusActivity();
	  	Log.v("Veldanix", "onResume");
	  	
	  	loadDifficultiesList();
	}
    
    private void loadDifficultiesList() {
        Log.v("Veldanix", "loadDifficulties");
        VeldanixApp context = (VeldanixApp) this.getApplication();
        
        // Clearing first stops repeated onResume calls from duplicating rows.
        adapter.clear();
        List<HashMap<String,String>> difficulties = context.getListOfDifficulties();
        
        
        if (!hideAny){
        	DifficultyItem any = new DifficultyItem();
        	// -1 marks the any row; DifficultiesHolder treats any id at or below zero as that row.
        	any.setDifficultyId(-1);
        	any.setName(getString(R.string.diff_any));
        	adapter.add(any);
        }
        
    	for (HashMap<String,String> item : difficulties){
        	DifficultyItem diff = new DifficultyItem();
        	// Each map needs an "id" holding a decimal integer and a "name"; parseInt throws
        	// NumberFormatException on any other id.
        	diff.setDifficultyId(Integer.parseInt(item.get("id")));
        	// Newlines in names are replaced by spaces, e.g. "Very\ndifficult" becomes "Very
        	// difficult".
        	diff.setName(item.get("name").replace("\n", " "));
          	adapter.add(diff);
    	}
    	
    }
    
    @Override
    protected void onPause() {
     super.onPause();
     ((VeldanixApp)getApplication()).minusActivity();
     Log.v("Veldanix", "onPause");
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView activitiesList=(ListView)findViewById(R.id.listDifficulties);
		// The item comes from the list's own adapter at the tapped position, so it matches the
		// rows as shown, including the any row at position 0 when present.
		DifficultyItem difficultyItem = ((DifficultyItem) activitiesList.getAdapter().getItem(position));
		
		selectedActivity(difficultyItem.getDifficultyId());
	}
	
	private void selectedActivity(int i_id){
		Log.v("Veldanix", "selected difficulty: " + i_id);
     
		// send the result to previous activity
		Intent intent = new Intent();
		// The caller reads the choice from sel_difficulty, where -1 means the any row was picked.
		intent.putExtra("sel_difficulty", i_id);
		setResult(RESULT_OK, intent );
		finish();
		finish();
	}
	

	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data)
	 {		 
		 Log.v("Veldanix", "onActivityResult at SelectDifficulty: "+ resultCode);	 
	 }
	
     @Override
	    public void onDestroy(){
	    	super.onDestroy();
	    	Log.v("Veldanix", "Destroy SelectDifficulty");
	    }
	    
	   @Override
	   public void onSaveInstanceState(Bundle savedState) {
		    super.onSaveInstanceState(savedState);	       
	   }
	

}
