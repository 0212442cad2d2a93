/*
 * Receives the live init reply for InitLiveActivity. When the reply has a live uid, it stores the
 * token, link, watchers, trial flag and update interval in the activity, then routes the same way
 * as the existing-token branch of initiateLiveIfNeededAndOpenConfig. An empty reply or a failure
 * goes to apiErrorReceived, and requestFinalized hides the waiting view.
 */
package com.veldanix.wikilocandroid.live;

import android.text.TextUtils;
import android.util.Log;

import com.veldanix.wikilocandroid.api.WLCallback;
import com.veldanix.wikilocandroid.api.responses.LiveResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class LiveInitCallback extends WLCallback<LiveResponse> {

    final InitLiveActivity activity;

    LiveInitCallback(InitLiveActivity a) {
        activity = a;
    }

    @Override
    public void success(LiveResponse responseData, Response response) {
        // A null reply or an empty liveUid is treated as error 99.
        if (responseData != null && !TextUtils.isEmpty(responseData.liveUid)) {
            activity.liveToken = responseData.liveUid;//token uuid
            Log.v("wl_live", "live init: " + activity.liveToken);

            activity.liveLink = responseData.liveUrl;//link to live
            // Watchers from the reply replace any old list.
            activity.liveWatchers.clear();
            if (responseData.watchers != null) {
                activity.liveWatchers.addAll(responseData.watchers);
            }

            Log.v("Veldanix", "Initiating Live with token: " + activity.liveToken);
            activity.liveTrial = responseData.trial;
            // Only intervals strictly between 5 and 600 seconds are applied, converted to
            // milliseconds. For example, 30 becomes 30000, while 5 or 600 keep the current
            // setting.
            if (responseData.interval > 5 && responseData.interval < 600) {//if it isn't 0 or invalid
                LiveHelper.setUpdateTimeIntervalMillis(responseData.interval * 1000);
            }
            //we've got the liveToken and it depends on the "trial" flag if we are allowed to start real lives or not
            if (activity.liveTrial) {//canTry
                activity.openLiveInfoActivity(LiveInfoActivity.InfoOptions.CanTryUser);
            } else if (!LiveInfoActivity.everShowed()) {//showBuyInfo
                activity.openLiveInfoActivity(LiveInfoActivity.InfoOptions.PaidUser);
            } else {
                activity.openLiveConfig();
            }
        } else {
            activity.apiErrorReceived(99);
        }

    }

    @Override
    public void requestFinalized() {
        activity.hideWaiting();
    }

    @Override
    public void failure(RetrofitError error, int status, String url) {
        activity.apiErrorReceived(status);
    }

}
