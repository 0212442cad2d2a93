package com.veldanix.wikilocandroid.view.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.dataprovider.DataProvider;

public class SendtogarminExplanationActivity extends BaseActivity {

    private TextView helpTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sendtogarmin_explanation);

        helpTextView = (TextView) findViewById(R.id.txtGarminHelp);

        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);
        setActionBarTitle(r(), R.string.send_to_garmin);
        setupToolbar(toolbar, true);

        // The short-circuit avoids fetching the logged user when nobody is logged in. Users
        // without the Garmin button get the alternative description and no feedback view.
        if (DataProvider.hasLoggedUser() && !DataProvider.getLoggedUser(getRealm()).showGarminButton()) {
            ((TextView) findViewById(R.id.txtExplanation)).setText(R.string.sendToYourGarminDesc);
            findViewById(R.id.vwFeedback).setVisibility(View.GONE);
        }

        // Needed for links in the help text to respond to taps.
        helpTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
