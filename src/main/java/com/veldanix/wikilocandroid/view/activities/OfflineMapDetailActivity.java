/*
 * Hosts an OfflineMapDetailFragment for the map id passed as "extraMapId", and finishes at once
 * when the extra is missing. The fragment receives the id under "argsMapId" and is added with a
 * tag so the fragment manager can find it later.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks4.BaseActivity;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.KeyguardBypassHelper;

import app.ui.OfflineMapDetailFragment;

public class OfflineMapDetailActivity extends BaseActivity {
	public final static int			DEFAULT_ID			= 0;
	private final static String			TAG_MAP_DETAIL		= "offlineMapDetailFragmentTag";

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		(new KeyguardBypassHelper()).attachActivity(this);

		setContentView(R.layout.activity_offline_map_detail);
		
		Intent i=getIntent();

		// Long.MIN_VALUE marks a missing extra, so a map with that id can never be shown.
		long mapId = i.getLongExtra("extraMapId", Long.MIN_VALUE);
		if (mapId == Long.MIN_VALUE) {
			finish();
			return;
		}

		Fragment detalFragment=new OfflineMapDetailFragment();
		Bundle args = new Bundle();
		args.putLong("argsMapId", mapId);
		detalFragment.setArguments(args);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ftt = manager.beginTransaction();
		ftt.add(R.id.fgDetail, detalFragment, TAG_MAP_DETAIL);
		ftt.commit();
	}
	
	@Override
	public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		getSupportFragmentManager().findFragmentByTag(TAG_MAP_DETAIL);
	}

}
