package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import g8.c_2;
import g8.h_2;

import uj.i_2;

/**
 * Every path overwrites owner.account. A failed or throwing task therefore leaves null rather than
 * the account from an earlier attempt.
 */
public final class SignInResultListener implements c_2 {
    public final GoogleSignInHandler owner;

    @Override
    public final void b(h_2 task) {
        GoogleSignInHandler owner = this.owner;
        i_2.f(owner, "this$0");
        i_2.f(task, "completeTask");
        try {
            if (task.q()) {
                owner.account = (GoogleSignInAccount) task.m();
            } else {
                owner.account = null;
            }
        } catch (Exception e) {
            owner.account = null;
        }
    }

    public SignInResultListener(GoogleSignInHandler owner) {
        this.owner = owner;
    }
}
