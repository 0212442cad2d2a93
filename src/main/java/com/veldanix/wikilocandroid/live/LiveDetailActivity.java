/*
 * Status screen for the running live. onCreate copies token, link and app count from the app's
 * current WLActivity into the LiveShareActivity fields and binds the share buttons in the footer.
 * updateTexts fills the update text, link, follower line and accepted-invitation list from that
 * same WLActivity. The screen rebuilds on each resume, and on each liveUpdated call while it is
 * registered as LiveHelper's listener.
 */
package com.veldanix.wikilocandroid.live;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.utils.VeldanixFontUtils;

import java.util.ArrayList;

/**
 * Shows a running live from VeldanixApp.getActiv(): update text, link, follower count and accepted
 * invitations. It refreshes through the LiveHelper listener while resumed.
 */
public class LiveDetailActivity extends LiveShareActivity implements View.OnClickListener, LiveHelper.LiveUpdateListener {
    /**
     * Captured once in onCreate; updateTexts reads it again on every refresh.
     */
    private WLActivity activ;

    private static final String OWN_LINK_SUFIX = "";
    private TextView txtUpdate;
    private TextView txtLink;
    private TextView txtFollowers;
    private ListView lvLiveMates;
    private ArrayAdapter<String> matesAdapter;
    private ArrayList<String> liveMatesAccepted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v("Veldanix", "ActivitiesList onCreate");
        super.onCreate(savedInstanceState);

        activ = VeldanixApp.getActiv();
        liveToken = activ.getLiveToken();
        liveLink = activ.getLiveUrl();
        liveSharedWithApps = activ.getLiveSharedWithApps();

        loadLayout(R.layout.live_detail);

        lvLiveMates = (ListView) findViewById(R.id.list);

        LayoutInflater inflater = getLayoutInflater();
        View headerView = inflater.inflate(R.layout.list_item_live_detail_head, lvLiveMates, false);
        lvLiveMates.addHeaderView(headerView, null, false);

        View footerView = inflater.inflate(R.layout.list_item_live_detail_foot, lvLiveMates, false);
        // Unlike the header, the footer is added as selectable.
        lvLiveMates.addFooterView(footerView);
        VeldanixFontUtils.setVeldanixFontWithTag(footerView);
        btWhatsapp = (Button) footerView.findViewById(R.id.btWhatsapp);
        frameWhatsapp = (ViewGroup) footerView.findViewById(R.id.frameWhatsapp);
        btFacebook = (Button) footerView.findViewById(R.id.btFacebook);
        btTwitter = (Button) footerView.findViewById(R.id.btTwitter);
        btShareApps = (Button) footerView.findViewById(R.id.btShare);
        txtUpdate = (TextView) footerView.findViewById(R.id.txtUpdate);
        txtLink = (TextView) footerView.findViewById(R.id.txtLink);
        txtFollowers = (TextView) headerView.findViewById(R.id.txtFollowers);

        // This class defines no onClick, so these clicks go to the one inherited from
        // LiveShareActivity.
        btWhatsapp.setOnClickListener(this);
        btFacebook.setOnClickListener(this);
        btTwitter.setOnClickListener(this);
        btShareApps.setOnClickListener(this);
    }


    @Override
    protected void init() {
        super.init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.v("Veldanix", "onResume");
        // Both run on every resume, so returning to the screen shows the current state.
        init();
        updateTexts();

        // Registered here and removed in onPause.
        LiveHelper.setLiveUpdateListener(this);
        TextView tvActionBarTitle = (TextView) findViewById(R.id.title);
        if (tvActionBarTitle != null) {
            tvActionBarTitle.setText(getString(R.string.live_tracking_mode));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.v("Veldanix", "onPause");
        LiveHelper.removeLiveUpdateListenerWithCheck(this);
    }


    private void updateTexts() {

        txtUpdate.setText(LiveHelper.liveUpdateText(activ));
        txtLink.setText(OWN_LINK_SUFIX + activ.getLiveUrl());
        int totalAccepted = activ.getLiveTotalAccepted();
        // The follower line appears only for a positive count. totalAccepted picks the plural form
        // and also fills the number, so 1 and 3 can get different wording.
        if (totalAccepted > 0) {
            txtFollowers.setText(getResources().getQuantityString(R.plurals.followers, totalAccepted, totalAccepted));
            txtFollowers.setVisibility(View.VISIBLE);
        } else {
            txtFollowers.setVisibility(View.GONE);
        }

        ArrayList<String> watchers = activ.getLiveInvitationsAccepted();
        // A new list and adapter are built on every refresh instead of updating the old ones; a
        // null name list gives an empty list.
        liveMatesAccepted = new ArrayList<>();
        if (watchers != null) {
            for (String name : watchers) {
                liveMatesAccepted.add(getString(R.string.following_you, name));
            }
        }
        matesAdapter = new ArrayAdapter<>(this, R.layout.list_item_live_mate, R.id.txtLiveMateName, liveMatesAccepted);
        lvLiveMates.setAdapter(matesAdapter);
    }


    @Override
    public void liveUpdated() {
        updateTexts();
    }

    /**
     * The count passed here is ignored; the follower line comes from getLiveTotalAccepted in
     * updateTexts.
     */
    @Override
    public void liveMatesUpdated(int numberOfWatchers) {

    }
}
