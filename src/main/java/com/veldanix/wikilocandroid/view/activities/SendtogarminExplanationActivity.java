/*
 * Shows an explanation screen about sending routes to a device, under a toolbar titled with the
 * send-to string. For a logged-in user whose record says the button should not show, the
 * explanation text is replaced and the feedback view hidden.
 */
package com.veldanix.wikilocandroid.view.activities;

import app.callbacks4.BaseActivity;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import app.sync2.LoggedUserProvider;

public class SendtogarminExplanationActivity extends BaseActivity {

    private TextView helpTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sendtogarmin_explanation);

        helpTextView = (TextView) findViewById(R.id.txtGarminHelp);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setMenuTitleRes(getSupportActionBar(), R.string.send_to_garmin);
        setupToolbar(toolbar, true);

        if (LoggedUserProvider.isLoggedIn() && !LoggedUserProvider.getLoggedUser(getRealm()).showGarminButton()) {
            ((TextView) findViewById(R.id.txtExplanation)).setText(R.string.sendToYourGarminDesc);
            findViewById(R.id.vwFeedback).setVisibility(View.GONE);
        }

        // LinkMovementMethod makes the links in the help text respond to taps; without it they are
        // drawn but do nothing.
        helpTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
