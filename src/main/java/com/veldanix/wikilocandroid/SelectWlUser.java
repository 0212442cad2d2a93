/*
 * Shows a list of users that the user can pick from. Typing in the search box clears the list, and
 * after a two-second pause a search request is made with the trimmed text. apiDataReceived parses
 * the JSON reply from wlApi into WLMate objects in model, which the adapter displays. When
 * EXTRA_SHOW_MATES is set, the mates list is requested at startup instead, but only until the
 * first edit to the search text. Tapping a row puts the chosen WLMate into the launching intent,
 * sets RESULT_OK and goes back.
 */
package com.veldanix.wikilocandroid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLApi;
import com.veldanix.wikilocandroid.generic.WLMate;
import com.veldanix.wikilocandroid.login.SignupLoginChooserActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a Veldanix user from a search or from their mates list, and returns the chosen
 * WLMate under EXTRA_MATE with RESULT_OK.
 */
public class SelectWlUser extends WLAndroidActivity implements AdapterView.OnItemClickListener {

	public static final String EXTRA_MATE = "extraMate";
	/**
	 * Boolean extra, false when absent; when true, onCreate requests the mates list and shows the
	 * spinner.
	 */
	public static final String EXTRA_SHOW_MATES = "extraShowMates";

	private ProgressBar progress;
	private TextView txtNoMates;
	protected MatesAdapter usersAdapter = null;
	/**
	 * Backing list that usersAdapter wraps directly, so every clear or add here needs
	 * notifyDataSetChanged before the list view reflects it.
	 */
	protected List<WLMate> model = new ArrayList<WLMate>();
	private ListView listUsers;
	private EditText txtFilterString;
	/**
	 * Turned off by checkUsers on the first edit, so a late mates reply (action 17) cannot
	 * overwrite search results.
	 */
	private boolean showMates;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();

		// Must follow setupLayout, because init looks up views in the layout that setupLayout
		// loads.
		init();

		// apiDataReceived reads responseJson and getApiAction from this same instance, so every
		// request is sent through it.
		if (wlApi == null) {
			wlApi = new WLApi(this);
		}
		wlApi.getUserData();

