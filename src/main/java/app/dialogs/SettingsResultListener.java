/*
 * Listens for a fragment result and, when the result bundle asks to open settings, starts the
 * notification request through the SocialActionsHost with the context, launcher and error handler
 * captured at construction.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentResultListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsResultListener implements FragmentResultListener {
    public final SocialActionsHost owner;
    public final Context context;
    public final ActivityResultLauncher activityLauncher;
    public final Function1 onError;

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        SocialActionsHost owner = this.owner;
        Context context = this.context;
        ActivityResultLauncher activityLauncher = this.activityLauncher;
        Function1 onError = this.onError;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(activityLauncher, "$activityLauncher");
        Intrinsics.checkNotNullParameter(onError, "$onError");
        // The request key is only null-checked and otherwise ignored, so results under any key
        // this listener is registered for are treated alike.
        Intrinsics.checkNotNullParameter(requestKey, "<anonymous parameter 0>");
        // A bundle lacking the resultOpenSettings flag reads as false, and nothing happens.
        if (bundle.getBoolean("resultOpenSettings", false)) {
            owner.requestNotifications(context, activityLauncher, onError);
        }
    }

    public SettingsResultListener(SocialActionsHost owner, Context context, ActivityResultLauncher activityLauncher, Function1 onError) {
        this.owner = owner;
        this.context = context;
        this.activityLauncher = activityLauncher;
        this.onError = onError;
    }
}
