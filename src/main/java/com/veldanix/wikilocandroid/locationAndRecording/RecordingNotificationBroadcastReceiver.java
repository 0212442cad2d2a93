/*
 * Turns the pause and resume actions sent to this receiver into calls on the RecordingManager
 * singleton; any other action is ignored.
 */
package com.veldanix.wikilocandroid.locationAndRecording;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.recording.RecordingManager;

public class RecordingNotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are compared as exact strings, so the sending intents must use these same
        // literals.
        if (intent.getAction().equals("actionRecordingVeldanixPause")) {
            RecordingManager.getInstance().pause();
        }
        else if (intent.getAction().equals("actionRecordingVeldanixResume")) {
            RecordingManager.getInstance().resume();
        }
    }
}
