/*
 * Plain screen that only inflates the offline maps search layout and reports itself as a selector
 * screen.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.os.Bundle;

import app.callbacks4.BaseActivity;

import com.veldanix.wikilocandroid.R;

public class OfflineMapsSearchActivity extends BaseActivity {

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_maps_search);
	}

	@Override
	public final boolean isSelectorScreen() {
		return true;
	}
}
