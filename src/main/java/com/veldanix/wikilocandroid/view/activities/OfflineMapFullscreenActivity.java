package com.veldanix.wikilocandroid.view.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import base.BaseActivity;

import com.veldanix.wikilocandroid.R;

import app.ui.OfflineMapFullscreenFragment;

public class OfflineMapFullscreenActivity extends BaseActivity {
	public final static int	DEFAULT_ID	= 0;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_layout);

		Intent i=getIntent();

		// Long.MIN_VALUE marks a missing map id, and the activity finishes with an empty frame.
		long mapId = i.getLongExtra("extraMapId", Long.MIN_VALUE);
		if (mapId == Long.MIN_VALUE) {
			finish();
			return;
		}

		FragmentManager manager = Q();
		BackStackRecord ftt = new BackStackRecord(manager);
		Fragment fragment=new OfflineMapFullscreenFragment();
		Bundle args = new Bundle();
		args.putLong("argsMapId", mapId);
		fragment.t1(args);
		// 1 is the add operation
		ftt.doAddOp(R.id.lyMainActivity, fragment, null, 1);
		ftt.i();
		
	}
}
