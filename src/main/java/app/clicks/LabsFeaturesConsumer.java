/*
 * Handles the results of feature-flag work on the labs screen, as an RxJava Consumer whose branch
 * is picked by an integer code. Code 0 receives the feature list and binds it to the screen's
 * RecyclerView. Any other code receives a Throwable, hides the progress indicator and shows the
 * error. Each instance is built with one code and fed one kind of value, because the branch casts
 * t without checking it.
 */
package app.clicks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity;

import java.util.List;

import app.callbacks4.BaseActivity;
import app.snackbar.ErrorLogger;
import kotlin.jvm.internal.Intrinsics;

public final class LabsFeaturesConsumer implements io.reactivex.functions.Consumer {
    public final int action;
    public final VeldanixLabsActivity activity;

    public LabsFeaturesConsumer(VeldanixLabsActivity veldanixLabsActivity, int i) {
        this.action = i;
        this.activity = veldanixLabsActivity;
    }

    @Override
    public final void accept(Object t) {
        switch (this.action) {
            case 0: {
                VeldanixLabsActivity veldanixLabsActivity = this.activity;
                List list = (List) t;
                Intrinsics.checkNotNullParameter(veldanixLabsActivity, "this$0");
                RecyclerView recyclerView = veldanixLabsActivity.labs_recyclerView;
                // labs_recyclerView is lateinit; reading it before it is set throws rather than
                // passing null on.
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("labs_recyclerView");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(list, "features");
                // Each row's toggle is routed to a handler bound to this activity, which starts
                // the flag change.
                FeatureToggleHandler toggleListener = new FeatureToggleHandler(veldanixLabsActivity);
                recyclerView.setAdapter(new FeatureFlagAdapter(list, toggleListener));
                RecyclerView recyclerView2 = veldanixLabsActivity.labs_recyclerView;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("labs_recyclerView");
                    throw null;
                }
                // Lays the features out as a vertical list in normal, non-reversed order.
                recyclerView2.setLayoutManager(new LinearLayoutManager(veldanixLabsActivity, RecyclerView.VERTICAL, false));
                return;
            }
            default: {
                BaseActivity baseActivity = this.activity;
                Throwable throwable = (Throwable) t;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                // Progress is hidden before the error is shown, so the indicator does not stay up
                // after a failure.
                baseActivity.dismissProgress();
                throwable.getMessage();
                // The error is shown with the activity as its host, using code 0 and the
                // uploads-state snackbar singleton as extra arguments.
                ErrorLogger.showError(throwable, baseActivity, 0, UploadsStateErrorSnackbar.INSTANCE);
                return;
            }
        }
    }
}
