/*
 * Shows an OfflineMapFullscreenFragment for the map id in "extraMapId", passing it as "argsMapId"
 * and finishing when the extra is absent.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks4.BaseActivity;

import com.veldanix.wikilocandroid.R;

import app.ui.OfflineMapFullscreenFragment;

public class OfflineMapFullscreenActivity extends BaseActivity {
	public final static int	DEFAULT_ID	= 0;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_layout);

		Intent i=getIntent();

		long mapId = i.getLongExtra("extraMapId", Long.MIN_VALUE);
		if (mapId == Long.MIN_VALUE) {
			finish();
			return;
		}
		// On recreation the fragment manager restores the fragment added before, so adding it
		// again would stack a second copy.
		if (savedInstanceState != null) return;

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ftt = manager.beginTransaction();
		Fragment fragment=new OfflineMapFullscreenFragment();
		Bundle args = new Bundle();
		args.putLong("argsMapId", mapId);
		fragment.setArguments(args);
		ftt.add(R.id.lyMainActivity, fragment);
		ftt.commit();
		
	}
}
