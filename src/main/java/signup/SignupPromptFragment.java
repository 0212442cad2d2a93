package signup;

import androidx.fragment.app.DialogFragment;

/**
 * A prompt asking the user to sign up or log in; it closes once the login succeeds.
 */
public class SignupPromptFragment extends DialogFragment {

    public void onLoginSuccess() {
        dismissAllowingStateLoss();
    }
}
