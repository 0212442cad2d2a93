package app.smartlock;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Smart Lock for Passwords through Play services' Credentials API: reads the password credential
 * saved for the app and saves the one typed at log-in or sign-up. Without Play services the client
 * never connects: nothing is stored and a request answers with a failed status.
 */
public class SmartLockHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public enum ErrorType {
        CONFLICT_RETRIEVING_CREDENTIALS,
        ERR_STORING_CREDENTIALS,
        CONFLICT_STORING_CREDENTIALS
    }

    public final Activity activity;
    public SmartLockCallback callback;
    public final GoogleApiClient apiClient;

    public SmartLockHelper(Activity activity, SmartLockCallback callback) {
        this.activity = activity;
        this.callback = callback;
        apiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        apiClient.connect();
    }

    public boolean isStorageEnabled() {
        return apiClient.isConnected();
    }

    /**
     * Blocking: asks for the saved password credential. The answer goes to callbacks through the
     * caller (a resolution status means the user has to pick one).
     */
    public CredentialRequestResult requestCredentials() {
        if (!apiClient.isConnected()) {
            final Status status = new Status(CommonStatusCodes.API_NOT_CONNECTED);
            return new CredentialRequestResult() {
                @Override
                public Credential getCredential() {
                    return null;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }
        CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true).build();
        return Auth.CredentialsApi.request(apiClient, request).await();
    }

    public void saveCredentials(String email, String password) {
        if (!apiClient.isConnected()) {
            // nothing can be stored: the caller hears a storing error, as from a failed save
            new SaveCallback(this).onResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
            return;
        }
        Credential credential = new Credential.Builder(email).setPassword(password).build();
        Auth.CredentialsApi.save(apiClient, credential).setResultCallback(new SaveCallback(this));
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (callback != null) {
            callback.onSmartLockConnected();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (callback != null) {
            callback.onSmartLockSuspended();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * The result of a save: success reaches onCredentialSaved; a status with a resolution (the user
     * has to confirm) is a conflict, any other failure a storing error.
     */
    public static class SaveCallback implements ResultCallback<Status> {
        public final SmartLockHelper helper;

        public SaveCallback(SmartLockHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onResult(Status status) {
            SmartLockCallback callback = helper.callback;
            if (callback == null) {
                return;
            }
            if (status.isSuccess()) {
                callback.onCredentialSaved();
            } else if (status.hasResolution()) {
                callback.onCredentialsError(ErrorType.CONFLICT_STORING_CREDENTIALS, status);
            } else {
                callback.onCredentialsError(ErrorType.ERR_STORING_CREDENTIALS, status);
            }
        }
    }
}
