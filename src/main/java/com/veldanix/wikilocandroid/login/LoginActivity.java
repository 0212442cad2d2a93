/*
 * Runs the sign-in screen: two checked text fields collect email and password, and the login
 * button sends them to the server through VeldanixApiClient. A successful check fetches the user's
 * avatar in the background and closes the screen with RESULT_OK. A failed check updates the stored
 * login flags through DBRoutes and shows an alert that depends on the error kind. The
 * Application's activity counter is raised in onResume and lowered in onPause, so those two calls
 * must stay paired. Typed text is kept across recreation in the instance-state bundle.
 */
package com.veldanix.wikilocandroid.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.TextView;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import app.sync2.ServerUrls;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.api.responses.CheckUserResponse;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLApi;
import com.veldanix.wikilocandroid.login.LogEditText.LogEditTextListener;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends WLAndroidActivity implements OnClickListener, LogEditTextListener {

    /**
     * Shared folder on external storage where avatar.jpg is written or deleted; it is computed
     * once, when the class loads.
     */
    static final String veldanixDir = Environment.getExternalStorageDirectory().toString() + "/veldanix/";

    private Button btLogin;
    private TextView txtForgotpwd;
    LogEditText txtEmail;
    private LogEditText txtPwd;
    private ScrollView svMain;
    private final static String EMAIL = "email";
    private final static String PWD = "pwd";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        loadLayout(R.layout.activity_login);

        txtEmail = (LogEditText)findViewById(R.id.txtEmail);
        txtPwd = (LogEditText)findViewById(R.id.txtPwd);
        btLogin = (Button)findViewById(R.id.btnLogin);
        txtForgotpwd = (TextView)findViewById(R.id.txtForgotpwd);
        svMain = (ScrollView)findViewById(R.id.svMain);

        txtPwd.setListener(this);
        txtEmail.setListener(this);

        btLogin.setOnClickListener(this);
        txtForgotpwd.setOnClickListener(this);
        // Touching the scroll area hides the keyboard. Returning false lets the ScrollView still
        // handle the touch and scroll.
        svMain.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                txtEmail.hideKeyboard();
                return false;
            }
        });

    }

    @Override
    public boolean showGps() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((VeldanixApp)getApplication()).plusActivity();
        // The email field gets focus and the keyboard only in portrait, so landscape opens without
        // the keyboard covering the form.
        if (VeldanixApp.getLayoutOrientation() == Configuration.ORIENTATION_PORTRAIT){
            txtEmail.focusAndShowKeyboard();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((VeldanixApp)getApplication()).minusActivity();
    }

    /**
     * Handles taps on both the login button and the forgot-password link, telling them apart by
     * view identity.
     */
    public void onClick(View paramView){

        if (paramView == btLogin) {
            boolean ready = true;
            // Each field is checked with the result so far, so the password check receives false
            // when the email failed. Login goes ahead only when both pass.
            ready &= txtEmail.isValidToSendWithUpdate(ready);
            ready &= txtPwd.isValidToSendWithUpdate(ready);
            if (ready) {
                txtEmail.hideKeyboard();
                // Trimmed credentials are set on the shared client before checkUser is issued;
                // checkUser takes only a callback.
                VeldanixApiClient.changeUserAndPwd(txtEmail.getText().toString().trim(), txtPwd.getText().toString().trim());

                final WLCallback<CheckUserResponse> callback = new WLCallback<CheckUserResponse>(){
                    @Override
                    public void success(final CheckUserResponse checkUserResponse, Response response) {
                        urlImage = checkUserResponse.img;
                        // Removes every "_tn" in the path, so "/img/u_tn.jpg" becomes
                        // "/img/u.jpg".
                        urlImage = urlImage.replace("_tn", "");
                        // An empty image path means no avatar, so any cached avatar.jpg is deleted
                        // instead of being replaced.
                        if (!"".equals(urlImage)) {
                            downloadAvatarTask = new doDownloadAvatarTask(LoginActivity.this);
                            downloadAvatarTask.execute();
                        }else{
                            Utils.deleteFileSD(LoginActivity.this, veldanixDir, "avatar.jpg");
                        }
                        // Runs right after the download starts, so the activity finishes while the
                        // task may still be running. The task keeps its own reference to the
                        // activity for the save.
                        userLoged();
                    }

                    @Override
                    public void requestFinalized() {
                        // Closes the waiting dialog opened before the request, whatever the
                        // outcome.
                        hideWaiting();
                    }

                    @Override
                    public void failure(RetrofitError error, int retrofitErrorKind, String errorMessage) {
                        // Kind 12 clears only the logged-in flag and keeps the stored username and
                        // password. Its dialog offers a way to recover the password.
                        if (retrofitErrorKind == 12) {
                            DBRoutes dbRoutes = new DBRoutes();
                            dbRoutes.configUpdateOrInsert("WLLOGUED", "0");
                            dbRoutes.close();

                            AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                            alertDialog.setMessage(getString(R.string.error_alert_inactve));
                            alertDialog.setCancelable(true);
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.forgot_your_password), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    forgotPassword();
                                }
                            });
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.continuar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.v("Veldanix", "continue");
                                }
                            });
                            // The dialog is shown only while the activity is not finishing,
                            // because the callback can arrive after the screen has started
                            // closing.
                            if (!isFinishing()) {
                                alertDialog.show();
                            }

                        } else if (retrofitErrorKind > 0){
                            DBRoutes dbRoutes = new DBRoutes();
                            dbRoutes.configUpdateOrInsert("WLLOGUED", "0");
                            dbRoutes.configUpdateOrInsert("WLUSERNM", "");
                            dbRoutes.configUpdateOrInsert("WLUSERPW", "");
                            dbRoutes.close();

                            AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                            alertDialog.setTitle(getString(R.string.security_alert_title));
                            alertDialog.setMessage(errorMessage);
                            alertDialog.setCancelable(true);
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.continuar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.v("Veldanix", "continue");
                                }
                            });
                            if (!isFinishing()) {
                                alertDialog.show();
                            }

                        }else{
                            AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                            alertDialog.setTitle(getString(R.string.security_alert_title));
                            alertDialog.setMessage(getString(R.string.security_alert));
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

                    }

                };
                // The waiting dialog is tied to the callback and opened before the request starts,
                // so requestFinalized always has a dialog to close.
                LoginActivity.this.showWaiting("", getString(R.string.loading), callback);
                VeldanixApiClient.checkUser(callback);

            }
        } else if (paramView == txtForgotpwd) {
            forgotPassword();
        }
    }

    /**
     * Reports success to the caller and closes the screen.
     */
    final void userLoged() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Set in the success callback. urlImage holds the relative avatar path that the background
     * task reads.
     */
    LoginActivity.doDownloadAvatarTask downloadAvatarTask;
    String urlImage = "";

    /**
     * Runs on the AsyncTask's worker thread. It joins the base URL with urlImage, saves the bitmap
     * as avatar.jpg, then recycles it to free its pixel memory. It returns true only if a bitmap
     * came back and saving did not throw; any exception is logged and gives false.
     */
    public boolean doDownloadAvatar(){
        boolean res = false;
        try {
            Bitmap imgAvatar = WLApi.downloadFile(ServerUrls.getBaseUrl() + urlImage);
            if (imgAvatar != null){
                Utils.saveImageSD(LoginActivity.this, veldanixDir, "avatar.jpg", imgAvatar);
                imgAvatar.recycle();
                res = true;
            }
        }catch(Exception e1) {
            Log.e("Veldanix", "error downloading", e1);
        }
        return  res;
    }

    /**
     * Opens the password-recovery page in whatever app handles ACTION_VIEW. If startActivity
     * throws, for example because no app can open the link, a warning is logged and a toast is
     * shown.
     */
    final void forgotPassword(){
        try {
            final String url = ServerUrls.getBaseUrl() + "/veldanix/forgotPassword.do";
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(url));
            startActivity(myIntent);
        } catch (Exception e) {
            Utils.log(Log.WARN, "Veldanix", "can't open website to recover password: " + e.getLocalizedMessage());
            Utils.showToast(LoginActivity.this, getString(R.string.unable_to_open_website));
        }

    }

    /**
     * Carries the activity reference explicitly and only moves doDownloadAvatar off the UI thread.
     * The Boolean result has no post-execute handling.
     */
    class doDownloadAvatarTask extends AsyncTask<Void, Void, Boolean> {
        final LoginActivity activity;

        doDownloadAvatarTask(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return activity.doDownloadAvatar();
        }
    }

    @Override
    public void textUpdatedDelayed(LogEditText caller) {

    }

    /**
     * An empty field shows the empty-field error; any other text clears the field's state. Email
     * format is not checked here.
     */
    @Override
    public void textUpdated(LogEditText caller) {
        if (caller == txtEmail) {
            if (TextUtils.isEmpty(txtEmail.getText())) {
                txtEmail.showFormatError(getString(R.string.error_empty_field));
            } else {
                txtEmail.showNothingOk();
            }
        }else if (caller == txtPwd) {
            if (TextUtils.isEmpty(txtPwd.getText())) {
                txtPwd.showFormatError(getString(R.string.error_empty_field));
            } else {
                txtPwd.showNothingOk();
            }
        }
    }

    @Override
    public void errorDisplayed(LogEditText caller) {
        if (caller != txtEmail) txtEmail.hideError();
        if (caller != txtPwd) txtPwd.hideError();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Both email and password text go into the bundle and are written back into the inner
        // EditTexts on restore.
        savedInstanceState.putString(EMAIL, txtEmail.getText());
        savedInstanceState.putString(PWD, txtPwd.getText());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        txtEmail.getEditText().setText(savedInstanceState.getString(EMAIL));
        txtPwd.getEditText().setText(savedInstanceState.getString(PWD));
    }
}
