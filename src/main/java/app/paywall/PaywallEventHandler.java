/*
 * Drives the paywall view model's state relay from three kinds of input chosen by kind. Kind 0
 * logs each PaywallState seen in an RxJava Notification, kind 1 moves to email confirmation, and
 * kind 2 or any other kind moves to email entry. The email kinds replace the latest value of the
 * BehaviorRelay stateSubject, so current subscribers receive the new state at once and later
 * subscribers see it too.
 */
package app.paywall;

import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState;

import app.email.EmailMessage;

import kotlin.jvm.internal.Intrinsics;

public final class PaywallEventHandler implements io.reactivex.functions.Consumer {
    public final int kind;
    public final PaywallViewModel owner;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                PaywallViewModel owner = this.owner;
                io.reactivex.Notification notification = (io.reactivex.Notification) obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // A notification without a value (an error or the completion) gives no state, so
                // nothing is logged for it.
                PaywallState state = (PaywallState) notification.getValue();
                if (state != null) {
                    // Only the state's simple class name is logged, for example relaying STATE:
                    // Loading for PaywallState.Loading.
                    owner.logger.log("relaying STATE: " + state.getClass().getSimpleName());
                    return;
                }
                return;
            case 1:
                PaywallViewModel owner2 = this.owner;
                EmailMessage email = (EmailMessage) obj;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                com.jakewharton.rxrelay2.BehaviorRelay<PaywallState> stateSubject = owner2.stateSubject;
                Intrinsics.checkNotNullExpressionValue(email, "email");
                // The received EmailMessage is wrapped as it is; the null check before this fails
                // fast instead of putting a null into the state.
                stateSubject.accept(new PaywallState.EmailConfirmation(email));
                return;
            default:
                PaywallViewModel owner3 = this.owner;
                EmailMessage email2 = (EmailMessage) obj;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                com.jakewharton.rxrelay2.BehaviorRelay<PaywallState> stateSubject2 = owner3.stateSubject;
                Intrinsics.checkNotNullExpressionValue(email2, "email");
                stateSubject2.accept(new PaywallState.EmailEntry(email2));
                return;
        }
    }

    public PaywallEventHandler(PaywallViewModel paywallViewModel, int kind) {
        this.kind = kind;
        this.owner = paywallViewModel;
    }
}
