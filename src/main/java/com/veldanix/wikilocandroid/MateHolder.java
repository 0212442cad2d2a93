/*
 * Caches the views of one mate row so MatesAdapter can refill a recycled row without new lookups.
 * The constructor looks up each view once. populateFrom then fills them from a WLMate, switching
 * between an email-only layout and a full profile layout. It shows a checkbox matching the mate's
 * checked state only when multiple selection was chosen.
 */
package com.veldanix.wikilocandroid;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.generic.WLMate;
import com.veldanix.wikilocandroid.generic.WLPhoto;
import com.veldanix.wikilocandroid.utils.ImageLoaderUtils;

class MateHolder {
	/**
	 * Fixed when the holder is built, so a row keeps the selection mode of the adapter that
	 * created it.
	 */
	protected boolean multiple;
	private RelativeLayout userWl=null;
	private TextView txtUserName=null;
	private TextView txtUserEmail=null;
	private ImageView ivwAvatar = null;
	private TextView txtUserRank = null;
	private TextView txtNpTrails = null;
	private TextView txtNpWaypoints = null;
	private CheckBox chkChecked=null;

	MateHolder(View row, boolean selectMultiple) {
		// Every id must exist in the row layout; otherwise the field stays null and populateFrom
		// fails with a NullPointerException.
		userWl = (RelativeLayout)row.findViewById(R.id.rltWLUser);
		txtUserName = (TextView)row.findViewById(R.id.txtUserName);
		txtUserEmail = (TextView)row.findViewById(R.id.txtUserEmail);

		ivwAvatar = (ImageView)row.findViewById(R.id.userAvatar);

		txtUserRank = (TextView)row.findViewById(R.id.txtRank);
		txtNpTrails = (TextView)row.findViewById(R.id.txtOutings);
		txtNpWaypoints = (TextView)row.findViewById(R.id.txtWaypoints);

		chkChecked = (CheckBox)row.findViewById(R.id.chkSelected);

		multiple = selectMultiple;
	}

	/**
	 * A veldanixId of 0 or less means a contact known only by email, so only the email is shown.
	 * Otherwise the name, avatar and counts are shown. Every visibility is set in both branches
	 * because a reused row may still show the previous mate's layout.
	 */
	void populateFrom(WLMate mate, Context c) {
		if (mate.getVeldanixId() <= 0) {
			txtUserEmail.setText(mate.getEmail());
			userWl.setVisibility(View.GONE);
			txtUserEmail.setVisibility(View.VISIBLE);
			ivwAvatar.setVisibility(View.GONE);
			txtUserRank.setVisibility(View.GONE);
			txtNpTrails.setVisibility(View.GONE);
			txtNpWaypoints.setVisibility(View.GONE);
		} else {
			txtUserName.setText(mate.getName());

			userWl.setVisibility(View.VISIBLE);
			txtUserEmail.setVisibility(View.GONE);
			ivwAvatar.setVisibility(View.VISIBLE);
			txtUserRank.setVisibility(View.VISIBLE);
			txtNpTrails.setVisibility(View.VISIBLE);
			txtNpWaypoints.setVisibility(View.VISIBLE);
			String urlAvatar =WLPhoto.urlOfUserAvatar(mate.getVeldanixId());

			Log.v("Veldanix", "urlAvatar: " + urlAvatar);

			ivwAvatar.setBackgroundResource(R.drawable.portrait);
			ImageLoaderUtils.loadImage(urlAvatar, ivwAvatar, true);

			// Counts go through Integer.toString because setText given a bare int treats it as a
			// string resource id.
			txtUserRank.setText(Integer.toString(mate.getUserRank()));
			txtNpTrails.setText(Integer.toString(mate.getNpTracks()));
			txtNpWaypoints.setText(Integer.toString(mate.getNpwaypoints()));			
		}

		// The checkbox is set in both branches so a recycled row never keeps the previous mate's
		// state.
		if (!multiple) 
			chkChecked.setVisibility(View.GONE);
		else {
			chkChecked.setVisibility(View.VISIBLE);
			if (mate.isChecked()) {
				chkChecked.setChecked(true);
			} else {
				chkChecked.setChecked(false);
			}
		}
	}
}
