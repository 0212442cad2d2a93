/*
 * Handles a dialog button by kind using a presenter activity and a payload. Kind 0 asks the
 * PaywallActivity's view model to prepare a feedback email for an already-subscribed state, naming
 * the user id and the subscription email; any other kind passes a SaveTrailActivity and a View to
 * SaveTrailActivity.onClickDefault.
 */
package paywall;

import android.content.DialogInterface;
import android.view.View;

import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;

import java.util.Objects;

import app.callbacks4.BaseActivity;

import app.email.EmailSender;

import app.email.FeedbackEmailAction;

import app.paywall.PaywallEventHandler;

import app.paywall.PaywallViewModel;

import app.paywall.PurchaseUpdateHandler;

public final class SubscriptionClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity presenter;
    /**
     * A PaywallState.AlreadySubscribed for kind 0 and a View otherwise; the wrong type throws
     * ClassCastException.
     */
    public final Object payload;
    public final int kind;

    public SubscriptionClickListener(BaseActivity baseActivity, Object payload, int kind) {
        super();
        this.kind = kind;
        presenter = baseActivity;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch(kind) {
            case 0: { // This@PaywallActivity
                PaywallActivity paywallActivity = (PaywallActivity)presenter;
                PaywallState.AlreadySubscribed state = (PaywallState.AlreadySubscribed)payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paywallActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "$state");
                PaywallViewModel model = paywallActivity.viewModel;
                // With no view model the click does nothing and no email is prepared.
                if (model != null) {
                    model.logger.log("sendAlreadySubscribedDeletedUserEmail()");
                    EmailSender sender = model.actions;
                    String userId = state.getUserId();
                    String subscriptionEmail = state.getSubscriptionEmail();
                    // Throws NullPointerException if the model has no email sender.
                    Objects.requireNonNull(sender);
                    // Only the user id is checked; the subscription email is passed on unchecked.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userId, "loggedUserName");
                    FeedbackEmailAction contextAction = new FeedbackEmailAction(paywallActivity, userId, subscriptionEmail);
                    PaywallEventHandler eventHandler = new PaywallEventHandler(model, 2);
                    PurchaseUpdateHandler updateHandler = new PurchaseUpdateHandler(model, 2);
                    // The subscription joins the model's disposables so it is cleared along with
                    // them; results go to PaywallEventHandler and errors to PurchaseUpdateHandler,
                    // both with kind 2.
                    model.disposables.add(sender.prepareEmail(paywallActivity, contextAction).subscribe(eventHandler, updateHandler));
                }
                return;
            }
            default: {
                SaveTrailActivity.onClickDefault((SaveTrailActivity)this.presenter, (View)this.payload);
                return;
            }
        }
    }
}
