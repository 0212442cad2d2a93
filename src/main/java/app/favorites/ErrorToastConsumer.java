/*
 * Takes a Throwable from an RxJava stream and shows it on the captured view through ErrorLogger.
 * Both $switch branches run the same steps, so the mode value makes no difference to what happens.
 */
package app.favorites;

import android.view.View;

import app.snackbar.ErrorLogger;

import io.reactivex.functions.Consumer;

// Shows a received error on the given view.
public final class ErrorToastConsumer implements Consumer {
    /**
     * Any value reaches one of the two branches, and those branches are identical.
     */
    public final int $switch;
    public final View $view;

    @Override
    public final void accept(final Object o) {
        switch ($switch) {
            case 0: {
                final View $view = this.$view;
                // The cast is unchecked, so a non-Throwable payload throws ClassCastException
                // before anything is shown.
                final Throwable obj = (Throwable) o;
                FavoriteListsDialogFragment.Companion companion = FavoriteListsDialogFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($view, "$view");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "it");
                // The error is shown on the view captured at construction, with null and 12 passed
                // through as they stand.
                ErrorLogger.showErrorOnView(obj, $view, null, 12);
                return;
            }
            default: {
                final View $view2 = this.$view;
                final Throwable obj2 = (Throwable) o;
                FavoriteListsDialogFragment.Companion companion2 = FavoriteListsDialogFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($view2, "$view");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj2, "it");
                ErrorLogger.showErrorOnView(obj2, $view2, null, 12);
                return;
            }
        }
    }

    public ErrorToastConsumer(final View $view, final int switch$) {
        this.$switch = switch$;
        this.$view = $view;
    }

}
