/*
 * Hosts the sign-up or log-in chooser as a fragment in an activity that slides in from the bottom,
 * and turns its outcome into a result for the caller. Callers build the launch intent through
 * newIntent, newPasswordErrorIntent, the deprecated start helpers or SignupLoginChooserContract,
 * and its extras become the fragment's arguments. onCreate reuses or adds the fragment, wires a
 * SmartLockHelper to it and gives it a ChooserCallback. The activity finishes through
 * finishWithResult or the back button, and the contract maps the result code to a ChooserResult.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks4.BaseActivity;
import app.ui.BaseRealmFragment;
import app.ui.SignupLoginChooserFragment;

import com.veldanix.wikilocandroid.R;

import app.smartlock.SmartLockHelper;

public class SignupLoginChooserActivity extends BaseActivity {

    public SmartLockHelper smartLockHelper;
    public SignupLoginChooserFragment chooserFragment;

    /**
     * Finishes with the given code and plays only the slide-out exit animation, matching the
     * back-button path.
     */
    public static void finishWithResult(SignupLoginChooserActivity activity, int resultCode) {
        activity.setResult(resultCode);
        activity.finish();
        activity.overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    public static Intent newIntent(Context context, boolean allowSkip) {
        Intent intent = new Intent(context, SignupLoginChooserActivity.class);
        intent.putExtra("allowSkip", allowSkip);
        return intent;
    }

    /**
     * The password-error variant never allows skipping.
     */
    public static Intent newPasswordErrorIntent(Context context) {
        Intent intent = newIntent(context, false);
        intent.putExtra("pwdError", true);
        return intent;
    }

    @Deprecated
    public static void startChooser(Activity callingActivity, int requestCode) {
        Intent intent = newIntent(callingActivity, false);
        // A requestCode of 0 or less starts the chooser without waiting for a result, so the
        // caller gets no onActivityResult.
        if (requestCode > 0) {
            callingActivity.startActivityForResult(intent, requestCode);
        } else {
            callingActivity.startActivity(intent);
        }
    }


    @Deprecated
    public static void startChooserForFragment(
        BaseRealmFragment callingFragment,
        boolean allowSkip,
        int requestCode
    ) {
        // Same as startChooser, but launched from a fragment, so any result comes back to that
        // fragment.
        Intent intent = newIntent(callingFragment.getContext(), allowSkip);
        if (requestCode > 0) {
            callingFragment.startActivityForResult(intent, requestCode);
        } else {
            callingFragment.startActivity(intent);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // re-send this result to the fragment
        if (requestCode == 4) {
            // Only request code 4 is passed on, to whatever fragment occupies lyMainActivity;
            // other results stop here.
            final Fragment f = getSupportFragmentManager().findFragmentById(R.id.lyMainActivity);
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The result is set after super.onBackPressed. The contract parses RESULT_CANCELED as
        // unsuccessful.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // slide in from the bottom
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold_in_place);
        setContentView(R.layout.activity_frame_layout);

        if (savedInstanceState != null) {
            // After a recreation the fragment manager has already restored the chooser, so it is
            // looked up rather than added a second time.
            chooserFragment = (SignupLoginChooserFragment) getSupportFragmentManager().findFragmentById(R.id.lyMainActivity);
        }
        if (chooserFragment == null) {
            chooserFragment = new SignupLoginChooserFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction myTransaction = fm.beginTransaction();
            myTransaction.add(
                R.id.lyMainActivity, chooserFragment, null);
            myTransaction.commit();
        }
        // The chooser fragment itself serves as the SmartLock callback.
        this.smartLockHelper = new SmartLockHelper(
            this, chooserFragment);
        // Intent extras such as allowSkip and pwdError become the fragment's arguments. The
        // callback is set on every creation, so a restored fragment also points at this instance.
        chooserFragment.setArguments(getIntent().getExtras());
        chooserFragment.activityCallback = new ChooserCallback(this);
    }

    /**
     * The chooser fragment's callback. Its click handlers finish this activity through it.
     */
    public static final class ChooserCallback implements SignupLoginChooserFragment.SmartLockListener {
        public final SignupLoginChooserActivity activity;

        public ChooserCallback(SignupLoginChooserActivity activity) {
            this.activity = activity;
        }
    }

    public static final class SignupLoginChooserContract extends ActivityResultContract<Object, Object> {

        @Override
        public final Intent createIntent(Context context, Object o) {
            ChooserInput input = (ChooserInput) o;
            // allowSkip takes precedence over pwdError. Since ChooserInput's only constructor sets
            // both to false, inputs built from it get the plain no-skip intent.
            if (input.allowSkip) {
                return SignupLoginChooserActivity.newIntent(context, true);
            } else if (input.pwdError) {
                return SignupLoginChooserActivity.newPasswordErrorIntent(context);
            } else {
                return SignupLoginChooserActivity.newIntent(context, false);
            }
        }

        @Override
        public final Object parseResult(int resultCode, Intent intent) {
            // Only RESULT_OK counts as success; RESULT_FIRST_USER, RESULT_CANCELED and any other
            // code give false, and the returned intent is ignored.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    return new ChooserResult(true);
                case RESULT_FIRST_USER:
                    return new ChooserResult(false);
                default:
                    return new ChooserResult(false);
            }
        }
    }

    public static final class ChooserResult {
        public final boolean success;

        public ChooserResult(boolean success) {
            this.success = success;
        }
    }

    public static final class ChooserInput {
        public final boolean allowSkip;
        public final boolean pwdError;

        public ChooserInput() {
            allowSkip = false;
            pwdError = false;
        }
    }
}
