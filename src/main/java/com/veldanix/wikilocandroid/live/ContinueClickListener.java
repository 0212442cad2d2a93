/*
 * Positive-button listener for the API error dialog; its click only logs, and the AlertDialog
 * closes itself.
 */
package com.veldanix.wikilocandroid.live;

import android.content.DialogInterface;
import android.util.Log;

class ContinueClickListener implements DialogInterface.OnClickListener {
    final InitLiveActivity activity;

    ContinueClickListener(InitLiveActivity a){
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.v("Veldanix", "continue");
    }
}
