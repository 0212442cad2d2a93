/*
 * Shows a tappable message balloon on a map and hides itself when tapped, starting hidden with
 * state none. A tap in the offline or online state stores the current time both in a static field
 * on AppSettings and in SharedPreferences, under a separate key for each state. Every tap then
 * hides the view and clears the state.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;

import com.veldanix.wikilocandroid.AppDependencies;
import settings.AppSettings;

public class MapBalloon extends LinearLayout implements View.OnClickListener {

    public BalloonState balloonState;
    public TextView messageView;

    public enum BalloonState {
        outside,
        offline,
        online,
        none
    }

    public MapBalloon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public void reset() {
        this.setVisibility(View.GONE);
        this.balloonState = BalloonState.none;
    }

    /**
     * The layout must be inflated into this view before findViewById, or messageView would be
     * null. reset runs last so the balloon starts GONE.
     */
    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_mapballon,  this);
        this.messageView = findViewById(R.id.txtMsg);
        this.reset();
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (this.balloonState == BalloonState.offline) {
            SharedPreferences.Editor prefsEditor = AppDependencies.INSTANCE.getSharedPreferences().edit();
            // The static field is set before the asynchronous apply, so code in the same process
            // sees the new time at once.
            AppSettings.balloonClosed = System.currentTimeMillis();
            prefsEditor.putLong("prefsBallonClosed", AppSettings.balloonClosed);
            prefsEditor.apply();
        } else if (this.balloonState == BalloonState.online) {
            long newTime = System.currentTimeMillis();
            // The write is skipped when the stored time already equals this millisecond.
            if ((newTime != AppSettings.onlineBalloonClosed)) {
                SharedPreferences.Editor prefsEditor = AppDependencies.INSTANCE.getSharedPreferences().edit();
                AppSettings.onlineBalloonClosed = newTime;
                prefsEditor.putLong("prefsBallonOnlineClosed", AppSettings.onlineBalloonClosed);
                prefsEditor.apply();
            }
        }
        // This runs for every state, including outside and none, so any tap hides the balloon.
        this.reset();
    }
}