		showMates = getIntent().getBooleanExtra(EXTRA_SHOW_MATES, false);
		if (showMates) {
			wlApi.getMates(false);
			setProgressVisible(true);
		}
	}

	@Override
	protected void setupLayout() {
		loadLayout(R.layout.select_wl_mate);

		progress = (ProgressBar) findViewById(R.id.progress);
		txtNoMates = (TextView) findViewById(R.id.txtNoMates);
		
	}

	@Override
	protected void init () {

		listUsers = (ListView)findViewById(R.id.listWlImgUsers);
		// Wraps the same model instance rather than a copy, which is why apiDataReceived can
		// refill model in place.
		usersAdapter = new MatesAdapter(this, model, false);
        listUsers.setAdapter(usersAdapter);
        registerForContextMenu(listUsers);

		listUsers.setOnItemClickListener(this);

		txtFilterString =  (EditText)findViewById(R.id.txtUserSearch);
		
		txtFilterString.addTextChangedListener(inputTextWatcher);

		InputMethodManager lManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        lManager.showSoftInput(txtFilterString, InputMethodManager.SHOW_IMPLICIT);
        txtFilterString.requestFocus();
		
	}

	private TextWatcher inputTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			checkUsers();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Before each edit, drops the pending delayed search and cancels the running request,
			// then empties the list so results for the old text never show against the new text.
			try {
				// remove check users timer
				if (tmrCheckUsers != null) {
					Log.i("Veldanix", "remove check users");
					try { tmrCheckUsers.cancel(); tmrCheckUsers = null; } catch (Exception ex) {}

				}

				if (wlApi != null) {
					wlApi.onCancel(null);
				}
			}
			catch (Exception t) {}
			model.clear();
			usersAdapter.notifyDataSetChanged();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				// When count is 0 (a deletion), charAt(-1) throws and the catch ignores it, so
				// only insertions are logged.
				Log.d("Veldanix", s.charAt(count-1) + " character to send");
			}
			catch(Exception ex) {}
		}
	}; 

	Timer tmrCheckUsers;
	final Handler handler = new Handler();
	/**
	 * Debounces searches: each non-blank edit cancels the previous Timer and schedules a new one.
	 * For example, typing "a" then "b" within two seconds gives one search, two seconds after "b".
	 * The TimerTask runs on the timer's thread, so it posts to handler to reach doCheckUsers on
	 * the thread that created the activity.
	 */
	final void checkUsers() {
		showMates = false;
		if ("".equals(txtFilterString.getText().toString().trim()) == false) {
			setProgressVisible(true);
			if (tmrCheckUsers != null)
				tmrCheckUsers.cancel();
			tmrCheckUsers = new Timer();
			tmrCheckUsers.schedule( new TimerTask() {
				public void run() {
					handler.post(rblCheckUsers);
				}}, 2000);
		}
		else {
			// Blank or whitespace-only text sends no request; beforeTextChanged has already
			// emptied the list.
			usersAdapter.notifyDataSetChanged();
			setProgressVisible(false);
		}
	}

	Runnable rblCheckUsers =  new Runnable() {
		public void run() {
			doCheckUsers();
		}
	};

	final void doCheckUsers() {
		// Reads the text again when the timer fires, so the search uses the latest contents.
		final String fString = txtFilterString.getText().toString().trim();
		if ("".equals(fString) == false) {
			wlApi.searchUsers(fString);
		}
	}

	WLApi wlApi;

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("Veldanix", "onitemclick <" + position + ", " + id + ">");
		// Only rows backed by the adapter are accepted.
		if (position < usersAdapter.getCount()) {
			WLMate mate = (WLMate) listUsers.getItemAtPosition(position);
			// The launching intent is reused as the result data.
			final Intent intent = getIntent();
			intent.putExtra(EXTRA_MATE, mate);
	        setResult(RESULT_OK, intent);
	        back(null);
		}
	}

	private void loadMates() {
		Log.v("Veldanix", "loadMates");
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

	/**
	 * The JSON "result" field decides between success and error, but the error message is built
	 * from the result parameter.
	 */
	public void apiDataReceived(Integer result) {
		Log.v("Veldanix", "wlapi result: " + result);
		try {

			JSONObject jObject;

			jObject = new JSONObject(wlApi.responseJson);

			if (jObject.getInt("result") == 0) {
				// 18: user search, 17: mates list
				if (wlApi.getApiAction() == 18 || (showMates && wlApi.getApiAction() == 17)) {
					// The list is replaced as a whole, not appended to.
					model.clear();
					JSONArray jArrayUserImgs =  jObject.getJSONArray("users");
					if (jArrayUserImgs.length() > 0) {
						int nc = jArrayUserImgs.length();
						for (int i = 0; i < nc; i++) {
							// Each user object needs all six keys; a missing one throws
							// JSONException, which the catch below handles.
							jObject = jArrayUserImgs.getJSONObject(i);
							WLMate mate = new WLMate();

							mate.setVeldanixId(jObject.getLong("id"));
							mate.setName(jObject.getString("name"));
							mate.setImgUrl(jObject.getString("img"));
							mate.setUserRank(jObject.getInt("userrank"));
							mate.setNpTracks(jObject.getInt("nptracks"));
							mate.setNpwaypoints(jObject.getInt("npwaypoints"));

							model.add(mate);
						}
					}
					usersAdapter.notifyDataSetChanged();
				}
			}
			else {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setTitle(getString(R.string.error));
				// For example, a result of 5 looks up the string resource API_ERROR_5;
				// getIdentifier returns 0 when no such resource exists, and api_error_data is used
				// instead.
				String resourceName = "API_ERROR_" + result;
				int id = getResources().getIdentifier(resourceName, "string", getPackageName());
				String strResult = getString(id != 0 ? id : R.string.api_error_data);
				alertbox.setMessage(strResult);
				alertbox.setCancelable(true);
	
				// Only a result of 12 adds the signup button, which opens
				// SignupLoginChooserActivity.
				if (result == 12) {
					alertbox.setPositiveButton(getString(R.string.signup), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    Intent intent = new Intent(SelectWlUser.this, SignupLoginChooserActivity.class);
						    startActivity(intent);
						}
					});
				}

				alertbox.setNegativeButton(getString(R.string.continueNoQuestion), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.v("Veldanix", "continue");
					}
				});

				// The dialog is not shown once the activity is finishing.
				if (isFinishing() == false) {
					Dialog dialog = alertbox.show();
					dialog.setCanceledOnTouchOutside(false);
				}
			}
		}
		catch (JSONException e)  {
			Log.e("JSON", "There was an error parsing the JSON");
			Utils.showToast(this, getString(R.string.err_error_api_json));
		}

		// Runs after success, an API error or a parse failure alike, so the spinner is hidden and
		// the no-results label is re-evaluated in every case.
		setProgressVisible(false);
	}

	/**
	 * The no-results label appears only when idle, with an empty model and non-empty filter text.
	 */
	private void setProgressVisible(boolean showProgress) {
		if (showProgress) {
			progress.setVisibility(View.VISIBLE);
			txtNoMates.setVisibility(View.GONE);
		}
		else {
			progress.setVisibility(View.GONE);
			if (model.isEmpty() && !txtFilterString.getText().toString().isEmpty()) { 
				txtNoMates.setVisibility(View.VISIBLE);
			} else {
				txtNoMates.setVisibility(View.GONE);
			}
		}
	}

	public void errorConnecting() {
		setProgressVisible(false);
	}

	@Override
	protected void cancelRunningTasks() {
		if (wlApi != null) {
			try {
				wlApi.onCancel(null);
			} catch (Exception e) {
			}
		}

		InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        lManager.hideSoftInputFromWindow(txtFilterString.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer and removes any already-posted runnable, so doCheckUsers cannot run
		// after destruction. It then cancels the request and detaches the context from wlApi.
		if (tmrCheckUsers != null) {
			tmrCheckUsers.cancel();
			tmrCheckUsers = null;
		}
		handler.removeCallbacks(rblCheckUsers);
		cancelRunningTasks();
		if (wlApi != null)
			wlApi.setContext(null);

		super.onDestroy();
	}
}
