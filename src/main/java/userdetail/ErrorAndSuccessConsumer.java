package userdetail;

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
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                OtherUserDetailViewModel otherUserDetailViewModel = owner;
                Boolean ignored = (Boolean)value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(otherUserDetailViewModel, "this$0");
                otherUserDetailViewModel.logout();
                return;
            }
            default: {
                Throwable th = (Throwable)value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(th, "error");
                owner.reportError(th);
                return;
            }
        }
    }
}
