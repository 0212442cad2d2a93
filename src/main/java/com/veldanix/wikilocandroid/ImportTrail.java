/*
 * Imports a GPX or KML track file, opened through an intent, into the route database. onCreate
 * loads the layout and calls doImport, which decodes the intent's file URI into a path and checks
 * the three-letter extension and the user account. prepareImport then shows a waiting dialog and
 * starts an ImportAsyncTask, which calls doImportFile off the main thread. The task posts
 * doImportedOk or doImportedError to handler, and their runnables hide the dialog and show the
 * matching result panel. onActivityResult starts the import again when the account check passes or
 * the request succeeds.
 */
package com.veldanix.wikilocandroid;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.utils.GpxUtils;
import com.veldanix.wikilocandroid.utils.KmlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

public class ImportTrail extends WLAndroidActivity {

	RelativeLayout lytImportedOkWrapper;
	RelativeLayout lytImportedErrorWrapper;
	private String filePath;
	
	private String fileExtension;
	/**
	 * Created while the activity is constructed, so runnables posted to it from onPostExecute run
	 * on that same looper thread.
	 */
	final Handler handler = new Handler();
	final Runnable doImportedOk = new ImportedOkRunnable(this);
	final Runnable doImportedError = new ImportedErrorRunnable(this);

	private AsyncTask<String,Void,Boolean> importTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Veldanix", "ImportTrail onCreate");	
		super.onCreate(savedInstanceState);
		setupLayout();
		doImport();
	}

	@Override
	protected void setupLayout() {
		loadLayout(R.layout.importfile_layout);
	}

	/**
	 * Must run after setupLayout because it looks up views in the loaded layout. It does nothing
	 * when the intent carries no data URI.
	 */
	protected void doImport() {
		lytImportedOkWrapper = (RelativeLayout) findViewById(R.id.importfile_imported_ok_wrapper);
		lytImportedErrorWrapper = (RelativeLayout) findViewById(R.id.importfile_imported_error_wrapper);

		Uri importFilePath = getIntent().getData();

		if (importFilePath != null) {
			Log.v("Veldanix", "BundleData: " + importFilePath);		
			try {
				filePath = URLDecoder.decode(importFilePath.toString().trim().replace("file://", "").replace("+", "%2B"), "UTF-8");
			} catch (UnsupportedEncodingException unc) {
				filePath = "";
			}
			// Takes the last three characters and lower-cases them, so "Track.GPX" gives "gpx".
			fileExtension = filePath.substring(filePath.length()-3, filePath.length()).toLowerCase(Locale.ENGLISH);
			Log.v("Veldanix", "Extension: "+fileExtension+"!!!!");

			if (!fileExtension.equals("gpx") && !fileExtension.equals("kml")) {
				Utils.showToast(this, getString(R.string.gpx_kml_file));
			} else {
				if (VeldanixActivity.checkUserAccount(this,"import",fileExtension))
					prepareImport();
				else {
					lytImportedErrorWrapper.setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.txtImportStep2)).setText(getString(R.string.must_logged));
				}
			}
		}
	}

	protected void onResume() {
		// Each plusActivity call here is matched by a minusActivity call in onPause.
		super.onResume();
		((VeldanixApp)getApplication()).plusActivity();
		Log.v("Veldanix", "onResume");
		init();
	}
	protected void onPause() {
		super.onPause();
		((VeldanixApp)getApplication()).minusActivity();
		Log.v("Veldanix", "onPause");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.v("Veldanix", "onConfigurationChanged " +  this.getClass().getName()); 
		super.onConfigurationChanged(newConfig);
	}

	private void prepareImport() {
		lytImportedErrorWrapper.setVisibility(View.GONE);
		VeldanixApp.showWaiting(this, "", getString(R.string.importing), true);

		// Creates a new task on each call because an AsyncTask instance can be executed only once.
		importTask = (AsyncTask<String,Void,Boolean>)new ImportAsyncTask(this);
		importTask.execute(filePath);
	}

	/**
	 * Runs on the background thread. A ".gpx" extension in any letter case goes to the GPX parser;
	 * everything else goes to the KML parser. The route is saved only on a successful parse, and
	 * the database is closed either way. The analytics label is the last four characters, such as
	 * ".gpx".
	 */
	final boolean doImportFile(String filePath) {
		WLActivity routeData = new WLActivity();
		DBRoutes routes = new DBRoutes();

		boolean parseResult;
		if (filePath.toLowerCase(Locale.ENGLISH).endsWith(".gpx"))
			parseResult = GpxUtils.parseGpx(filePath, routeData);
		else
			parseResult = KmlUtils.parseKml(filePath, routeData);

		if (parseResult) 
			routeData.saveToDB(routes);

		routes.close();
		Utils.setAnalyticsTracker("import trail",(parseResult == true? "Ok" : "Error"), filePath.substring(filePath.length()-4).toLowerCase(Locale.UK));
		return parseResult;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("Veldanix", "req code: " + requestCode + " - result: " + resultCode);

		// Reads fileExtension as set by doImport. For gpx or kml the account check runs again, and
		// the import starts only if it passes. Other extensions start the import only for request
		// code 7 with RESULT_OK.
		if (fileExtension.equals("gpx") || fileExtension.equals("kml")) {
			if (VeldanixActivity.checkUserAccount(this,"import",fileExtension))
				prepareImport();
		} else {			
			if (requestCode == 7) {
				if (resultCode == Activity.RESULT_OK)
					prepareImport();
			}
		}
	}
}
