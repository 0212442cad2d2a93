package userdetail;

import app.viewmodel.BaseViewModel;

/**
 * Kind 0 refreshes whatever the Boolean's value. Any other kind treats the argument as a Throwable
 * and reports it through the base view model.
 */
public final class ErrorAndSuccessConsumer implements ii.e {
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
                uj.Intrinsics.f(otherUserDetailViewModel, "this$0");
                otherUserDetailViewModel.refresh();
                return;
            }
            default: {
                Object object = owner;
                Throwable th = (Throwable)bl;
                uj.Intrinsics.f(object, "this$0");
                uj.Intrinsics.e(th, "error");
                ((BaseViewModel)object).reportError(th);
                return;
            }
        }
    }
}
