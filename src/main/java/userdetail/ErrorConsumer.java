/*
 * Reports an RxJava error through the owning OtherUserDetailViewModel's reportError; both kinds do
 * exactly the same, so kind does not change the outcome.
 */
package userdetail;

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
                // A non-Throwable argument throws ClassCastException, and a null error fails the
                // check below before reportError is called.
                Throwable error = (Throwable) th;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(error, "error");
                owner.reportError(error);
                return;
            }
            default: {
                Throwable error = (Throwable) th;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(error, "error");
                owner.reportError(error);
                return;
            }
        }
    }
}
