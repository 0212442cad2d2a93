/*
 * Runs the e-mail sign-up screen: three checked fields, an account-creation request, then
 * credential saving and a mail-verification prompt. Field listeners check each entry as it is
 * edited and again when typing pauses, asking the server whether an e-mail or user name exists.
 * Tapping the sign-up button rechecks all fields, hashes the password and subscribes to a chain
 * that creates the account, and success leads to finishSignup. finishSignup sets
 * verificationPending and hands the credentials to SmartLockHelper, whose callbacks or the
 * request-code 2 result then show the verification dialog, and that dialog finishes the activity.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import app.callbacks.TaskAdapter;
import app.callbacks2.SwitchingCallback;
import app.callbacks3.ActionDispatcher;
import app.callbacks3.CallbackDispatcher;
import app.callbacks4.SwitchableCallback;
import app.clicks.ActionClickHandler;
import app.dialogs2.BottomSheetCallback;
import app.dialogs2.VeldanixDialogFragment;
import app.login.OAuthFlowClickListener;
import app.login.BaseLoginActivity;
import app.misc.AnalyticsLogger;
import app.misc.ImageSizes;
import app.misc.CredentialsHelper;
import app.sync2.LoggedUserProvider;

import com.google.android.gms.common.api.Status;
import com.veldanix.dtomobile.request.UserCreate;
import com.veldanix.dtomobile.utils.EmailValidator;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.AppleOAuthFlow;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthFlow;
import com.veldanix.wikilocandroid.view.views.LogEditText;

import api.PlainApiClient;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

import app.smartlock.SmartLockCallback;
import app.smartlock.SmartLockHelper;

import app.credentials.CredentialsProvider;

import app.snackbar.ErrorLogger;

public class SignupActivity extends BaseLoginActivity implements View.OnClickListener, LogEditText.LogEditTextListener {

    public static final int NO_REQUEST = 0;
    public LogEditText emailField;
    public LogEditText nameField;
    public LogEditText passwordField;
    public EmailValidator emailValidator = new EmailValidator();
    public Button signupButton;
    /**
     * Set to true by finishSignup and by the false branch of setLoading. While it is true, the
     * SmartLock callbacks and the request-code 2 result show the verification dialog.
     */
    public boolean verificationPending;
    public ScrollView rootScrollView;
    /**
     * Created in onCreate. Its callbacks continue the flow after finishSignup asks it to save the
     * e-mail and password.
     */
    public SmartLockHelper credentialHelper;
    /**
     * When true, finishSignup finishes the activity instead of saving credentials. Only setLoading
     * sets it.
     */
    public boolean signedUp = false;

    /**
     * Runs the slower checks once typing pauses: the e-mail and user name go to the server, and
     * the password is checked locally with the shake enabled.
     */
    @Override
    public final void onTextIdle(LogEditText editText) {
        if (editText == emailField) {
            // Checks run in order: empty first, then format. Only a well-formed address reaches
            // the server.
            if (emailField.getText().length() == 0) {
                emailField.setError(getString(R.string.signup_requiredField));
            } else if (!emailValidator.validate(emailField.getText())) {
                emailField.setError(getString(R.string.signup_invalidEmail));
            } else {
                // show the field as being checked
                emailField.isValid = false;
                emailField.progressBar.setVisibility(View.VISIBLE);
                emailField.validateIcon.setVisibility(View.GONE);
                // The suggestion from an earlier check is cleared before the new request goes out.
                emailField.suggestion = null;
                // Queries by e-mail with an empty user name. The result and the error go to the
                // CallbackDispatcher and SwitchableCallback objects, and the subscription is kept
                // in the inherited disposables.
                disposables.add(BaseDataProvider.applyDefaultSchedulers(PlainApiClient.getService().checkUserExists("", emailField
                    .getText()))
                    .subscribe(new CallbackDispatcher(this, 27), new SwitchableCallback(this, 3)));
            }
        } else if (editText == nameField) {
            if (nameField.getText().length() == 0) {
                nameField.setError(getString(R.string.signup_requiredField));
            } else {
                // show the field as being checked
                nameField.isValid = false;
                nameField.progressBar.setVisibility(View.VISIBLE);
                nameField.validateIcon.setVisibility(View.GONE);
                nameField.suggestion = null;
                // The same check for the user name, this time with an empty e-mail argument and
                // the ActionDispatcher and SwitchingCallback handlers.
                disposables.add(BaseDataProvider.applyDefaultSchedulers(PlainApiClient.getService().checkUserExists(nameField.getText(),
                    "")).subscribe(new ActionDispatcher(this, 25), new SwitchingCallback(this, 25)));
            }
        } else if (editText == passwordField) {
            // Passing true lets showPasswordError also shake the field or show its error, not just
            // set the message.
            validatePassword(true);
        }
    }

    /**
     * Keeps at most one field error visible: whichever field just showed an error, the other two
     * have theirs hidden.
     */
    @Override
    public final void onErrorShown(LogEditText editText) {
        if (editText != emailField) {
            emailField.hideError();
        }
        if (editText != nameField) {
            nameField.hideError();
        }
        if (editText != passwordField) {
            passwordField.hideError();
        }
    }

    /**
     * Light checks on every edit. The password gets its full rules without the shake, while the
     * e-mail and name fields only flag an empty value; format and existence checks wait for
     * onTextIdle.
     */
    @Override
    public final void onTextEdited(LogEditText editText) {
        if (editText == passwordField) {
            validatePassword(false);
        } else if (editText == emailField) {
            if (TextUtils.isEmpty(emailField.getText())) {
                emailField.setError(getString(R.string.signup_requiredField));
            }
        } else if (editText == nameField) {
            if (TextUtils.isEmpty(nameField.getText())) {
                nameField.setError(getString(R.string.signup_requiredField));
            }
        }
    }

    /**
     * This completes sign-up. signedUp is set first, so the true branch logs success and then
     * takes the finishing branch of finishSignup instead of saving credentials. The false branch
     * marks verification as pending and finishes at once with RESULT_OK.
     */
    @Override
    public final void setLoading(boolean isLoading) {
        signedUp = true;
        if (isLoading) {
            boolean signupWall = LoggedUserProvider.isPaywallEnabled();
            AppDependencies.INSTANCE.getAnalyticsLogger().logSignUpSuccess(signupWall);
            finishSignup();
        } else {
            verificationPending = true;
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The shared end of a successful sign-up. Example from the button path: verificationPending
     * starts false, so no dialog is shown yet. The flag then becomes true and, with signedUp
     * false, the credentials go to SmartLockHelper, whose callback or resolution result later
     * shows the dialog.
     */
    public final void finishSignup() {
        dismissProgress();
        setResult(RESULT_OK);
        // Disabling the button stops a second tap from sending another create request.
        signupButton.setEnabled(false);
        if (verificationPending) {
            showVerificationDialog();
        }
        // Set after the check above, so on the first pass it is the later SmartLock callbacks, not
        // this call, that open the dialog.
        verificationPending = true;
        if (!signedUp) {
            credentialHelper.saveCredentials(emailField.getText(), passwordField.getText());
        } else {
            finish();
        }
    }

    /**
     * Builds the bottom sheet that asks the user to confirm the address. Every way of leaving it
     * ends the activity.
     */
    public final void showVerificationDialog() {
        VeldanixDialogFragment dialog = new VeldanixDialogFragment();
        dialog.iconRes = R.drawable.graphic_validate_mail;
        dialog.titleState.state = R.string.signup_verificationPending_title;
        // The e-mail, wrapped in an h5 element, is inserted into the HTML message string.
        dialog.setMessageHtml(getString(R.string.signup_verificationPending_msg, new StringBuilder("<h5>").append(emailField
            .getText()).append("</h5>").toString()));
        // Button ids 1 and 2 match the cases handled by the listener below.
        dialog.setButtonId(1, R.string.signup_verificationPending_checkInbox);
        dialog.setButtonId(2, R.string.signup_verificationPending_buttonCancel);
        dialog.listener = new BottomSheetCallback() {
            @Override
            public void onStateChanged(int button) {
                switch (button) {
                    case 1:
                        dialog.dismiss();
                        // open the mail app only when there is exactly one
                        Context c = SignupActivity.this;
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_APP_EMAIL);
                        // With zero or several matching mail apps nothing is started, and a
                        // failure to start is only printed. Either way the activity still finishes
                        // below.
                        List<ResolveInfo> activities = c.getPackageManager().queryIntentActivities(intent, 0);
                        if (activities != null && activities.size() == 1) {
                            try {
                                c.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 2:
                        // 100001 replaces the RESULT_OK set by finishSignup, so the caller can
                        // tell cancelling apart from checking the inbox.
                        setResult(100001);
                        break;
                    default:
                        break;
                }
                // Reached for every button, including unknown ids, so the dialog always ends the
                // activity.
                SignupActivity.this.finish();
            }

            @Override
            public void onSlide() {
                // Sliding the sheet is treated the same as the cancel button.
                setResult(100001);
                SignupActivity.this.finish();
            }
        };
        dialog.showDialogSafely(this, true, null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent ata) {
        super.onActivityResult(requestCode, resultCode, ata);
        // Request code 2 is the one used to start a SmartLock resolution. Whatever its resultCode,
        // the pending verification dialog is shown next.
        if (requestCode == 2) {
            if (verificationPending) {
                showVerificationDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == signupButton) {
            // The single & never short-circuits, so every field's validateNow runs, and each one
            // receives whether all earlier fields passed.
            boolean emailValid = emailField.validateNow(true);
            boolean usernameValid = emailValid & nameField.validateNow(emailValid);
            boolean passwordValid = usernameValid & passwordField.validateNow(usernameValid);
            if (!passwordValid) {
                return;
            }

            // The name and password are trimmed, but the e-mail is used as typed. Only the hashed
            // password goes into UserCreate.
            final String authUser = nameField.getText().trim();
            final String authPassword = passwordField.getText().trim();
            final String authEmail = emailField.getText();
            nameField.hideKeyboard();

            final CredentialsProvider.AccountSource accountSource = new CredentialsProvider
                .AccountSource(SignupActivity.this);
            String hashPassword = CredentialsHelper.hashPassword(authPassword);

            final UserCreate userCreate = new UserCreate(authUser, hashPassword, authEmail, ImageSizes.getBigAvatarSize());
            // Account creation is chained onto this advertising-id lookup through
            // flatMapObservable, with the create step in the CallbackDispatcher built from
            // userCreate.
            Single accountSingle = accountSource.fetchAdvertisingIdInfo();

            Observable obs = BaseDataProvider.applyDefaultSchedulers(accountSingle.flatMapObservable(
                new CallbackDispatcher(userCreate, 7)));
            TaskAdapter taskAdapter = new TaskAdapter(hashPassword, authUser, 0);
            // TaskAdapter sees each emitted value before the subscriber does. On success the
            // sign-up is logged with the paywall flag and finishSignup runs; on error the progress
            // is dismissed and the error is shown.
            Disposable disposable = obs.doOnNext(taskAdapter).subscribe(new Consumer() {
                @Override
                public final void accept(Object user) throws Exception {
                    AppDependencies.INSTANCE.getAnalyticsLogger().logSignUpSuccess(LoggedUserProvider.isPaywallEnabled());
                    SignupActivity.this.finishSignup();
                }
            }, new Consumer() {
                @Override
                public final void accept(Object error) throws Exception {
                    Throwable e = (Throwable) error;
                    SignupActivity.this.dismissProgress();
                    ErrorLogger.showErrorInActivity(e, SignupActivity.this);
                }
            });
            disposables.add(disposable);
            // The progress dialog is given the same disposable that was just stored.
            showProgress(getString(R.string.signup_checkingAccount), true, disposable);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the start of sign-up, with sign_up_wall set to 1 when the paywall is enabled and 0
        // otherwise.
        final AnalyticsLogger chs = AppDependencies.INSTANCE.getAnalyticsLogger();
        boolean signupWall = LoggedUserProvider.isPaywallEnabled();
        Bundle params = new Bundle();
        params.putLong("sign_up_wall", signupWall ? 1L : 0L);
        chs.logEvent(AnalyticsLogger.AnalyticsEvent.SIGN_UP_START, params);

        setContentView(R.layout.activity_signup);

        emailField = (LogEditText) findViewById(R.id.txtEmail);
        nameField = (LogEditText) findViewById(R.id.txtName);
        passwordField = (LogEditText) findViewById(R.id.txtPwd);
        signupButton = (Button) findViewById(R.id.btSignup);
        signupButton.setOnClickListener(this);

        // All three fields report to this activity, which tells them apart by reference in each
        // listener method.
        emailField.setListener(this);
        nameField.setListener(this);
        passwordField.setListener(this);

        AppleOAuthFlow flow = new AppleOAuthFlow();
        // The Apple button starts its OAuth flow directly, while the Google button goes through
        // ActionClickHandler with code 4.
        findViewById(R.id.sociallogin_signInWithAppleButton).setOnClickListener(new OAuthFlowClickListener(this, flow));
        findViewById(R.id.sociallogin_signInWithGoogleButton).setOnClickListener(new ActionClickHandler(this, 4));

        rootScrollView = (ScrollView) findViewById(R.id.signup_rootContainer);
        // Touching the scroll area hides the keyboard. Returning false leaves the event
        // unconsumed, so scrolling still works.
        rootScrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emailField.hideKeyboard();
                return false;
            }
        });


        credentialHelper = new SmartLockHelper(
            this,
            new SmartLockCallback() {
                @Override
                public void onCredentialSaved() {
                    // Once the credentials are saved, the verification dialog follows if sign-up
                    // set verificationPending.
                    if (verificationPending) {
                        showVerificationDialog();
                    }
                }

                @Override
                public void onCredentialsNotNeeded() {
                }

                @Override
                public void onCredentialsCancelled() {
                }

                @Override
                public void onSmartLockSignIn(final String username, final String password) {
                }

                @Override
                public void onCredentialsError(SmartLockHelper.ErrorType error, Status status) {
                    switch (error) {
                        // Storing errors and conflicts first try the system resolution under
                        // request code 2, whose result reaches onActivityResult. Without a
                        // resolution, or if sending it fails, the dialog is shown at once; other
                        // error types are ignored.
                        case ERR_STORING_CREDENTIALS:
                        case CONFLICT_STORING_CREDENTIALS:
                            try {
                                // Credentials were not saved
                                if (status.hasResolution()) {
                                    status.startResolutionForResult(credentialHelper.activity, 2);
                                    return;
                                }
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                            if (verificationPending) {
                                showVerificationDialog();
                            }
                            break;
                        default:

                            break;
                    }
                }
            });
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Refills the three fields from the keys written by onSaveInstanceState.
        emailField.getEditText().setText(savedInstanceState.getString("email"));
        nameField.getEditText().setText(savedInstanceState.getString("name"));
        passwordField.getEditText().setText(savedInstanceState.getString("pwd"));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("email", emailField.getText());
        outState.putString("name", nameField.getText());
        outState.putString("pwd", passwordField.getText());
    }

    @Override
    public final View getContentView() {
        return rootScrollView;
    }

    @Override
    public final boolean isSelectorScreen() {
        return true;
    }

    @Override
    public final List<OAuthFlow> getOauthFlows() {
        // Only the Apple flow is listed, as a new instance separate from the one bound to the
        // button.
        return Collections.singletonList((OAuthFlow) new AppleOAuthFlow());
    }

    /**
     * The first argument is whichever string resource is shown, not only the too-short message.
     * The second decides whether the field also shakes or shows its error.
     */
    public final void showPasswordError(int passwordTooShort, boolean invalidValue) {
        passwordField.setError(getString(passwordTooShort));
        if (invalidValue) {
            passwordField.shakeOrShowError();
        }
    }

    /**
     * Rules are checked on the trimmed text in order: at least 8 characters, then a letter, then a
     * digit, and only the first failure is reported. For example, "abcdefgh" gets the needs-number
     * message, while "  a1b2c3d4  " trims to 8 characters and passes.
     */
    public final void validatePassword(boolean invalidValue) {
        boolean hasLetter = false, hasDigit=false;
        //noinspection ConstantConditions
        for (char c : passwordField.getText().trim().toCharArray()) {
            // Character.isLetter and isDigit accept Unicode letters and digits, not just ASCII.
            if (Character.isLetter(c)) {
                hasLetter = true;
            }
            if (Character.isDigit(c)) {
                hasDigit = true;
            }
        }
        if (TextUtils.isEmpty(passwordField.getText()) || passwordField.getText().trim().length() < 8) {
            showPasswordError(R.string.signup_passwordTooShort, invalidValue);
        } else if (!hasLetter) {
            showPasswordError(R.string.signup_passwordNeedsLetter, invalidValue);
        } else if (!hasDigit) {
            showPasswordError(R.string.signup_passwordNeedsNumber, invalidValue);
        } else {
            passwordField.setValid();
        }
    }
}
