package app.favorites;

import android.view.View;

import app.feedback.ErrorLogger;

import ii.Consumer;

// Shows a received error on the given view.
public final class ErrorToastConsumer implements Consumer {
    public final int $switch;
    public final View $view;

    @Override
    public final void accept(final Object o) {
        // Both switch values behave the same. The argument must be a Throwable, otherwise the cast
        // throws ClassCastException.
        switch ($switch) {
            case 0: {
                final View $view = this.$view;
                final Throwable obj = (Throwable) o;
                FavoriteListsDialogFragment.Companion companion = FavoriteListsDialogFragment.Companion;
                uj.Intrinsics.f($view, "$view");
                uj.Intrinsics.e(obj, "it");
                // The error is shown against $view, so the view must still be attached when the
                // error arrives.
                ErrorLogger.showError(obj, $view, null, 12);
                return;
            }
            default: {
                final View $view2 = this.$view;
                final Throwable obj2 = (Throwable) o;
                FavoriteListsDialogFragment.Companion companion2 = FavoriteListsDialogFragment.Companion;
                uj.Intrinsics.f($view2, "$view");
                uj.Intrinsics.e(obj2, "it");
                ErrorLogger.showError(obj2, $view2, null, 12);
                return;
            }
        }
    }

    public ErrorToastConsumer(final View $view, final int switch$) {
        this.$switch = switch$;
        this.$view = $view;
    }

}
