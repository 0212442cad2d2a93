/*
 * Sends an RxJava error to the owning UserDetailViewModel: kind 0 writes it to the model's
 * exceptionLogger, and any other kind passes it to reportError.
 */
package userdetail;

import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel;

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
                Throwable error = (Throwable) th;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                // Unlike the other branch, the error is not checked for null before logging.
                owner.exceptionLogger.log(error);
                return;
            }
            default: {
                Throwable error = (Throwable) th;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(error, "error");
                // A null error throws on the line above, so reportError only gets a Throwable.
                owner.reportError(error);
                return;
            }
        }
    }
}
