package userdetail;

import app.viewmodel.BaseViewModel;

/**
 * Kind 0 loads the user again whatever the Boolean's value. Any other kind treats the argument as a Throwable
 * and reports it through the base view model.
 */
public final class ErrorAndSuccessConsumer implements io.reactivex.functions.Consumer {
    public final OtherUserDetailViewModel owner;
    public final int kind;

    public ErrorAndSuccessConsumer(OtherUserDetailViewModel otherUserDetailViewModel, int kind) {
        super();
        this.kind = kind;
        owner = otherUserDetailViewModel;
    }

    @Override
    public final void accept(Object bl) {
        switch (kind) {
            case 0: {
                OtherUserDetailViewModel otherUserDetailViewModel = owner;
                Boolean bl2 = (Boolean)bl;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(otherUserDetailViewModel, "this$0");
                otherUserDetailViewModel.logout();
                return;
            }
            default: {
                Object object = owner;
                Throwable th = (Throwable)bl;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(th, "error");
                ((BaseViewModel)object).reportError(th);
                return;
            }
        }
    }
}
