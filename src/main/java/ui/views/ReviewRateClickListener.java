/*
 * Shows a review view's label text when the view is tapped, as a dialog on the hosting activity
 * when a fragment manager was supplied, and otherwise as a short toast on the application context.
 * Nothing happens when the label is null.
 */
package ui.views;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.views.NewReviewRateView;

public final class ReviewRateClickListener implements View.OnClickListener {

    public final NewReviewRateView reviewView;
    public final FragmentManager fragmentManager;

    public ReviewRateClickListener(NewReviewRateView reviewView, FragmentManager fragmentManager) {
        this.reviewView = reviewView;
        this.fragmentManager = fragmentManager;
    }

    @Override public final void onClick(View v) {
        NewReviewRateView view = reviewView;
        String text = view.getLabelText();
        if (text != null) {
            if (fragmentManager != null) {
                // The manager belongs to the activity that hosts the view; the dialog is shown on it.
                Context context = view.getContext();
                // Unwraps ContextWrapper layers, such as themed wrappers, until a FragmentActivity
                // is reached; the cast below needs the view to sit inside one.
                while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                AndroidUtils.showDialogMessage((FragmentActivity) context, text);
            } else {
                Toast.makeText(VeldanixApp.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
