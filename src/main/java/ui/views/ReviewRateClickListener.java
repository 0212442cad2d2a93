package ui.views;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.views.NewReviewRateView;

/**
 * Shows labelText on tap: in a dialog when a FragmentManager exists, otherwise as a short toast. A
 * null label does nothing.
 */
public final class ReviewRateClickListener implements View.OnClickListener {

    public final NewReviewRateView reviewView;
    public final FragmentManager fragmentManager;

    public ReviewRateClickListener(NewReviewRateView reviewView, FragmentManager fragmentManager) {
        this.reviewView = reviewView;
        this.fragmentManager = fragmentManager;
    }

    @Override public final void onClick(View v) {
        NewReviewRateView view = reviewView;
        FragmentManager fragmentManager = this.fragmentManager;
        String text = view.labelText;
        if (text != null) {
            if (fragmentManager != null) {
                AndroidUtils.showDialogMessage(fragmentManager, text);
            } else {
                // Uses the application context because no FragmentManager is available.
                Toast.makeText(VeldanixApp.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
