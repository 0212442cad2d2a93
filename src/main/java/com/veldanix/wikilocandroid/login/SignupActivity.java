/*
 * Runs account sign-up: fields for email, user name and password are checked as the user types.
 * Email and user name also get a delayed check against the server through VeldanixApiClient. The
 * signup button runs a final local check and starts account creation through a lazily built WLApi,
 * which reports back to this activity through apiDataReceived. That callback stores or clears the
 * login data in DBRoutes, shows the outcome, and starts RegistrationIntentService whatever the
 * result.
 */
package com.veldanix.wikilocandroid.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ScrollView;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.api.responses.ValidsignResponse;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLApi;
import com.veldanix.wikilocandroid.login.LogEditText.LogEditTextListener;
import com.veldanix.wikilocandroid.notifications.RegistrationIntentService;
import com.veldanix.wikilocandroid.utils.EmailValidator;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements WLApi.WlApiListener, so the WLApi created in onClick delivers its account-creation
 * result back to this activity.
 */
public class SignupActivity extends WLAndroidActivity implements OnClickListener, WLApi.WlApiListener, LogEditTextListener {

    private static final String veldanixDir = Environment.getExternalStorageDirectory().toString() + "/veldanix/";

    private Button btSignup;
    private WLApi wlApi;
    /**
     * One validator instance, reused for every delayed email check.
     */
    private EmailValidator emailValidator = new EmailValidator() ;
    LogEditText txtEmail;
    LogEditText txtName;
    private LogEditText txtPwd;
    private ScrollView svMain;
    private final static String EMAIL = "email";
    private final static String NAME = "name";
    private final static String PWD = "pwd";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        loadLayout(R.layout.activity_signup);

        txtEmail = (LogEditText)findViewById(R.id.txtEmail);
        txtName = (LogEditText)findViewById(R.id.txtPwd1);
        txtPwd = (LogEditText)findViewById(R.id.txtPwd);
        btSignup = (Button)findViewById(R.id.btSignup);
        svMain = (ScrollView)findViewById(R.id.svMain);

