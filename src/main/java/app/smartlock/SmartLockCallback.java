package app.smartlock;

import com.google.android.gms.common.api.Status;

/**
 * What the Smart Lock helper tells the screen that uses it: connection state, a saved or retrieved
 * credential, a credential to sign in with, and errors. Every method has an empty default, so each
 * screen (SignupLoginChooserFragment, LoginActivity, SignupActivity) overrides only the ones it
 * acts on.
 */
public interface SmartLockCallback {

    default void onSmartLockConnected() {
    }

    default void onSmartLockSuspended() {
    }

    /** A saved password credential was read (callbacks3.CallbackDispatcher case 21); by default it signs in. */
    default void onCredentialsRetrieved(String email, String password) {
        onSmartLockSignIn(email, password);
    }

    default void onSmartLockSignIn(String email, String password) {
    }

    default void onCredentialSaved() {
    }

    default void onCredentialsNotNeeded() {
    }

    default void onCredentialsCancelled() {
    }

    default void onCredentialsDeleted() {
    }

    /** The status may carry a resolution (startResolutionForResult) that lets the user decide. */
    default void onCredentialsError(SmartLockHelper.ErrorType error, Status status) {
    }
}
