/*
 * Screen for choosing which mates a route is shared with. It shows the mates list held by the
 * app's current WLActivity (VeldanixApp.getActiv()), lets the user add people by typing an email,
 * through the device contacts picker or through the SelectWlUser screen, and flips an entry's
 * checked flag on tap. Each addition or toggle is stored with a DBRoutes instance under
 * activ.getBdRouteID(). onCreate builds the views, runs init (which also merges the stored mates),
 * then asks WLApi for user data and mates, whose answer arrives in apiDataReceived. Picker results
 * come back through onActivityResult, told apart by the three request codes.
 */
package com.veldanix.wikilocandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLApi;
import com.veldanix.wikilocandroid.generic.WLMate;
import com.veldanix.wikilocandroid.login.SignupLoginChooserActivity;
import com.veldanix.wikilocandroid.utils.EmailValidator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectMates extends WLAndroidActivity implements AdapterView.OnItemClickListener {
    /**
     * Request codes that let onActivityResult tell which picker returned: the email-kind contacts
     * picker, the general contacts picker used as a fallback, or the SelectWlUser screen.
     */
    public static final int CONTACT_PICKER_EMAILS = 25001;
    public final static int CONTACT_PICKER_GENERAL =25002;
    public final static int CONTACT_PICKER_WL_USER =25003;

    /**
     * Holds the mates list that every addMate path reads and appends to, and the route id under
     * which mates are saved.
     */
    private WLActivity activ;
    protected TextView txtAddEmail;
    protected MatesAdapter matesAdapter = null;
    /**
     * Filled by getEmailsFromContact and kept as a field so the choice dialog's click listener can
     * index it later by the position the user picked.
     */
    public ArrayList<String> emailAddresses;
    private ListView listMates;
    private TextView noMatesYet;
    private WLApi wlApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        // init must run before the API calls, because apiDataReceived calls addMate, which needs
        // matesAdapter and noMatesYet to be set.
        init();
        if (wlApi == null)
            wlApi = new WLApi(this);
        wlApi.getUserData();
        wlApi.getMates(true);
    }

    @Override
    protected void setupLayout() {
        loadLayout(R.layout.activity_select_mates);
    }


    @Override
    protected void init() {
        activ = VeldanixApp.getActiv();
        ((TextView) findViewById(R.id.textViewMainTitle)).setText(getString(R.string.select_mates_title));
        listMates = (ListView)findViewById(R.id.lisViewMates);

        // The footer is added before setAdapter is called, which older ListView versions require.
        // It takes the last position, which is why onItemClick checks the position against the
        // adapter count.
        RelativeLayout footerView = (RelativeLayout)getLayoutInflater().inflate(R.layout.item_share_route_no_mate, null);
        listMates.addFooterView(footerView);
        noMatesYet = (TextView)findViewById(R.id.txtNoMatesYet);


        matesAdapter = new MatesAdapter(this, activ.getMates(), true);
        listMates.setAdapter(matesAdapter);
        registerForContextMenu(listMates);
        listMates.setOnItemClickListener(this);

        // add email to the list
        txtAddEmail = (EditText)findViewById(R.id.textViewAddEmail);
        txtAddEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the search or done IME actions or to a hardware Enter key-down. Any
                // other action returns false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || ( event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER )) {

                // Empty text falls through to return false, so nothing is added and no error is
                // shown.
                if (v.getText() != null && !"".equals(v.getText().toString())) {
                    if (new EmailValidator().validate(v.getText().toString())) {
                        Log.v("Veldanix", "new email");
                        // A typed address becomes a mate with id 0 and is pre-checked. mustCheck
                        // is true, so an address that is already listed gets checked instead of
                        // being added a second time.
                        WLMate mate = new WLMate();
                        mate.setVeldanixId(0);
                        mate.setEmail(v.getText().toString());
                        mate.setChecked(true);
                        addMate(mate, true);
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        v.setText("");
                        v.clearFocus(); // keep focus on the activity
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(SelectMates.this).create();
                        alertDialog.setTitle(getString(R.string.error_title));
                        alertDialog.setMessage(getString(R.string.dlg_invalid_email_message));
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dlg_continue), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Log.v("Veldanix", "continue");
                            }
                        });

                        // Showing a dialog while the activity is finishing can fail because its
                        // window is going away, so the dialog is skipped in that case.
                        if (!SelectMates.this.isFinishing())
                            alertDialog.show();
                    }
                    return true;
                }
                return false;
                }
                return false;
            }
        });

        // Merges the mates saved for this route into the list with mustCheck false. Entries that
        // are already present keep their flag, and only new ones are appended and saved. For
        // example, if the stored mates are A and B and the list already holds A, only B is added.
        DBRoutes dbRoutes = new DBRoutes();
        List<WLMate> mates = dbRoutes.loadMates(activ.getBdRouteID());
        dbRoutes.close();
        int i, t=mates.size();
        for(i=0; i<t; i++) {
            addMate(mates.get(i), false);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("Veldanix", "onitemclick <" + position + ", " + id + ">");

        // The footer sits at position getCount(). With 3 mates, positions 0 to 2 are mates and 3
        // is the footer, so a tap on the footer is ignored here.
        if (position < matesAdapter.getCount()) {
            WLMate mate = (WLMate)listMates.getItemAtPosition(position);
            // The toggled flag is saved right away, so the stored route mates match what the list
            // shows.
            mate.setChecked(!mate.isChecked());
            DBRoutes routes = new DBRoutes();
            routes.saveMate(activ.getBdRouteID(), mate);
            routes.close();
            matesAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Refreshes the list and shows the empty-state text only when there are no mates.
     * onActivityResult runs before onResume, so this also shows mates that the one-argument
     * addMate appended without refreshing the adapter.
     */
    private void loadMates () {
        Log.v("Veldanix", "loadMates");
        matesAdapter.notifyDataSetChanged();

        // check if empty
        if (activ.getMates().size() ==0)
            noMatesYet.setVisibility(View.VISIBLE);
        else
            noMatesYet.setVisibility(View.GONE);
    }


    @Override
	protected void onResume() {
        Log.v("Veldanix", "onResume");
		super.onResume();

        ((VeldanixApp)getApplication()).plusActivity();
		loadMates();
	}

	@Override
	protected void onPause() {
		super.onPause();
		((VeldanixApp)getApplication()).minusActivity();
	}
	
	/*********** mates *****************/
	final void addMate(WLMate mate, boolean mustCheck) {
		List<WLMate> listMates = activ.getMates();
		boolean isOnList = false;
		int i=0;
		while (!isOnList && i<listMates.size()) {
			// validate is not already added
			WLMate mi = listMates.get(i);
			if (mate.getEmail() != null && mate.getEmail().equals(mi.getEmail()) ||
					mate.getName() != null && mate.getName().equals(mi.getName())) {
				isOnList = true;
				// in any case is in user mates and has been manually chose so we must check it
				if (mustCheck)
					mi.setChecked(true);
			}
			i++;
		}
		
		// add to list and bd if not repeated
		if (!isOnList) {
			// A new mate goes into the shared list and into storage, and then the adapter is
			// notified so the new row appears.
			activ.getMates().add(mate);
			DBRoutes routes = new DBRoutes();
			routes.saveMate(activ.getBdRouteID(), mate);
			routes.close();
			matesAdapter.notifyDataSetChanged();
			Log.v("Veldanix", "mates: " + activ.getMates());
		} else {
			Log.v("Veldanix", "This email is already in the list");			
			if (mustCheck) {
				DBRoutes routes = new DBRoutes();
				routes.saveMate(activ.getBdRouteID(), mate);
				routes.close();
				matesAdapter.notifyDataSetChanged();				
			}
		}
		
		
		// check if empty
        if (activ.getMates().size() ==0)
            noMatesYet.setVisibility(View.VISIBLE);
        else
            noMatesYet.setVisibility(View.GONE);
	}


    /**
     * Handles the WLApi reply by parsing wlApi.responseJson. A JSON result of 0 is success, and
     * the code then branches on the API action. Only action 17, whose reply carries a users array,
     * is handled, and those users are merged with mustCheck false. Any other nonzero result shows
     * an error dialog whose text depends on the result parameter.
     */
    public void apiDataReceived(Integer result) {
        Log.v("Veldanix", "wlapi result: " + result);
        try {
            JSONObject json = new JSONObject(wlApi.responseJson);
            if (json.getInt("result") == 0) { // 0 = ok
                switch (wlApi.getApiAction()) {
                    case 17:
                        JSONArray mates = json.getJSONArray("users");
                        if (mates.length() > 0) {
                            for (int i=0, t=mates.length(); i<t; i++) {
                                JSONObject m = mates.getJSONObject(i);
                                WLMate mi = new WLMate();
                                // getLong, getString and getInt throw JSONException when a key is
                                // missing. That stops the loop at that user and shows the parsing
                                // toast, while the users added before it stay in the list.
                                mi.setVeldanixId(m.getLong("id"));
                                mi.setName(m.getString("name"));
                                mi.setImgUrl(m.getString("img"));
                                mi.setUserRank(m.getInt("userrank"));
                                mi.setNpTracks(m.getInt("nptracks"));
                                mi.setNpwaypoints(m.getInt("npwaypoints"));
                                addMate(mi, false);
                            }
                        }
                        break;
                }
            } else {
                final AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(getString(R.string.error_title));
                // The message is looked up by name, so result 7 reads string API_ERROR_7. A code
                // with no such string falls back to the generic data-error message.
                int id = this.getResources().getIdentifier("API_ERROR_" + result, "string", this.getPackageName());
                String message = getString(id != 0 ? id : R.string.api_error_data);
                alert.setMessage(message);
                alert.setCancelable(true);
                // Only result 12 gets an extra button, which opens SignupLoginChooserActivity.
                // Every other error gets just the continue button.
                if (result == 12)
                    alert.setPositiveButton(getString(R.string.dlg_go_to_login), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent myActivity = new Intent(SelectMates.this, SignupLoginChooserActivity.class);
                            SelectMates.this.startActivity(myActivity);
                        }
                    });

                alert.setNegativeButton(getString(R.string.dlg_continue), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.v("Veldanix", "continue");
                    }
                });
                if (!this.isFinishing()) {
                    // AlertDialog.Builder has no touch-outside setting, so it is set on the dialog
                    // that show() returns.
                    AlertDialog dialog = alert.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        } catch (JSONException ex) {
            Log.e("JSON", "There was an error parsing the JSON");
            Utils.showToast(this, getString(R.string.error_json_parsing));
        }

    }


    /**
     * Tries the picker that lists email entries first. If starting it throws, for example because
     * no app handles it, the general contacts picker is opened instead, and its result is read by
     * getEmailsFromContact.
     */
    public void doLaunchContactPicker(View view) {
        Log.v("Veldanix", "launch contacts picker");
        
        // some devices don't like this or have other options, so try that and if error use more general launch
        try {
            Intent contactPickerIntent =
                    new Intent(Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI);
            startActivityForResult(contactPickerIntent, CONTACT_PICKER_EMAILS);
        } catch (Exception e) {
            Log.i("Veldanix", "Error launching emails picker");
            Intent contactPickerIntent =
                    new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, CONTACT_PICKER_GENERAL);
        } 
    }

    /**
     * SelectWlUser is expected to return the chosen WLMate as the parcelable extra "extraMate".
     */
    public void doLaunchWlUserPicker(View view) {
        Log.v("Veldanix", "launch Veldanix user picker");
        Intent intent = new Intent();
        intent.setClass(this, SelectWlUser.class);
        startActivityForResult(intent, CONTACT_PICKER_WL_USER);

    }



    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // A cancelled pick may carry no data, so the extras are read only when the result is
        // RESULT_OK. Any other result is only logged.
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case CONTACT_PICKER_EMAILS:
                    getEmailFromPicker(data);
                    break;
                case CONTACT_PICKER_GENERAL:
                    getEmailsFromContact(data);
                    break;
                case CONTACT_PICKER_WL_USER:
                    WLMate mate = data.getParcelableExtra("extraMate");
                    addMate(mate);
                    break;
            }
        } else {
            Log.w("Veldanix", "Warning: activity result not ok");
        }
    }


    /**
     * Variant used for picked users. It counts a mate as duplicate only when both ids match and
     * the incoming id is positive, so email-only mates with id 0 are always appended. The mate it
     * keeps is always checked and saved. It neither notifies the adapter nor updates the
     * empty-state text, because loadMates in onResume does that afterwards.
     */
    private void addMate (WLMate mate) {
        WLActivity activ = VeldanixApp.getActiv();
        List<WLMate> listMates = activ.getMates();
        boolean isOnList = false;
        int i=0;
        while (!isOnList && i<listMates.size()) {
            // validate is not already added
            WLMate mi = listMates.get(i);
            if (mate.getVeldanixId() >0 &&  mate.getVeldanixId() == mi.getVeldanixId()) {
                isOnList = true;
                // in any case is in user mates and has been manually chose so we must check it
                mi.setChecked(true);
                DBRoutes routes = new DBRoutes();
                routes.saveMate(activ.getBdRouteID(), mi);
                routes.close();
            }
            i++;
        }

        // add to list and bd if not repeated
        if (!isOnList) {
            mate.setChecked(true);
            listMates.add(mate);
            DBRoutes routes = new DBRoutes();
            routes.saveMate(activ.getBdRouteID(), mate);
            routes.close();
        } else {
            Log.v("Veldanix", "This id is already in the list: " + mate.getVeldanixId());
        }
    }


    /**
     * Reads the first row of the picked email entry for its address and display name. Any failure,
     * such as a null Uri or a missing column, is logged and caught. The finally block then adds
     * the mate, or shows a toast when no email was read, and this runs after the cursor is closed.
     */
    private void getEmailFromPicker(Intent data) {
        Cursor cursor = null;
        String email = "", name="";
        try {
          Uri result = data.getData();
          Log.v("Veldanix", "Got a contact result: " + result.toString());

          // query for everything email
          cursor = getContentResolver().query(result,
              null, null, null, null);

          // getColumnIndex returns -1 for an absent column. getString(-1) then throws, which the
          // catch block handles and leaves the email empty.
          int emailIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
          int nameIdx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

          // let's just get the first email
          if (cursor.moveToFirst()) {
            email = cursor.getString(emailIdx);
            name = cursor.getString(nameIdx);
            Log.v("Veldanix", "Got email: " + email);
          } else {
              Log.w("Veldanix", "No results");

          }
        } catch (Exception e) {
          Log.e("Veldanix", "Failed to get email data", e);

        } finally {
          if (cursor != null) {
            cursor.close();
          }
          // if we got an email add it
          if (email.length() > 0) {
            WLMate mate = new WLMate();
            mate.setVeldanixId(0);
            mate.setName(name);
            mate.setEmail(email);
            mate.setChecked(true);
            addMate(mate, true);
          } else {
              Utils.showToast(this, getString(R.string.mates_no_email_for_selected_contact), Toast.LENGTH_LONG);
          }
        }
    }

    
    
    
	/**
	 * For each row of the picked contact, queries the email table by CONTACT_ID and collects the
	 * distinct addresses. With one address the mate is added directly, with several the user
	 * chooses in a dialog, and with none a toast is shown. contactName ends up as the last row's
	 * name.
	 */
	private void getEmailsFromContact(Intent data) {
		String contactName = null;
		emailAddresses = new ArrayList<String>();
		
        Uri result = data.getData();
        Cursor cursor = getContentResolver().query(result, null, null, null, null);
        
        while (cursor.moveToNext()) {
        	// Phone._ID is the shared "_id" column, so on a contact row it yields that contact's
        	// id for the email query.
        	String contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
        	contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        	Cursor emailCursor = getContentResolver().query(
        			ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        			null,
        			ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
        			new String[] { contactID },
        			null); 
        	
        	while (emailCursor.moveToNext()) {
        		String email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
        		// check if email is already the list
        		boolean found = false;
        		int i=0;
	    		while(!found && i<emailAddresses.size() ) {
	        		if (emailAddresses.get(i).equals(email)) {
	        			found = true;
	        		}
	        		i++;
        		}            		
        		if (!found)	
        			emailAddresses.add(email);
        	}
     		emailCursor.close();
        }
        cursor.close();
        
        if (emailAddresses.size() ==1) {
        	// add to the mates list directly
        	Log.v("Veldanix", "email Address: " + emailAddresses.get(0));
	        WLMate mate = new WLMate();
	        mate.setVeldanixId(0);
	        mate.setName(contactName);
	        mate.setEmail(emailAddresses.get(0));
	        mate.setChecked(true);
	        addMate(mate, true);
        	
        } else if (emailAddresses.size() >1) {
        	Log.v("Veldanix", "Multiple emails: " + emailAddresses);
        	CharSequence[] emails;
        	// setItems needs a CharSequence array, and its order matches emailAddresses, so which
        	// indexes both the same way.
        	emails = emailAddresses.toArray(new CharSequence[emailAddresses.size()]);	            	
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.mates_email_multiple_mail_for_selected_contact)
            .setItems(emails, new DialogInterface.OnClickListener() {
            	// Adds the chosen address as a checked mate. Unlike the single-address path, this
            	// one sets no name.
            	public void onClick(DialogInterface dialog, int which) {
            		Log.v("Veldanix", "Choosed mail: " + which);
			        WLMate mate = new WLMate();
			        mate.setVeldanixId(0);
			        mate.setEmail(emailAddresses.get(which));
			        mate.setChecked(true);
			        addMate(mate, true);
            	}
            });   	
        	
	        builder.create().show();            	            	
        	        	
        	
        } else { // no hay email ninguno
            Log.v("Veldanix", "No email for selected contact.");
            Utils.showToast(this, getString(R.string.mates_no_email_for_selected_contact));
        }
	}


	@Override
	protected void cancelRunningTasks() {
		// Cancels any pending WLApi request and ignores errors from doing so. It also hides the
		// keyboard tied to the email field.
		if (wlApi != null)
			try {
				wlApi.onCancel(null);
			} catch (Exception e) {}
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtAddEmail.getWindowToken(), 0);
	}


	@Override
	protected void onDestroy() {
		// Pending API work is cancelled and this activity is detached from wlApi with
		// setContext(null) before the superclass teardown runs.
		cancelRunningTasks();
		if (wlApi != null)
			wlApi.setContext(null);
		super.onDestroy();
	}
    
    
}