        btSignup.setOnClickListener(this);
        txtEmail.setListener(this);
        txtName.setListener(this);
        txtPwd.setListener(this);
        svMain.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                txtEmail.hideKeyboard();
                return false;
            }
        });

        // Unlike the login screen, focus is set once in onCreate, so it does not repeat on every
        // resume.
        if (VeldanixApp.getLayoutOrientation() == Configuration.ORIENTATION_PORTRAIT){
            txtEmail.focusAndShowKeyboard();
        }

    }

    @Override
    public boolean showGps() {
        return false;
    }

    public void onClick(View view){
        if (view == btSignup){
            // Each check is given the result of the earlier fields. The name check sees whether
            // the email passed, and the password check sees whether both earlier fields passed.
            boolean email = txtEmail.isValidToSendWithUpdate(true);
            boolean username = txtName.isValidToSendWithUpdate(email);
            boolean pwd = txtPwd.isValidToSendWithUpdate(email&&username);

            if (email&&username&&pwd) {
                // Created once and reused on later taps; this activity is its listener.
                if (wlApi == null) wlApi = new WLApi(SignupActivity.this);

                // Name and password are trimmed but the email is passed as typed.
                String user = txtName.getText().trim();
                String pwrd = txtPwd.getText().trim();
                String mail = txtEmail.getText();

                // Catches values that are empty after trimming; for example, a password of "   "
                // becomes "" and opens this alert instead of a request.
                if (("".equals(user)) || ("".equals(pwrd)) || ("".equals(mail))){
                    AlertDialog alertDialog = new AlertDialog.Builder(SignupActivity.this).create();
                    alertDialog.setTitle(getString(R.string.security_alert_title));
                    alertDialog.setMessage(getString(R.string.error_wlapi));
                    alertDialog.setCancelable(true);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.continuar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Log.v("Veldanix", "continue");
                        }
                    });
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                    return;
                }

                txtName.hideKeyboard();

                // Credentials are set on wlApi before createAccount. apiDataReceived later reads
                // them back from wlApi to store them.
                wlApi.setUsername(user);
                wlApi.setPassword(pwrd);
                wlApi.createAccount( mail);
            }

        }
    }

    @Override
    public void errorConnecting() {
    }

    @Override
    public boolean showErrorAlert() {
        return true;
    }

    @Override
    public void apiDataReceived(int result) {
        Log.v("Veldanix", "wlapi result: " + result);
        //refresh user profile
        VeldanixApiClient.refreshUser();

        if (result == 0){
            DBRoutes dbRoutes = new DBRoutes();
            // On success, the logged-in flag and the new credentials are stored and any old
            // avatar.jpg is removed.
            dbRoutes.configUpdateOrInsert("WLLOGUED", "1");
            dbRoutes.configUpdateOrInsert("WLUSERNM", wlApi.getUsername());
            dbRoutes.configUpdateOrInsert("WLUSERPW", wlApi.getPassword());
            dbRoutes.close();
            Utils.deleteFileSD(SignupActivity.this, veldanixDir, "avatar.jpg");

            AlertDialog alertDialog = new AlertDialog.Builder(SignupActivity.this).create();
            alertDialog.setMessage(getString(R.string.signup_ok));
            alertDialog.setCancelable(true);
            // Only this button reports RESULT_OK and closes the screen. The dialog is cancelable,
            // so dismissing it with back leaves the activity open.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.continuar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    dialog.cancel();
                    setResult(RESULT_OK);
                    finish();
                }
            });
            if (!isFinishing()){
                alertDialog.show();
            }
        }else{
            // On failure, the logged-in flag and both stored credentials are cleared.
            DBRoutes dbRoutes = new DBRoutes();
            dbRoutes.configUpdateOrInsert("WLLOGUED", "0");
            dbRoutes.configUpdateOrInsert("WLUSERNM", "");
            dbRoutes.configUpdateOrInsert("WLUSERPW", "");
            dbRoutes.close();

            AlertDialog alertDialog = new AlertDialog.Builder(SignupActivity.this).create();
            alertDialog.setTitle(getString(R.string.security_alert_title));

            // The message is looked up by resource name; result 3 looks for string "API_ERROR_3".
            // getIdentifier returns 0 when no such string exists, and then the generic
            // api_error_data text is used.
            String idString = "API_ERROR_" + result;
            int id = getResources().getIdentifier(idString, "string", getPackageName());
            String strError = getString(id != 0 ? id : R.string.api_error_data);
            alertDialog.setMessage(strError);
            alertDialog.setCancelable(true);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.continuar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Log.v("Veldanix", "continue");
                }
            });
            if (!isFinishing()) {
                alertDialog.show();
            }
        }

        // Starts the registration service after every result, success or failure, with
        // extraSentToServer set to true.
        Intent i = new Intent(SignupActivity.this, RegistrationIntentService.class);
        i.putExtra("extraSentToServer", true);
        startService(i);
    }

    @Override
    public void textUpdatedDelayed(final LogEditText caller) {
        if (caller == txtEmail){
            if(txtEmail.getText().length()==0) {
                txtEmail.showFormatError(getString(R.string.error_empty_field));
            } else if (!emailValidator.validate(txtEmail.getText())) {
                txtEmail.showFormatError(getString(R.string.error_signup_email_format));
            }else{
                txtEmail.showProgress();

                VeldanixApiClient.validateSignupEmail(new WLCallback<ValidsignResponse>() {
                    @Override
                    public void success(ValidsignResponse validsignResponse, Response response) {
                        // A ret other than "OK", compared without regard to case, shows the
                        // server's message. An OK with a sugg value shows it as a suggestion
                        // instead of marking the field valid.
                        if (!"OK".equalsIgnoreCase(validsignResponse.ret)) {
                            txtEmail.showFormatError(validsignResponse.message);
                            txtEmail.displayError();
                        } else {
                            if (!TextUtils.isEmpty(validsignResponse.sugg)) {
                                txtEmail.showSuggestion(getString(R.string.error_sugg, validsignResponse.sugg), validsignResponse.sugg);
                                txtEmail.displayError();
                            } else {
                                txtEmail.showOk();
                            }
                        }
                        // A suggested name fills the name field only while that field is empty,
                        // and this applies even when the email was rejected.
                        if (!TextUtils.isEmpty(validsignResponse.suggnom) && TextUtils.isEmpty(txtName.getText())) {
                            txtName.setTextValidated(validsignResponse.suggnom);
                        }
                    }
                    @Override
                    public void requestFinalized() {
                    }
                    @Override
                    public void failure(RetrofitError error, int retrofitErrorKind, String errorMessage) {
                        txtEmail.showErrorConnecting();
                    }
                }, txtEmail.getText());
            }

        }else if (caller== txtName){
            if(txtName.getText().length()==0) {
                txtName.showFormatError(getString(R.string.error_empty_field));
            } else {
                txtName.showProgress();

                VeldanixApiClient.validateSignupUsername(new WLCallback<ValidsignResponse>() {
                    @Override
                    public void success(ValidsignResponse validsignResponse, Response response) {
                        if (!"OK".equalsIgnoreCase(validsignResponse.ret)) {
                            txtName.showFormatError(validsignResponse.message);
                            txtName.displayError();
                        } else {
                            txtName.showOk();
                        }
                    }

                    @Override
                    public void requestFinalized() {
                    }

                    @Override
                    public void failure(RetrofitError error, int retrofitErrorKind, String errorMessage) {
                        txtName.showErrorConnecting();
                    }
                }, txtName.getText());
            }
        }else if (caller== txtPwd){
            // The password must have at least 5 characters after trimming; "  abc " trims to
            // "abc", has length 3 and is rejected.
            if(TextUtils.isEmpty(txtPwd.getText()) || txtPwd.getText().trim().length() < 5) {
                txtPwd.showFormatError(getString(R.string.error_signup_pwd_format));
                txtPwd.displayError();
            } else {
                txtPwd.showOk();
            }
        }
    }

    @Override
    public void textUpdated(LogEditText caller) {
        if (caller == txtPwd) {
            // A short non-empty password is flagged only while isValidToSend() returns true. Five
            // or more trimmed characters show OK at once; otherwise the field keeps its current
            // state.
            if (TextUtils.isEmpty(txtPwd.getText()) || (txtPwd.getText().trim().length() < 5 && txtPwd.isValidToSend())) {
                txtPwd.showFormatError(getString(R.string.error_signup_pwd_format));
            } else if (txtPwd.getText().trim().length() >= 5) {
                txtPwd.showOk();
            }
        }else if (caller == txtEmail) {
            if (TextUtils.isEmpty(txtEmail.getText())) {
                txtEmail.showFormatError(getString(R.string.error_empty_field));
            }
        }else if (caller == txtName){
            if (TextUtils.isEmpty(txtName.getText())) {
                txtName.showFormatError(getString(R.string.error_empty_field));
            }
        }
    }

    @Override
    public void errorDisplayed(LogEditText caller) {
        if (caller != txtEmail) txtEmail.hideError();
        if (caller != txtName) txtName.hideError();
        if (caller != txtPwd) txtPwd.hideError();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // All three field texts are saved and written back into the inner EditTexts on restore.
        savedInstanceState.putString(EMAIL, txtEmail.getText());
        savedInstanceState.putString(NAME, txtName.getText());
        savedInstanceState.putString(PWD, txtPwd.getText());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        txtEmail.getEditText().setText(savedInstanceState.getString(EMAIL));
        txtName.getEditText().setText(savedInstanceState.getString(NAME));
        txtPwd.getEditText().setText(savedInstanceState.getString(PWD));
    }
}
