/*
 * Drives the sign-up/login chooser screen through a small state machine. setState maps each
 * ViewState to the text and visibility of the message, both buttons, the separator, the terms and
 * the progress bar, and validateAccount or determineInitialState picks the starting state in
 * onViewCreated. Only in DEFAULT does it schedule two timers and, when the host activity supplied
 * a SmartLockHelper, run the helper's request, whose outcome comes back through the
 * SmartLockCallback methods. The login activity, the email chooser and the credential resolution
 * report back to onActivityResult by request code, and a logged-in user closes the screen through
 * handleLoggedIn. Subscriptions are split between disposables and retryDisposables, both created
 * in onViewCreated and disposed in onDestroyView.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.LoginActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;
import com.veldanix.wikilocandroid.view.views.TermsOfServiceView;

import app.account.ValidationEvents;
import app.callbacks.ActionHandler;
import app.callbacks.CallbackDispatcher;
import app.callbacks3.ActionDispatcher;
import app.callbacks4.ResultSupplier;
import app.callbacks4.SwitchableCallback;
import app.clicks.ActivityClickListener;
import app.clicks.ButtonClickHandler;
import app.snackbar.ErrorLogger;
import app.favorites.MultiClickHandler;
import app.favorites2.UtmSupplier;
import app.handlers.ErrorHandler;
import app.realm.UploadScheduler;
import app.smartlock.SmartLockCallback;
import app.smartlock.SmartLockHelper;
import app.sync2.LoggedUserProvider;
import com.veldanix.wikilocandroid.utils.CustomTypefaceSpan;
import app.typography.Fonts;
import app.ui.listeners.ActionClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SignupLoginChooserFragment extends BaseRealmFragment implements SmartLockCallback {
    /**
     * Package-name fragments dropped from the extra email apps in openEmailApp; matching is by
     * substring, so any package whose name contains an entry is left out.
     */
    public static final String[] excludedPackages = new String[]{"com.paypal"};
    /**
     * Taken from the host SignupLoginChooserActivity in onCreate; it stays null under any other
     * host, which skips the credential request and the credential branch of request 4.
     */
    public SmartLockHelper smartLockClient;
    /**
     * handleLoggedIn casts this to SignupLoginChooserActivity.ChooserCallback to finish the host;
     * when it is null the fragment removes itself instead.
     */
    public SmartLockListener activityCallback;
    /**
     * Last value passed to setState; onViewCreated reads it to decide on timers, and onResume to
     * decide between refreshing and closing.
     */
    public ViewState state;
    /**
     * Set when a resolved credential arrives for request 4 and consumed by the next
     * onSmartLockSignIn, which passes it on as afterSignup and then resets it.
     */
    public boolean autoLogin;
    public Button mainButton;
    public Button alternativeButton;
    public TextView messageText;
    public Button skipButton;
    public View progressBar;
    public ImageView separatorImage;
    public TermsOfServiceView termsView;
    public ImageButton closeButton;
    public io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Koin resolves this only on the first getValue, which happens solely in handleLoggedIn when
     * pwdError is set.
     */
    public kotlin.Lazy<UploadScheduler> lazyDataProvider = org.koin.java.KoinJavaComponent.inject(UploadScheduler.class, null, new ResultSupplier(this, 2));
    /**
     * Holds only the delayed timers, kept apart from disposables so onCredentialsError can cancel
     * them without dropping the other subscriptions.
     */
    public io.reactivex.disposables.CompositeDisposable retryDisposables;

    /**
     * setState turns each value into a full widget layout; the three PROGRESS_ values hide the
     * buttons and show the progress bar.
     */
    public enum ViewState {
        ACCOUNT_VALIDATION_PENDING,
        ACCOUNT_VALIDATION_ERROR,
        PASSWORD_CHANGED,
        DEFAULT,
        PROGRESS_WITHOUT_MESSAGE,
        PROGRESS_VALIDATING_ACCOUNT,
        PROGRESS_ACCOUNT_VALIDATION_PENDING
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled at most once and only from SignupLoginChooserActivity, so a helper set earlier is
        // kept.
        if (smartLockClient == null && getActivity() instanceof SignupLoginChooserActivity) {
            smartLockClient = ((SignupLoginChooserActivity) getActivity()).smartLockHelper;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The null checks cover a view destroyed before onViewCreated ran, since both composites
        // are created there.
        if (retryDisposables != null) {
            retryDisposables.dispose();
        }

        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup_login_chooser, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Recreated for each new view because onDestroyView disposed the previous pair, and a
        // disposed composite disposes anything later added to it.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        retryDisposables = new io.reactivex.disposables.CompositeDisposable();
        Bundle args = getArguments();

        closeButton = (ImageButton) view.findViewById(R.id.btClose);
        messageText = (TextView) view.findViewById(R.id.txtSignupLoginMessage);
        mainButton = (Button) view.findViewById(R.id.btSignUpLoginMain);
        alternativeButton = (Button) view.findViewById(R.id.btSignUpLoginAlternative);
        skipButton = (Button) view.findViewById(R.id.btSkip);
        progressBar = view.findViewById(R.id.pgBar);
        termsView = (TermsOfServiceView) view.findViewById(R.id.termsOfService);
        separatorImage = (ImageView) view.findViewById(R.id.welcomeCircularSeparator);
        // The progress bar starts hidden in both branches; only the skip button depends on
        // allowSkip, which defaults to false.
        if (args != null && args.getBoolean("allowSkip", false)) {
            skipButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        // A uuid argument means the screen was opened to validate an account, and that replaces
        // the normal initial state.
        String uuid = args != null ? args.getString("uuid") : null;
        alternativeButton.setOnClickListener(new MultiClickHandler(this, 11));
        mainButton.setOnClickListener(new ActionClickListener(this, uuid, 5));
        skipButton.setOnClickListener(new ActivityClickListener(this, 16));
        closeButton.setOnClickListener(new ButtonClickHandler(this, 16));
        if (uuid != null) {
            validateAccount(args.getString("uuid"));
        } else {
            determineInitialState();
        }
        // validateAccount leaves the state at PROGRESS_VALIDATING_ACCOUNT, and
        // determineInitialState may pick a non-default state. So the timers and the credential
        // request start only while sign-up and login are on offer.
        if (state == ViewState.DEFAULT) {
            // Both timers fire on the main thread and live in retryDisposables, so
            // onCredentialsError or onDestroyView cancels them while they are still pending.
            retryDisposables.add(io.reactivex.Completable.timer(300L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActionDispatcher(this, 5)));
            // The credential request runs only when onCreate found a helper.
            if (smartLockClient != null) {
                // The callable runs on the io scheduler, and its result or error is delivered on
                // the main thread to handlers bound to the helper.
                disposables.add(io.reactivex.Observable.fromCallable(new UtmSupplier(smartLockClient, 2)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new app.callbacks3.CallbackDispatcher(smartLockClient, 21), new ErrorHandler(smartLockClient, 29), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
            }

            retryDisposables.add(io.reactivex.Completable.timer(3L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReloadRunnable(this, 0)));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Returning while validation is pending, for example from the email app, runs the first
        // runnable. It then refreshes the logged user and hands the second runnable to both result
        // handlers.
        if (state == ViewState.ACCOUNT_VALIDATION_PENDING) {
            runThenRefresh(
                    new ProgressRunnable(this, 0),
                    new ProgressRunnable(this, 1)
            );
        } else if (state == ViewState.PROGRESS_WITHOUT_MESSAGE) {
            // Retries closing a screen left in progress; the boolean is ignored, so the progress
            // stays visible if nobody is logged in.
            handleLoggedIn();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Applied to every result before branching, including cancelled ones.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Request 3 comes from openEmailApp's chooser; the buttons disabled under request 2
            // are re-enabled whatever the result code.
            if (requestCode == 3) {
                mainButton.setEnabled(true);
                alternativeButton.setEnabled(true);
            } else if (requestCode == 4) {
                if (resultCode == Activity.RESULT_OK) {
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    if (credential != null && smartLockClient != null) {
                        autoLogin = true;
                        // only password credentials (no account type) are passed on for sign in
                        if (credential.getAccountType() == null) {
                            SmartLockCallback listener = smartLockClient.callback;
                            if (listener != null) {
                                listener.onSmartLockSignIn(credential.getId(), credential.getPassword());
                            }
                        }
                        // Returns without calling determineInitialState, also when the credential
                        // has an account type and no sign-in is triggered.
                        return;
                    }
                }
                // A cancelled resolution, a missing credential or a missing helper all fall back
                // to the state derived from the stored user.
                determineInitialState();
            } else if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // Request 1 is the login activity. The progress state shows while
                    // handleLoggedIn checks, and it reverts to DEFAULT when nobody is logged in.
                    case 1:
                        setState(ViewState.PROGRESS_WITHOUT_MESSAGE);
                        if (!handleLoggedIn()) {
                            setState(ViewState.DEFAULT);
                        }
                        break;
                    // With no logged-in user, the account is treated as awaiting email validation,
                    // and the buttons stay disabled until the email chooser returns as request 3.
                    case 2:
                        mainButton.setEnabled(false);
                        alternativeButton.setEnabled(false);
                        if (!handleLoggedIn()) {
                            setState(ViewState.ACCOUNT_VALIDATION_PENDING);
                            openEmailApp();
                        }
                        break;
                }
            } else {
                // Any result other than OK for requests other than 3 and 4 resets the screen from
                // the stored user.
                determineInitialState();
            }
    }

    @Override
    public final String getScreenName() {
        return "SignupLoginChooser";
    }

    @Override
    public final void onSmartLockSuspended() {
    }

    @Override
    public final void onSmartLockConnected() {
    }

    @Override
    public final void onCredentialSaved() {
    }

    @Override
    public final void onCredentialsError(SmartLockHelper.ErrorType error, Status status) {
        // A null progress bar means the view does not exist yet, so no widget can be touched; the
        // case is reported and ignored.
        if (progressBar == null) {
            com.veldanix.wikilocandroid.utils.AndroidUtils.reportException(new RuntimeException("view not created yet on googleSmartLock error"), true);
            return;
        }

        Objects.toString(error);
        Objects.toString(status);

        // A resolution starts only for a conflict with status code 6 while progress is visible,
        // and its result returns as request 4. On a successful launch the progress bar is hidden
        // and the fallback below is skipped.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE && error == SmartLockHelper.ErrorType.CONFLICT_RETRIEVING_CREDENTIALS && status.getStatusCode() == 6) {
            try {
                status.startResolutionForResult(getActivity(), 4);
                progressBar.setVisibility(View.GONE);
                return;
            } catch (IntentSender.SendIntentException e) {
                // A failed launch is reported and falls through to the fallback below.
                AndroidUtils.reportException(e, true);
            }
        }

        // Cancels the pending timers before the screen falls back to the initial state.
        if (retryDisposables != null) {
            retryDisposables.dispose();
        }
        determineInitialState();
    }

    @Override
    public final void onSmartLockSignIn(String email, String password) {
        // Same guard as onCredentialsError: nothing can be shown before the view exists.
        if (progressBar == null) {
            AndroidUtils.reportException(new RuntimeException("view not created yet on googleSmartLock signIn"), true);
            return;
        }
        // autoLogin is passed as afterSignup, so extraAuto is added only for a credential picked
        // under request 4 with both fields non-empty. It is reset right after so later sign-ins
        // don't inherit it.
        launchLoginActivity(email, password, autoLogin, false);
        autoLogin = false;
        // A two-second timer on the main thread, added to retryDisposables so onDestroyView
        // cancels it.
        retryDisposables.add(io.reactivex.Completable.timer(2L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReloadRunnable(this, 1)));
    }

    /**
     * The checks run in order. No stored user gives DEFAULT, and a stored user with pwdError gives
     * PASSWORD_CHANGED. Otherwise isLoggedIn chooses PROGRESS_WITHOUT_MESSAGE, which onResume
     * turns into handleLoggedIn, or ACCOUNT_VALIDATION_PENDING. For example, a stored user without
     * pwdError for whom isLoggedIn is false lands on validation pending.
     */
    public final void determineInitialState() {
        if (LoggedUserProvider.getLoggedUser(getRealm()) == null) {
            setState(ViewState.DEFAULT);
        } else if (getArguments() != null && getArguments().getBoolean("pwdError")) {
            setState(ViewState.PASSWORD_CHANGED);
        } else if (LoggedUserProvider.isLoggedIn()) {
            setState(ViewState.PROGRESS_WITHOUT_MESSAGE);
        } else {
            setState(ViewState.ACCOUNT_VALIDATION_PENDING);
        }
    }

    /**
     * Needs the views bound in onViewCreated. Alpha is reset to 1 first, so only the two logout
     * states dim the alternative button to 0.5. The progress states make the buttons and separator
     * INVISIBLE, which keeps their layout space, while the terms become GONE.
     */
    public final void setState(ViewState state) {
        this.state = state;
        alternativeButton.setAlpha(1);
        switch (state) {
            case ACCOUNT_VALIDATION_PENDING:
                messageText.setText(R.string.splashSignin_validationPending);
                messageText.setVisibility(View.VISIBLE);
                mainButton.setText(R.string.splashSignin_actionCheckInbox);
                mainButton.setVisibility(View.VISIBLE);
                separatorImage.setVisibility(View.VISIBLE);
                alternativeButton.setText(R.string.splashSignin_actionLogout);
                alternativeButton.setAlpha(0.5f);
                alternativeButton.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(requireContext(), R.font.roboto_regular));
                alternativeButton.setVisibility(View.VISIBLE);
                termsView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            case ACCOUNT_VALIDATION_ERROR:
                messageText.setText(getResources().getText(R.string.splashSignin_accountActivationError));
                messageText.setVisibility(View.VISIBLE);
                mainButton.setText(R.string.splashSignin_actionActivateAccount);
                mainButton.setVisibility(View.VISIBLE);
                separatorImage.setVisibility(View.VISIBLE);
                alternativeButton.setText(buildAlreadyMemberText());
                alternativeButton.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(requireContext(), R.font.roboto_bold));
                alternativeButton.setVisibility(View.VISIBLE);
                termsView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            case DEFAULT:
                messageText.setText(null);
                messageText.setVisibility(View.GONE);
                mainButton.setText(R.string.splashSignin_actionSignup);
                mainButton.setVisibility(View.VISIBLE);
                separatorImage.setVisibility(View.VISIBLE);
                alternativeButton.setText(buildAlreadyMemberText());
                alternativeButton.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(requireContext(), R.font.roboto_bold));
                alternativeButton.setVisibility(View.VISIBLE);
                termsView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            case PROGRESS_ACCOUNT_VALIDATION_PENDING:
                messageText.setText(R.string.splashSignin_validationPending);
                messageText.setVisibility(View.VISIBLE);
                mainButton.setVisibility(View.INVISIBLE);
                separatorImage.setVisibility(View.INVISIBLE);
                alternativeButton.setVisibility(View.INVISIBLE);
                termsView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case PASSWORD_CHANGED:
                messageText.setText(R.string.splashSignin_passwordChangedLoginAgain);
                messageText.setVisibility(View.VISIBLE);
                mainButton.setText(R.string.splashSignin_enterNewLoginInfo);
                mainButton.setVisibility(View.VISIBLE);
                separatorImage.setVisibility(View.VISIBLE);
                alternativeButton.setText(R.string.splashSignin_actionLogout);
                alternativeButton.setAlpha(0.5f);
                alternativeButton.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(requireContext(), R.font.roboto_regular));
                alternativeButton.setVisibility(View.VISIBLE);
                termsView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            case PROGRESS_VALIDATING_ACCOUNT:
                messageText.setText(R.string.splashSignin_accountActivationProgress);
                messageText.setVisibility(View.VISIBLE);
                mainButton.setVisibility(View.INVISIBLE);
                separatorImage.setVisibility(View.INVISIBLE);
                alternativeButton.setVisibility(View.INVISIBLE);
                termsView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case PROGRESS_WITHOUT_MESSAGE:
                messageText.setText(null);
                messageText.setVisibility(View.GONE);
                mainButton.setVisibility(View.INVISIBLE);
                separatorImage.setVisibility(View.INVISIBLE);
                alternativeButton.setVisibility(View.INVISIBLE);
                termsView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Joins the two strings with one space. For example, with a 17-char first text and a 6-char
     * second, the total is 24 chars: the regular typeface and gray colour cover 0 to 17, index 17
     * is the uncovered space, and bold covers 18 to 24.
     */
    public final SpannableString buildAlreadyMemberText() {
        String alreadyMemberString = getString(R.string.splashSignin_msgAlreadyMember);
        String loginButtonString = getString(R.string.splashSignin_actionLogin);

        String totalTxt = alreadyMemberString + " " + loginButtonString;

        SpannableString ss = new SpannableString(totalTxt);

        CustomTypefaceSpan boldRobotoTypefaceSpan = new CustomTypefaceSpan("", (Typeface) Fonts.INSTANCE.getRobotoRegular().getValue());
        ss.setSpan(boldRobotoTypefaceSpan, 0, alreadyMemberString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wkl_secondary_gray_2)), 0, alreadyMemberString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CustomTypefaceSpan boldRobotoTypefaceSpan2 = new CustomTypefaceSpan("", (Typeface) Fonts.INSTANCE.getRobotoBold().getValue());
        ss.setSpan(boldRobotoTypefaceSpan2, alreadyMemberString.length() + 1, alreadyMemberString.length() + 1 + loginButtonString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * The action runs synchronously before the refresh is subscribed. The second runnable goes to
     * both the success and error handlers, and the subscription is disposed along with the view.
     */
    public final void runThenRefresh(Runnable action, final Runnable onRefreshLoggerUserListener) {
        action.run();
        disposables.add(LoggedUserProvider.refreshLoggedUser(true).subscribe(new CallbackDispatcher(this, onRefreshLoggerUserListener, 6), new ActionHandler(this, onRefreshLoggerUserListener, 3), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
    }

    /**
     * Returns whether a user is logged in, and callers use false to pick a fallback state. When
     * true, the screen closes through the activity callback with result -1 (RESULT_OK), which
     * requires that callback to be a ChooserCallback. Without a callback, this fragment is removed
     * instead.
     */
    public final boolean handleLoggedIn() {
        boolean loggedIn = LoggedUserProvider.isLoggedIn();
        if (loggedIn) {
            if (activityCallback != null) {
                if (getArguments() != null && getArguments().getBoolean("pwdError", false)) {
                    try {
                        // Failures are swallowed so that closing the screen still happens.
                        lazyDataProvider.getValue().retryFailedUploads();
                    } catch (Exception exception) {

                    }
                }
                SignupLoginChooserActivity.finishWithResult(((SignupLoginChooserActivity.ChooserCallback) activityCallback).activity, -1);
            } else {
                // Removing only this fragment leaves the host activity running.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(this);
                ft.commit();
            }
        }
        return loggedIn;
    }

    public final void openEmailApp() {
        // ACTION_SENDTO with mailto: matches apps that handle email; here it only serves to find
        // candidate packages.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        PackageManager pm = getActivity().getPackageManager();

        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        // With at least one resolver, the launch intent for index 0 becomes the chooser target and
        // the rest are offered as extra initial intents.
        if (resInfo == null || !resInfo.isEmpty()) {
            Intent emailAppIntent = pm.getLaunchIntentForPackage(resInfo.get(0).activityInfo.packageName);
            if (emailAppIntent != null) {
                Intent chooser = Intent.createChooser(emailAppIntent, getString(R.string.splashSignin_actionCheckInbox));

                List<LabeledIntent> intentList = new ArrayList<>();
                // Starts at 1 because index 0 is already the chooser target. For example,
                // resolvers [mailA, com.paypal.app, mailB] give target mailA and extras [mailB];
                // an app without a launch intent is skipped too.
                for (int i = 1; i < resInfo.size(); i++) {
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;

                    boolean ok = true;
                    for (String part : excludedPackages) {
                        if (packageName.contains(part)) {
                            ok = false;
                            break;
                        }
                    }
                    if (!ok) {
                        continue;
                    }

                    Intent intent = pm.getLaunchIntentForPackage(packageName);
                    if (intent == null) {
                        continue;
                    }
                    intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                }

                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // Request 3 re-enables the buttons in onActivityResult whatever the result code.
                startActivityForResult(chooser, 3, null);
            } else {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // When the first resolver has no launch intent, an error message is shown on
                    // the main activity layout, but only while an activity is attached.
                    ErrorLogger.showErrorMessage(getString(R.string.error_validationPending), activity.findViewById(R.id.lyMainActivity));
                }
            }
        } else {
            // With no resolvers a plain dialog is shown, skipped while the activity is finishing.
            if (!getActivity().isFinishing()) {
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                alertDialogBuilder.setMessage("No email app detected");
                alertDialogBuilder.setPositiveButton(R.string.splashSignin_checkInbox_noEmailAppDetected_ok, null);
                alertDialogBuilder.show();
            }
        }
    }

    /**
     * email always goes in as extraId. extraPwd, and with afterSignup extraAuto, are added only
     * when both email and password are non-empty. The boolean named uuid adds
     * extraDisableNonEmailLogin, and the result returns as request 1.
     */
    public final void launchLoginActivity(String email, String password, boolean afterSignup, boolean uuid) {
        Context context = getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("extraId", email);
        if (uuid) {
            intent.putExtra("extraDisableNonEmailLogin", true);
        }
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            intent.putExtra("extraPwd", password);
            if (afterSignup) {
                intent.putExtra("extraAuto", true);
            }
        }
        startActivityForResult(intent, 1, null);
    }

    public final void validateAccount(String uuid) {
        // Entering PROGRESS_VALIDATING_ACCOUNT first also keeps onViewCreated from starting the
        // DEFAULT-only timers.
        setState(ViewState.PROGRESS_VALIDATING_ACCOUNT);
        ValidationEvents.onValidationStarted();
        // The subscription joins disposables, so leaving the view drops the result.
        disposables.add(BaseDataProvider.fetchForLoggedUser(new app.callbacks3.CallbackDispatcher(uuid, 9)).subscribe(new SwitchableCallback(this, 7), new ActionDispatcher(this, 28), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
    }

    /**
     * Type of activityCallback; it declares no methods, so handleLoggedIn relies on a cast to
     * ChooserCallback.
     */
    public interface SmartLockListener {

    }
}
