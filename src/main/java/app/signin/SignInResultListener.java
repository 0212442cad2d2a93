/*
 * Completion listener for a Google sign-in task; it hands the signed-in account to its owner, or
 * null when the task failed or handling its result threw.
 */
package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class SignInResultListener implements OnCompleteListener<GoogleSignInAccount> {
    public final GoogleSignInHandler owner;

    @Override
    public final void onComplete(Task<GoogleSignInAccount> task) {
        GoogleSignInHandler owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(task, "completeTask");
        // Any exception, including one thrown by setAccount itself, ends with setAccount(null)
        // instead of propagating.
        try {
            if (task.isSuccessful()) {
                owner.setAccount(task.getResult());
            } else {
                owner.setAccount(null);
            }
        } catch (Exception e) {
            owner.setAccount(null);
        }
    }

    public SignInResultListener(GoogleSignInHandler owner) {
        this.owner = owner;
    }
}
