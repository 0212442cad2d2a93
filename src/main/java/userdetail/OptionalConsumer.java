/*
 * Reacts to RxJava results for an OtherUserDetailViewModel by kind: kind 0 takes an Optional user
 * and, when one is present, applies it through UserConsumer; every other kind takes a Throwable
 * and reports it through the owner's reportError.
 */
package userdetail;

import app.viewmodel.BaseViewModel;

import java.util.Optional;

public final class OptionalConsumer implements io.reactivex.functions.Consumer {
    public final int kind;

    public final OtherUserDetailViewModel owner;

    public OptionalConsumer(OtherUserDetailViewModel otherUserDetailViewModel, int kind) {
        this.kind = kind;
        owner = otherUserDetailViewModel;
    }

    @Override
    public final void accept(Object optional) {
        switch(kind) {
            case 0: {
                OtherUserDetailViewModel otherUserDetailViewModel = owner;
                Optional optionalUser = (Optional) optional;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(otherUserDetailViewModel, "this$0");
                // An empty Optional does nothing, so no detail is applied.
                optionalUser.ifPresent(new UserConsumer(otherUserDetailViewModel));
                return;
            }
            case 1: {
                // The owner is used through its BaseViewModel type, whose reportError handles the
                // error.
                BaseViewModel baseViewModel = owner;
                Throwable th = (Throwable) optional;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseViewModel, "this$0");
                // A null error throws here before reporting.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(th, "error");
                baseViewModel.reportError(th);
                return;
            }
            // Any kind other than 0 or 1 takes this path and acts as kind 1 does.
            default: {
                BaseViewModel baseViewModel = owner;
                Throwable th = (Throwable) optional;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseViewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(th, "error");
                baseViewModel.reportError(th);
                return;
            }
        }
    }
}
