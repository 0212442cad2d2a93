/*
 * Lets the user edit trail list filters held in a TrailListDefinition. The definition is read from
 * the launching intent's extras and handed to the embedded FiltersFragment. Done writes the edited
 * definition back into the same intent and returns it with RESULT_OK. The close icon finishes with
 * no result.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.KeyguardBypassHelper;
import com.veldanix.wikilocandroid.view.fragments.FiltersFragment;

import app.callbacks4.BaseActivity;

import geo.TrailListDefinition;

public class FiltersActivity extends BaseActivity implements FiltersFragment.FilterChangeListener, View.OnClickListener {

    public Button doneButton;
    public FiltersFragment filtersFragment;

    public final void finishWithResult() {
        // The definition is written into the launching intent itself, so the caller gets its
        // original extras back along with the updated filters.
        filtersFragment.trailListDefinition.saveToIntent(getIntent());
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the done button is handled here. Clicks from any other view passed to this listener
        // do nothing.
        if (v == doneButton) {
            finishWithResult();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new KeyguardBypassHelper().attachActivity(this);

        setContentView(R.layout.activity_filters);
        // The fragment comes from the layout, so this lookup must follow setContentView or it
        // finds nothing.
        filtersFragment = (FiltersFragment) getSupportFragmentManager().findFragmentById(R.id.fgFilters);
        filtersFragment.trailListDefinition = TrailListDefinition.fromBundle(getIntent().getExtras());
        filtersFragment.filterChangeListener = this;
        // refresh only if the fragment's views already exist
        if (filtersFragment.getView() != null) {
            filtersFragment.bindFilters();
        }
        doneButton = (Button) findViewById(R.id.btToolbarDone);
        doneButton.setText(R.string.filters_apply);
        doneButton.setOnClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = (TextView) findViewById(R.id.txtBarTitle);
        textView.setText(R.string.filters_appbar_title);
        toolbar.setNavigationIcon(R.drawable.navbar_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set on this path, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
    }

}
