/*
 * Adapts a Retrofit callback to a WLCallback: transport errors and nonzero API result codes become
 * failure calls with a code and a localized message, and result 0 runs the factory's onSuccess
 * hook and then the caller's success. Every path that is not canceled ends with requestFinalized,
 * and each outcome is reported to the analytics tracker.
 */
package com.veldanix.wikilocandroid.api;

import android.util.Log;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.responses.WLAbstractResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CallbackFactory$1 implements Callback {
    
    CallbackFactory$1(CallbackFactory callbackFactory, WLCallback callback) {
        this.factory = callbackFactory;
        this.wlCallback = callback;
    }
    
    @Override
    public void failure(RetrofitError error) {
        // cancel already called requestFinalized, so returning here keeps it from running twice
        // and stops any handler from running after a cancel.
        if (this.wlCallback.canceled) {
            return;
        }
        String message;
        // Transport errors carry code -1, with the message chosen by whether the network is
        // reachable.
        if (Utils.isNetworkAvailable(VeldanixApp.getSingleton())) {
            message = VeldanixApp.getSingleton().getString(R.string.API_failure);
            Utils.setAnalyticsTracker("API", "RF_FAILURE", error.getMessage());
        
        } else {
            message = VeldanixApp.getSingleton().getString(R.string.API_no_internet);
            Utils.setAnalyticsTracker("API", "RF_NO_INTERNET", error.getMessage());
        }
        this.wlCallback.failure(error, -1, message);
        this.wlCallback.requestFinalized();
    }
    
    /* Raw Callback entry point; forwards to the typed handler */
    @Override
    public void success(Object response, Response rawResponse) {
        success((WLAbstractResponse) response, rawResponse);
    }
    
    public void success(WLAbstractResponse response, Response rawResponse) {
        if (this.wlCallback.canceled) {
            return;
        }
        String message;
        // Result 0 means success, and every other value is reported as a failure.
        if (response.result != 0) {
            if ((response.result > 0) && (response.result < 100)) {
                // Result 12 clears the stored login state and credentials through DBRoutes before
                // the failure is reported.
                if (response.result == 12) {
                    Log.e("Veldanix", "Error in login / password. Removing saved keys.");
                    DBRoutes routes = new DBRoutes();
                    routes.configUpdateOrInsert("WLLOGUED", "-1");
                    routes.configUpdateOrInsert("WLUSERNM", "");
                    routes.configUpdateOrInsert("WLUSERPW", "");
                    routes.close();
                }
                // Result 7, for example, looks up "API_ERROR_7"; if there is no such string,
                // getIdentifier returns 0 and a fixed fallback string is used.
                int identifier = VeldanixApp.getSingleton().getResources().getIdentifier("API_ERROR_" + response.result, "string", VeldanixApp.getSingleton().getPackageName());
                if (identifier == 0) {
                    message = VeldanixApp.getSingleton().getString(2131165490);
                } else {
                    message = VeldanixApp.getSingleton().getString(identifier);
                }
                Utils.setAnalyticsTracker("API", "RF_ERROR", Integer.toString(response.result));
            } else {
                // Negative results and results of 100 or more get a generic or no-internet
                // message.
                if (Utils.isNetworkAvailable(VeldanixApp.getSingleton())) {
                    message = VeldanixApp.getSingleton().getString(R.string.API_failure);
                    Utils.setAnalyticsTracker("API", "RF_ERROR", Integer.toString(response.result));
                } else {
                    message = VeldanixApp.getSingleton().getString(R.string.API_no_internet);
                    Utils.setAnalyticsTracker("API", "RF_NO_INTERNET", Integer.toString(response.result));
                
                }
        
            }
            wlCallback.failure(null, response.result, message);
        } else {
            // The factory hook runs before the caller's success handler.
            factory.onSuccess(response);
            wlCallback.success(response, rawResponse);
        }
        wlCallback.requestFinalized();
    }
    final CallbackFactory factory;
    final WLCallback wlCallback;
}
