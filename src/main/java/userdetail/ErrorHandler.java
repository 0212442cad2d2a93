package userdetail;

import app.viewmodel.BaseViewModel;

import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel;

/**
 * Kind 0 only logs the error through exceptionLogger. Any other kind reports it through the base
 * view model's reportError.
 */
public final class ErrorHandler implements io.reactivex.functions.Consumer {
    public final int kind;

    public final UserDetailViewModel owner;

    public ErrorHandler(UserDetailViewModel userDetailViewModel, int kind) {
        this.kind = kind;
        this.owner = userDetailViewModel;
    }

    @Override
    public final void accept(Object th) {
        switch(kind) {
            case 0: {
                Object object = owner;
                Throwable th4 = (Throwable) th;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "this$0");
                ((UserDetailViewModel)object).exceptionLogger.log(th4);
                return;
            }
            default: {
                Object object = owner;
                Throwable s = (Throwable) th;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(s, "error");
                ((BaseViewModel)object).reportError(s);
                return;
            }
        }
    }
}
