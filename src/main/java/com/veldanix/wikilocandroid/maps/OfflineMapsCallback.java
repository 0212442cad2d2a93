/*
 * Handles the API reply to loadMapsFromApi. On success it refreshes each map's download status
 * before handing the list to the adapter, and on failure it shows a warning dialog.
 * requestFinalized lowers the progress counter that showProgress raised.
 */
package com.veldanix.wikilocandroid.maps;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.api.responses.OfflineMapsDescriptionResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class OfflineMapsCallback extends WLCallback<OfflineMapsDescriptionResponse> {

	final OffLineMapsDownloadManagerActivity activity;

	OfflineMapsCallback(OffLineMapsDownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(OfflineMapsDescriptionResponse result, Response response) {
		// Statuses are refreshed and changed ones saved before the list reaches the adapter.
		activity.updateMaps(result.maps, true);
		activity.lstAdapter.setMapsFromApi(result.maps);
	    if (result.maps.size() <= 0)
	        Utils.showToast(activity, activity.getString(R.string.noMapsFound));
	}

	@Override
	public void requestFinalized() {
			activity.hideProgress();
	}

	@Override
	public void failure(RetrofitError error, int errorStatusCode, String errorMessage) {
		// When the server sent no message, a string resource named API_ERROR_ plus the status code
		// is looked up, for example API_ERROR_404. When no such resource exists, getIdentifier
		// gives 0 and getString throws, so the generic loading error is used.
		if (TextUtils.isEmpty(errorMessage)) {
			try {
				errorMessage = activity.getString(activity.getResources().getIdentifier("API_ERROR_" + errorStatusCode, "string", activity.getPackageName()));
			} catch (Exception e) {
				errorMessage = activity.getString(R.string.offline_maps_loading_error);
			}
		}
		AlertDialog alert = new AlertDialog.Builder(activity).create();
		alert.setTitle(activity.getString(R.string.warning));
		alert.setMessage(errorMessage);
		alert.setCancelable(true);
		alert.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ok), new ContinueClickListener(this));
		if (!activity.isFinishing()) {
			alert.show();
		}
    }
}
