/*
 * Bottom-sheet callback for the login screen: when the sheet reports state 3, it opens the host
 * activity's forgot-password URI.
 */
package com.veldanix.wikilocandroid.view.activities;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

import app.dialogs2.BottomSheetCallback;

public final class LoginDialogListener implements BottomSheetCallback {

    public final LoginActivity host;

    public LoginDialogListener(LoginActivity host) {
        this.host = host;
    }

    @Override
    public final void onStateChanged(int button) {
        // Any other state value, and every slide event, is ignored.
        if (button == 3) {
            LoginActivity loginActivity = host;

            AndroidUtils.openUri(loginActivity, loginActivity.forgotPasswordUri());
        }
    }

    @Override
    public final void onSlide() {
    }
}
