/*
 * Config screen for a live. It shows the mates passed in by InitLiveActivity as a checkable list
 * between a header and a footer. The user can add mates through SelectWlUser and toggle them with
 * a tap. The list and the inherited liveSharedWithApps count go back as the result. The share
 * buttons are LiveShareActivity fields that this class binds to views in its own layout. A Handler
 * schedules AutoCloseRunnable, and the selectingMate flag keeps the mate picker from arming it.
 */
package com.veldanix.wikilocandroid.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.MatesAdapter;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.SelectWlUser;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.generic.WLMate;
import com.veldanix.wikilocandroid.utils.VeldanixFontUtils;

import java.util.ArrayList;

/**
 * Lets the user pick mates and apps to share the live with. The selection returns to the caller
 * only through onBackPressed, called either by Back or by the auto-close 30 s after the screen
 * leaves the foreground for anything but the mate picker.
 */
public class LiveConfigActivity extends LiveShareActivity implements AdapterView.OnItemClickListener {
    private static final String LIVE_MATES = "liveMates";
    /**
     * The only request code this screen handles in onActivityResult.
     */
    private static final int REQUEST_SELECT_WL_USER = 1;
    public static final String EXTRA_LIVE_MATES = "extraLiveMates";

    private static final int AUTO_CLOSE_MILLIS = 30000;

    /**
     * Additions and toggles change this list, and onBackPressed returns it.
     */
    private ArrayList<WLMate> liveMates = new ArrayList<>();

    private Button btLiveNewMate;

    private ListView lvLiveMates;
    private MatesAdapter matesAdapter;
    private Handler handler = new Handler();
    private Runnable autoCloseRunnable = new AutoCloseRunnable(this);
    /**
     * True from launching the mate picker until the next onResume, so that pause does not schedule
     * the auto-close.
     */
    private boolean selectingMate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v("Veldanix", "ActivitiesList onCreate");
        super.onCreate(savedInstanceState);

        // openLiveConfig in InitLiveActivity always puts this extra.
        liveMates = getIntent().getParcelableArrayListExtra(EXTRA_LIVE_MATES);

        loadLayout(R.layout.live_config);

        lvLiveMates = (ListView) findViewById(R.id.list);

        LayoutInflater inflater = getLayoutInflater();
        View headerView = inflater.inflate(R.layout.list_item_live_config_head, lvLiveMates, false);
        // The header is not selectable and shifts item positions by one, which onItemClick
        // compensates for.
        lvLiveMates.addHeaderView(headerView, null, false);

        View footerView = inflater.inflate(R.layout.list_item_live_share, lvLiveMates, false);
        lvLiveMates.addFooterView(footerView, null, false);

        btLiveNewMate = (Button) headerView.findViewById(R.id.btLiveNewMate);
        // These buttons are inherited fields, filled here from the header and footer views.
        btShareApps = (Button) footerView.findViewById(R.id.btShare);
        btWhatsapp = (Button) headerView.findViewById(R.id.btWhatsapp);
        frameWhatsapp = (ViewGroup) headerView.findViewById(R.id.frameWhatsapp);
        btFacebook = (Button) footerView.findViewById(R.id.btFacebook);
        btTwitter = (Button) footerView.findViewById(R.id.btTwitter);

        VeldanixFontUtils.setVeldanixFontWithTag(headerView);
        VeldanixFontUtils.setVeldanixFontWithTag(footerView);

        matesAdapter = new MatesAdapter(this, liveMates, true);
        lvLiveMates.setAdapter(matesAdapter);


        // Clicks reach onClick, which passes each one to LiveShareActivity first.
        btLiveNewMate.setOnClickListener(this);

        lvLiveMates.setOnItemClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The auto-close is posted on pause, except behind the mate picker, and removed on resume
        // and on back. Only a pause lasting AUTO_CLOSE_MILLIS returns the result on its own.
        if (!selectingMate) {
            handler.postDelayed(autoCloseRunnable, AUTO_CLOSE_MILLIS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView tvActionBarTitle = (TextView) findViewById(R.id.title);
        if (tvActionBarTitle != null) {
            tvActionBarTitle.setText(getString(R.string.live_tracking_mode));
        }
        // Removing the pending close cancels it when the user returns within 30 s. Clearing
        // selectingMate re-arms the auto-close for later pauses.
        handler.removeCallbacks(autoCloseRunnable);
        selectingMate = false;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(autoCloseRunnable);
        super.onDestroy();
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // The activity's own starting intent is reused as the result, so the caller also gets its
        // link and token extras back along with the updated mates and app count.
        intent.putExtra("extraLiveSharedApps", liveSharedWithApps);
        intent.putParcelableArrayListExtra(EXTRA_LIVE_MATES, liveMates);
        setResult(RESULT_OK, intent);
        // Removes a pending close so it cannot call onBackPressed again after this one.
        handler.removeCallbacks(autoCloseRunnable);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btLiveNewMate) {
            Utils.setAnalyticsTracker("Live", "Share", "veldanix");
            Intent iSelectWLUser = new Intent(this, SelectWlUser.class);
            iSelectWLUser.putExtra("extraShowMates", true);
            selectingMate = true;
            startActivityForResult(iSelectWLUser, REQUEST_SELECT_WL_USER);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_WL_USER && resultCode == RESULT_OK) {
            // A picked mate is added as checked if absent; otherwise the existing entry is
            // checked. Because indexOf uses WLMate.equals, a mate already in the list is not added
            // twice.
            WLMate mate = data.getParcelableExtra("extraMate");

            int indx = liveMates.indexOf(mate);
            if (indx < 0) {
                mate.setChecked(true);
                liveMates.add(mate);
            } else {
                liveMates.get(indx).setChecked(true);
            }
            matesAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, the first mate is at position 1 and index 0. Each tap toggles its checked
        // flag.
        WLMate mate = liveMates.get(position - 1);//-1 because of the header
        mate.setChecked(!mate.isChecked());
        matesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.v("Veldanix", getClass().getName() + " onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(LIVE_MATES, liveMates);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.v("Veldanix", getClass().getName() + " onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // The restored list replaces the contents of the list the adapter was built on, and then
        // the adapter is refreshed.
        ArrayList<WLMate> savedMates = savedInstanceState.getParcelableArrayList(LIVE_MATES);
        liveMates.clear();
        liveMates.addAll(savedMates);
        matesAdapter.notifyDataSetChanged();
    }

}
