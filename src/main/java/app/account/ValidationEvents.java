package app.account;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

/** Events of the account validation (the link sent by e-mail after sign-up). */
public final class ValidationEvents {

    private ValidationEvents() {
    }

    /** Notes in the app's log file that a validation request is being sent. */
    public static void onValidationStarted() {
        AndroidUtils.logToFile("account validation started");
    }
}
