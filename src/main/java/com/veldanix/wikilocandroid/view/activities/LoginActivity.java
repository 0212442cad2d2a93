/*
 * Email and password sign-in screen, with Apple and Google buttons and stored credentials handled
 * through a SmartLockHelper. onCreate logs the start event, binds the views, wires the social
 * buttons (hidden when "extraDisableNonEmailLogin" is set) and prefills, or even submits,
 * credentials passed in the intent. Pressing login validates both fields, calls loginWithPassword
 * and shows a progress dialog given that subscription; success goes to finishLogin, which sets
 * RESULT_OK and, when storage is enabled and the pair is new, asks the helper to save it. The
 * screen then closes from finishLogin itself, or from the cancel and error callbacks and
 * onActivityResult, which all check loginAttempted.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import app.clicks.ActionClickHandler;
import app.login.OAuthFlowClickListener;
import app.login.BaseLoginActivity;
import app.misc.AnalyticsLogger;
import app.dialogs2.VeldanixDialogFragment;
import app.sync2.LoggedUserProvider;
import app.sync2.ServerUrls;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.AppleOAuthFlow;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthFlow;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.views.LogEditText;


import io.reactivex.disposables.Disposable;

import kotlin.Lazy;

import app.snackbar.ErrorLogger;

import org.koin.java.KoinJavaComponent;


import app.smartlock.SmartLockCallback;
import app.smartlock.SmartLockHelper;

import notifications.FirebaseTokenStore;


import com.google.android.gms.common.api.GoogleApiClient;

import retrofit2.HttpException;

import io.reactivex.functions.Consumer;


import app.credentials.CredentialsProvider;

import java.util.Collections;
import java.util.List;

public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, LogEditText.LogEditTextListener {
	public final static int				DEFAULT_ID			= 0;

	public LogEditText					emailInput;
	public LogEditText					passwordInput;
	public ScrollView					rootScroll;
	public Button						loginButton;
	public TextView					forgotPasswordText;

	/**
	 * Resolved lazily through Koin; getValue is only called when a password login is sent.
	 */
	public final Lazy<CredentialsProvider> userRepository = KoinJavaComponent.inject(CredentialsProvider.class);

	public final Lazy<FirebaseTokenStore> tokenRepository = KoinJavaComponent.inject(FirebaseTokenStore.class);

	public SmartLockHelper				credentialsManager;
	public String						savedEmail;
	public String						savedPassword;
	/**
	 * Set by the first finishLogin call; a later call reports an exception and finishes at once,
	 * and the credential callbacks only close the screen once it is set.
	 */
	public boolean						loginAttempted;
	/**
	 * Set by setLoading, which makes finishLogin skip saving credentials on that path.
	 */
	public boolean						loginFinished		= false;

	/**
	 * A field showing its error clears the error on the other field only. The email error hides
	 * the password error, and the reverse.
	 */
	@Override
	public final void onErrorShown(LogEditText ctrl) {
		if (ctrl != emailInput) {
			emailInput.hideError();
		}
		if (ctrl != passwordInput) {
			passwordInput.hideError();
		}
	}

	@Override
	public final void onTextIdle(LogEditText ctrl) {
	}

	/**
	 * An empty field gets the required-field error; any text marks it valid and hides its
	 * validation icon.
	 */
	@Override
	public final void onTextEdited(LogEditText ctrl) {
		if (ctrl == emailInput) {
			if (TextUtils.isEmpty(emailInput.getText()))
			{
				emailInput.setError(getString(R.string.login_requiredField));
			}
			else
			{
				emailInput.setValid();
				emailInput.validateIcon.setVisibility(View.GONE);
			}
		} else if (ctrl == passwordInput) {
			if (TextUtils.isEmpty(passwordInput.getText()))
			{
				passwordInput.setError(getString(R.string.login_requiredField));
			}
			else
			{
				passwordInput.setValid();
				passwordInput.validateIcon.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Marks the login finished, logs a sign-up success with the paywall flag for new users, then
	 * runs finishLogin, which does not save credentials because loginFinished is now set.
	 */
	@Override
	public final void setLoading(boolean isNewUser) {
		loginFinished = true;
		if (isNewUser) {
			AppDependencies.INSTANCE.getAnalyticsLogger().logSignUpSuccess(LoggedUserProvider.isPaywallEnabled());
		}
		finishLogin();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle params = new Bundle();
		// The paywall flag is logged as 1 or 0 because the bundle stores it as a long.
		params.putLong("sign_up_wall", LoggedUserProvider.isPaywallEnabled() ? 1 : 0);
		AppDependencies.INSTANCE.getAnalyticsLogger().logEvent(AnalyticsLogger.AnalyticsEvent.LOGIN_START,params);

		setContentView(R.layout.activity_login);

		emailInput=findViewById(R.id.txtEmail);
		passwordInput=findViewById(R.id.txtPwd);
		loginButton=findViewById(R.id.btLogin);
		forgotPasswordText=findViewById(R.id.txtForgotPassword);
		rootScroll=findViewById(R.id.login_rootContainer);

		passwordInput.setListener(this);
		emailInput.setListener(this);

		loginButton.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);

		// Touching the scroll container hides the keyboard; returning false leaves the touch
		// unconsumed so scrolling still works.
		rootScroll.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				emailInput.hideKeyboard();
				return false;
			}
		});

		// Underlines the whole forgot-password text, from index 0 to its length.
		SpannableString content = new SpannableString(forgotPasswordText.getText());
		content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		forgotPasswordText.setText(content);

		AppleOAuthFlow oAuthFlow = new AppleOAuthFlow();

		findViewById(R.id.sociallogin_signInWithAppleButton)
				.setOnClickListener(new OAuthFlowClickListener(this, oAuthFlow));
		// The Google button uses ActionClickHandler with action 4 rather than an OAuth flow
		// listener.
		findViewById(R.id.sociallogin_signInWithGoogleButton)
				.setOnClickListener(new ActionClickHandler(this, 4));

		// With "extraDisableNonEmailLogin" set, only the email form stays visible.
		if(getIntent().getBooleanExtra("extraDisableNonEmailLogin", false)) {
			findViewById(R.id.socialLogin_separator).setVisibility(View.GONE);
			findViewById(R.id.sociallogin_signInWithGoogleButton).setVisibility(View.GONE);
			findViewById(R.id.sociallogin_signInWithAppleButton).setVisibility(View.GONE);
		}

		credentialsManager = new SmartLockHelper(this, new SmartLockCallback() {
			@Override
			public void onCredentialsRetrieved(String email, String password) {
				// Retrieved credentials are written straight into both fields.
				emailInput.getEditText().setText(email);
				passwordInput.getEditText().setText(password);
			}

			@Override
			public void onCredentialsDeleted() {
			}

			@Override
			public void onCredentialsError(SmartLockHelper.ErrorType errorCode, Status s) {
				switch (errorCode) {
					// For storage errors a resolvable status starts its resolution and breaks out;
					// otherwise, or if starting it throws, the screen closes only if a login
					// already happened.
					case ERR_STORING_CREDENTIALS:
					case CONFLICT_STORING_CREDENTIALS:
						try {
							if (s.hasResolution()) {
								// The result of the resolution arrives in onActivityResult with request code 2
								s.startResolutionForResult(credentialsManager.activity, 2);
								break;
							}
						} catch (IntentSender.SendIntentException e) {
							e.printStackTrace();
						}
						if (loginAttempted) finish();
						break;
					default:
						break;
				}
			}

			@Override
			public void onCredentialsCancelled() {
				if (loginAttempted) finish();
			}

			@Override
			public void onCredentialSaved() {

			}
		});

		// A saved password is used only together with a saved email, and "extraAuto" then submits
		// the form at once as if login were tapped.
		savedEmail = getIntent().getStringExtra("extraId");
		savedPassword = getIntent().getStringExtra("extraPwd");
		if(!TextUtils.isEmpty(savedEmail)) {
			emailInput.setText(savedEmail);
			if(!TextUtils.isEmpty(savedPassword)) {
				passwordInput.setText(savedPassword);
				if(getIntent().getBooleanExtra("extraAuto", false)) {
					onClick(loginButton);
				}
			}
		}
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the text stored by onSaveInstanceState under "email" and "pwd".
		emailInput.getEditText().setText(savedInstanceState.getString("email"));
		passwordInput.getEditText().setText(savedInstanceState.getString("pwd"));
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// The keyboard goes to the email field unless that field is disabled, in which case it
		// goes to the password field.
		if(emailInput.isEnabled()){
			emailInput.showKeyboard();
		}else{
			passwordInput.showKeyboard();
		}
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("email", emailInput.getText());
		outState.putString("pwd", passwordInput.getText());
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the credential save resolution started in onCredentialsError; whatever
		// its outcome, the screen closes once a login happened.
		if (2 == requestCode) {
			if (loginAttempted) finish();
		}
	}

	@Override
	public final boolean isSelectorScreen() {
		return true;
	}

	@Override
	public final List<OAuthFlow> getOauthFlows() {
		// Only the Apple flow is returned here; Google sign-in goes through the click handler set
		// in onCreate.
		return Collections.singletonList(new AppleOAuthFlow());
	}

	@Override
	public final View getContentView() {
		return rootScroll;
	}

	@Override
	public void onClick(final View view) {
		if (view == loginButton) {
			boolean emailValid = emailInput.validateNow(true);
			// The single & evaluates both sides, so the password is validated on every press even
			// when the email check fails, and it receives the email result as its argument.
			if (emailValid & passwordInput.validateNow(emailValid)) {
				emailInput.hideKeyboard();
				// Email and password are trimmed before sending; the returned subscription is
				// passed to showProgress after this call.
				Disposable sub = LoggedUserProvider.loginWithPassword(
				    emailInput.getText().trim(), passwordInput.getText().trim(), userRepository.getValue(), tokenRepository.getValue()
				).subscribe(new Consumer<LoggedUserDb>() {
					@Override
					public void accept(LoggedUserDb user) throws Exception {
						dismissProgress();
						finishLogin();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						dismissProgress();

						// A 401 shows the incorrect-credentials dialog with a forgot-password
						// button. Before that, the typed pair is removed from the credential store
						// if storage is enabled.
						if (throwable instanceof HttpException
								&& ((HttpException) throwable).code() == 401) {
							if (credentialsManager.isStorageEnabled()) {
								Credential credential = new Credential.Builder(emailInput.getText()).setPassword(passwordInput.getText()).build();
								GoogleApiClient client = credentialsManager.apiClient;
								Auth.CredentialsApi.delete(client, credential);
							}
							VeldanixDialogFragment dialog = new VeldanixDialogFragment();
							dialog.titleState.state = R.string.login_incorrectCredentialsTitle;
							dialog.messageState.state = R.string.login_incorrectCredentialsMessage;
							dialog.setButtonId(1, R.string.login_incorrectCredentialsOk);
							dialog.setButtonId(3, R.string.login_forgotPassword);
							dialog.listener = new LoginDialogListener(LoginActivity.this);
							dialog.showDialogOrPost(LoginActivity.this);
						} else {
							// Other errors are shown in this activity, and a 412 response also
							// closes it.
							ErrorLogger.showErrorInActivity(throwable, LoginActivity.this);

							if (throwable instanceof HttpException
									&& ((HttpException) throwable).code() == 412) {
								finish();
							}
						}
					}
				});
				showProgress(getString(R.string.login_checkingAccount), true, sub);
			}
		} else if (view==forgotPasswordText) {
			AndroidUtils.openUri(LoginActivity.this, forgotPasswordUri());
		}
	}

	public final Uri forgotPasswordUri() {
		// Built from the server base url on each call, so it follows whatever base url is
		// configured at that moment.
		return Uri.parse(ServerUrls.getBaseUrl() + "/veldanix/forgotPassword.do");
	}

	public final void finishLogin() {
		// RESULT_OK is set before the repeat check, so a repeated call still leaves that result.
		setResult(Activity.RESULT_OK);
		if (loginAttempted) {
			AndroidUtils.reportException(new RuntimeException("user logged twice"), true);
			finish();
			return;
		}
		loginAttempted = true;
		// Credentials are saved only when storage is enabled, loginFinished is false, and the
		// typed pair differs from the intent's saved pair, for example when no saved password was
		// passed or the email was changed; in that case finish is not called here.
		if (credentialsManager.isStorageEnabled()) {
			if ((savedEmail == null || savedPassword == null
					|| !savedEmail.equals(emailInput.getText())
					|| !savedPassword.equals(passwordInput.getText()))
					&& !loginFinished) {
				credentialsManager.saveCredentials(emailInput.getText(), passwordInput.getText());
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

}
