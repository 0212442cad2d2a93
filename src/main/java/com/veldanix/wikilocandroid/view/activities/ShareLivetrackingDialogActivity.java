/*
 * Share dialog for a live-tracking link. It hides the QR and Instagram buttons. When the share
 * text is requested, it starts a recording if none is running, starts live tracking, and appends
 * the link built from the stored live info.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.os.Bundle;
import android.view.View;

import app.callbacks4.ShareDialogActivity;
import app.recording.RecordingManager;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.LiveInfoDb;
import com.veldanix.wikilocandroid.utils.KeyguardBypassHelper;

public class ShareLivetrackingDialogActivity extends ShareDialogActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new KeyguardBypassHelper().attachActivity(this);

        //hide the qr button
        findViewById(R.id.btQR).setVisibility(View.GONE);
        //hide the instagram button
        findViewById(R.id.btInstagram).setVisibility(View.GONE);
    }

    @Override
    public int getTitleResId() {
        return R.string.liveTracking_titleNativeShare;
    }

    @Override
    public String getShareText() {
        // The trailing space separates the intro text from the link appended below.
        String coreText = getString(R.string.liveTracking_textShareLink) + " ";

        // Asking for the share text has side effects: it starts a recording with the activity type
        // from the intent (0 when absent) if none is running.
        if(!RecordingManager.getInstance().isRecording()) {
            //start a new one!
            RecordingManager.getInstance().startRecording(getIntent().getIntExtra("extraActivity", 0));
        }

        // Live tracking is started before the lookup so that live info can exist when it is read.
        RecordingManager.Companion.startLiveTracking();

        LiveInfoDb liveInfo = RecordingManager.getLiveInfoRepository().findLiveInfo(getRealm());
        // Without live info, only the intro text is returned and the exception is reported.
        if(liveInfo != null) {
            coreText += liveInfo.createLink(getRealm());
        } else {
            com.veldanix.wikilocandroid.utils.AndroidUtils.reportException(new RuntimeException("trying to create livetracking link without livetracking initiated"), true);
        }

        return coreText;
    }

}
