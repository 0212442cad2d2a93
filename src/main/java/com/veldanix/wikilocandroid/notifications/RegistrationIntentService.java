/*
 * Sends a device token to the backend through VeldanixApiClient.registerDevice. On success it
 * records in the default shared preferences, under SENT_GCM_TOKEN_TO_SERVER, that the token
 * reached the server. The static sendingToServer flag is cleared in requestFinalized once the
 * request is over.
 */
package com.veldanix.wikilocandroid.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.api.responses.RegisterDeviceResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationIntentService extends IntentService {

	private static final String TAG = "VeldanixRegIntentService";
	/**
	 * Static, so every instance of the service in the process shares one flag; requestFinalized
	 * sets it back to false.
	 */
	static boolean sendingToServer = false;
	private static final String SENT_GCM_TOKEN_TO_SERVER = "sentTokenToServer";
	public static final String EXTRA_RESET_SENT_TO_SERVER = "extraSentToServer";

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {}

	private void sendRegistrationToServer(String token) {
		VeldanixApiClient.registerDevice(new WLCallback<RegisterDeviceResponse>() {
			@Override
			public void success(RegisterDeviceResponse registerDeviceResponse, Response response) {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RegistrationIntentService.this);
				// apply() updates the in-memory preferences at once and writes them to disk in the
				// background.
				sharedPreferences.edit().putBoolean(SENT_GCM_TOKEN_TO_SERVER, true).apply();
			}

			@Override
			public void failure(RetrofitError retrofitError, int statusCode, String errorCode) {

			}

			@Override
			public void requestFinalized() {
				sendingToServer = false;
			}
		}, token);
	}

}
