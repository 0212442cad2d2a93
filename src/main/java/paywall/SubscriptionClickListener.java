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

/**
 * Kind 0 needs presenter to be a PaywallActivity and payload to be a
 * PaywallState.AlreadySubscribed. Any other kind needs a SaveTrailActivity and a View, or the
 * casts fail.
 */
public final class SubscriptionClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity presenter;
    public final Object payload;
    public final int kind;

    public SubscriptionClickListener(BaseActivity baseActivity, Object o, int kind) {
        super();
        this.kind = kind;
        presenter = baseActivity;
        payload = o;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch(kind) {
            case 0: { // This@PaywallActivity
                BaseActivity activity = presenter;
                PaywallActivity paywallActivity = (PaywallActivity)activity;
                Object object = payload;
                PaywallState.AlreadySubscribed state = (PaywallState.AlreadySubscribed)object;
                PaywallActivity.Launcher companion = PaywallActivity.Launcher;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paywallActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "$state");
                PaywallViewModel model = paywallActivity.viewModel;
                // If the activity has no view model, the click does nothing.
                if (model != null) {
                    String string = "sendAlreadySubscribedDeletedUserEmail()";
                    model.logger.log(string);
                    EmailSender sender = model.actions;
                    String string2 = state.getUserId();
                    String string3 = state.getSubscriptionEmail();
                    Objects.requireNonNull(sender);
                    // userId must be non-null, while subscriptionEmail is passed on unchecked.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(string2, "loggedUserName");
                    FeedbackEmailAction contextAction = new FeedbackEmailAction(paywallActivity, string2, string3);
                    PaywallEventHandler eventHandler = new PaywallEventHandler(model, 2);
                    PurchaseUpdateHandler updateHandler = new PurchaseUpdateHandler(model, 2);
                    // The resulting subscription goes into model.disposables, which ties its
                    // lifetime to that container rather than to the dialog.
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
