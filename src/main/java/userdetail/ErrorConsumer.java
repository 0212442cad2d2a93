package userdetail;

import app.viewmodel.BaseViewModel;

/**
 * Both kinds report the Throwable in the same way, so kind only tells instances apart.
 */
public final class ErrorConsumer implements io.reactivex.functions.Consumer {
    public final OtherUserDetailViewModel owner;
    public final int kind;

    public ErrorConsumer(OtherUserDetailViewModel otherUserDetailViewModel, int kind) {
        super();
        this.kind = kind;
        owner = otherUserDetailViewModel;
    }

    @Override
    public final void accept(Object th) {
        switch (kind) {
            case 0: {
                Object object = owner;
                Throwable th2 = (Throwable) th;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(th2, "error");
                ((BaseViewModel)object).reportError(th2);
                return;
            }
            default: {
                Object object = owner;
                Throwable th3 = (Throwable) th;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(th3, "error");
                ((BaseViewModel)object).reportError(th3);
                return;
            }
        }
    }
}
