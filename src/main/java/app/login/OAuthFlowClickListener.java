package app.login;

import android.view.View;

import app.callbacks2.LoadTask;
import app.ui.ErrorLoggingConsumer;

import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthFlow;

import io.reactivex.internal.observers.CallbackCompletableObserver;

/**
 * The button of one OAuth provider on a login screen: starts the flow in the login view model and,
 * once the progress dialog listens, opens the provider's authorization page (LoadTask kind 1).
 */
public final class OAuthFlowClickListener implements View.OnClickListener {
    public final BaseLoginActivity activity;
    public final OAuthFlow flow;

    public OAuthFlowClickListener(BaseLoginActivity activity, OAuthFlow flow) {
        this.activity = activity;
        this.flow = flow;
    }

    @Override
    public void onClick(View view) {
        CallbackCompletableObserver observer = new CallbackCompletableObserver(new ErrorLoggingConsumer(), new LoadTask(activity, flow, 1));
        activity.getLoginViewModel().startOAuthFlow(flow).subscribe(observer);
        activity.disposables.add(observer);
        new LoginProgressDialogFragment().showDialogSafely(activity, true, null);
    }
}
