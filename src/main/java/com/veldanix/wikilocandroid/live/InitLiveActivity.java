/*
 * Base activity that drives starting a live. It gets a live token from the API through
 * LiveHelper.initLive and LiveInitCallback. Depending on the trial flag and the result of
 * LiveInfoActivity.everShowed, it routes the user through LiveInfoActivity or to StoreOnline, then
 * to LiveConfigActivity to pick mates and apps. Token, link, trial flag, watchers and app count
 * live in fields that LiveInitCallback fills and that survive recreation through the instance
 * state. Child results come back in onActivityResult, which either re-runs
 * initiateLiveIfNeededAndOpenConfig or stores the config selection. setLiveValuesToWLActivity
 * later copies a shared live onto a WLActivity and saves it to the database.
 */
package com.veldanix.wikilocandroid.live;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.api.VeldanixApiClient;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLAndroidMapFragmentActivity;
import com.veldanix.wikilocandroid.generic.WLMate;
import com.veldanix.wikilocandroid.generic.WLShadow;
import com.veldanix.wikilocandroid.navigate.StoreOnline;

import java.util.ArrayList;

public abstract class InitLiveActivity extends WLAndroidMapFragmentActivity {
    private static final String LIVE_TOKEN = "liveToken";
    private static final String LIVE_LINK = "liveLink";
    private static final String LIVE_TRIAL = "liveTrial";
    private static final String LIVE_SHARED_WITH_APPS = "liveSharedWithApps";
    private static final String LIVE_MATES = "liveMates";

    public static final int REQUEST_LIVE_CONFIG = 27007;
    public static final int REQUEST_LIVE_INFO = 27008;
    public static final int REQUEST_BUY = 27009;

    /**
     * Package-visible so LiveInitCallback can write the token, link, trial flag and watchers when
     * the API replies.
     */
    String liveLink = null;
    String liveToken = null;
    boolean liveTrial;
    final ArrayList<WLMate> liveWatchers = new ArrayList<>();
    /**
     * Number of apps the live was shared with; any value above zero makes liveShared true even
     * with no checked mate.
     */
    private int liveSharedWithApps = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("Veldanix", "- request: " + requestCode + ", result: " + resultCode);
        // Request code 7 with RESULT_OK re-runs the whole start flow from the username check.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            initiateLiveIfNeededAndOpenConfig();
        } else if (requestCode == REQUEST_LIVE_CONFIG && data != null) {

            // The config screen returns the full mate list with checked flags, so it replaces the
            // old list instead of merging; a null extra leaves the list empty.
            liveWatchers.clear();
            ArrayList<WLMate> watchersResu = data.getParcelableArrayListExtra(LiveConfigActivity.EXTRA_LIVE_MATES);
            if (watchersResu != null) {
                liveWatchers.addAll(watchersResu);
            }

            // Keeps the previous count when the extra is absent.
            liveSharedWithApps = data.getIntExtra("extraLiveSharedApps", liveSharedWithApps);


            // liveJustConfigured runs only when the returned selection shares the live; with no
            // checked mate and an app count of 0, nothing is started.
            if (liveShared()) {
                liveJustConfigured();
            }

        } else if (requestCode == REQUEST_LIVE_INFO) {
            // Result 3 re-runs the full flow. RESULT_OK, 1 and 2 open the config screen directly
            // when a token exists and re-run the flow otherwise. Any other result does nothing.
            if (resultCode == 3) {
                initiateLiveIfNeededAndOpenConfig();
            } else if (resultCode == RESULT_OK|| resultCode == 1 || resultCode == 2) {
                if (TextUtils.isEmpty(liveToken)) {
                    initiateLiveIfNeededAndOpenConfig();
                } else {
                    openLiveConfig();
                }
            }
        } else if (requestCode == REQUEST_BUY && resultCode == 19001) {
            // Only result 19001 from the store restarts the flow; any other store outcome leaves
            // the live unstarted.
            initiateLiveIfNeededAndOpenConfig();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.v("Veldanix", getClass().getName() + " onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Saving the token means a recreated activity skips a new initLive request, because the
        // start flow checks for an empty token.
        outState.putString(LIVE_TOKEN, liveToken);
        outState.putString(LIVE_LINK, liveLink);
        outState.putBoolean(LIVE_TRIAL, liveTrial);
        outState.putInt(LIVE_SHARED_WITH_APPS, liveSharedWithApps);
        outState.putParcelableArrayList(LIVE_MATES, liveWatchers);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.v("Veldanix", getClass().getName() + " onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        liveToken = savedInstanceState.getString(LIVE_TOKEN);
        liveLink = savedInstanceState.getString(LIVE_LINK);
        liveTrial = savedInstanceState.getBoolean(LIVE_TRIAL);
        liveSharedWithApps = savedInstanceState.getInt(LIVE_SHARED_WITH_APPS);
        // The saved list replaces the current one, and each entry is cast back to WLMate.
        liveWatchers.clear();
        for (Parcelable p : savedInstanceState.getParcelableArrayList(LIVE_MATES)) {
            liveWatchers.add((WLMate) p);
        }
    }

    /**
     * If there is no user session, login/registration is required.
     * <p/>
     * If the live is already shared, opens the live config.
     * <p/>
     * Otherwise requests a live uid to the api (if not got yet) and, if it is a "can-try" user, shows the
     * "can try" info; if it is a paid user that never saw it, shows the "buy" info; else opens the live config.
     */
    protected void initiateLiveIfNeededAndOpenConfig() {
        if (TextUtils.isEmpty(VeldanixApiClient.getUsername())) {
            VeldanixApp.showDialogUserPrefs(this, true, "initLive", "initLive");
        } else {
            if (!TextUtils.isEmpty(liveToken) && liveShared()) {
                //Live already shared
                openLiveConfig();
            } else if (TextUtils.isEmpty(liveToken)) {
                // The same callback goes to showWaiting and to initLive; when the request ends,
                // its requestFinalized hides the waiting view.
                LiveInitCallback callback = new LiveInitCallback(this);
                showWaiting(getString(R.string.live_tracking_mode), getString(R.string.please_wait), callback);
                LiveHelper.initLive(callback);
            } else {//we already have the liveToken
                if (liveTrial) {//canTry
                    openLiveInfoActivity(LiveInfoActivity.InfoOptions.CanTryUser);
                } else if (!LiveInfoActivity.everShowed()) {//showBuyInfo
                    openLiveInfoActivity(LiveInfoActivity.InfoOptions.PaidUser);
                } else {
                    openLiveConfig();
                }
            }
        }
    }


    /**
     * Sends the current link, token, watcher list and app count to LiveConfigActivity; its result
     * arrives under REQUEST_LIVE_CONFIG.
     */
    final void openLiveConfig() {
        Log.d("Veldanix", "live open with link: " + liveLink + " liveToken " + liveToken);
        Intent iLiveConfig = new Intent(this, LiveConfigActivity.class);
        iLiveConfig.putExtra("extraLiveLink", liveLink);
        iLiveConfig.putExtra("extraLiveToken", liveToken);
        iLiveConfig.putParcelableArrayListExtra(LiveConfigActivity.EXTRA_LIVE_MATES, liveWatchers);
        iLiveConfig.putExtra("extraLiveSharedApps", liveSharedWithApps);
        startActivityForResult(iLiveConfig, REQUEST_LIVE_CONFIG);
    }


    protected abstract WLShadow getShadow();

    /**
     * Origin label passed to the store screen as extraFrom.
     */
    protected abstract String getFromForBuyAnalytics();

    /**
     * Called after the config screen returns a selection that shares the live.
     */
    protected abstract void liveJustConfigured();


    /**
     * Handles a failed live API call. Status 57 opens the store and waits for REQUEST_BUY. Any
     * other status looks up a string resource named API_ERROR_ plus the status; for example, the
     * empty init reply gives API_ERROR_99.
     */
    final void apiErrorReceived(int status) {
        Log.v("Veldanix", "Received response: " + status);
        if (status == 57) {
            Log.v("Veldanix", "Search Pack Not Bought");
            Intent iBuy = new Intent(this, StoreOnline.class);
            iBuy.putExtra("extraFrom", getFromForBuyAnalytics());
            startActivityForResult(iBuy, REQUEST_BUY);
        } else {
            String msgErr;
            try {
                // getIdentifier returns 0 for a missing name and getString(0) throws, so the catch
                // picks a fallback: the generic error when a network is available, otherwise the
                // internet-needed text.
                msgErr = getString(getResources().getIdentifier("API_ERROR_" + status, "string", getPackageName()));
            } catch (Exception e) {
                msgErr = Utils.isNetworkAvailable(this) ? getString(R.string.API_ERROR_UNKNOWN) : getString(R.string.internet_needed);
            }

            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(getString(R.string.error));
            dialog.setMessage(msgErr);
            dialog.setCancelable(true);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new ContinueClickListener(this));
            // The dialog is skipped when the activity is already finishing.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    final void openLiveInfoActivity( LiveInfoActivity.InfoOptions which) {
        Intent iLivePointsInfo = new Intent(this, LiveInfoActivity.class);
        // The option travels as its enum name.
        iLivePointsInfo.putExtra("extraShowOptions", which.name());
        startActivityForResult(iLivePointsInfo, REQUEST_LIVE_INFO);
    }

    protected void cancelLiveIfNeeded(boolean alsoPausedLive) {
        // The API cancel happens only for a token whose live is not yet shared, or also for a
        // shared one when alsoPausedLive is true. Local token, link, watchers and app count are
        // reset in every case.
        if (!(TextUtils.isEmpty(liveToken)) && (!liveShared() || alsoPausedLive)) {
            LiveHelper.cancelLive(liveToken);
        }
        liveToken = null;
        liveLink = null;
        liveWatchers.clear();
        liveSharedWithApps = 0;
    }

    /**
     * A live counts as shared only when it has a token plus at least one app or one checked mate.
     * For example, a token, an app count of 0 and two watchers with one checked gives true.
     */
    protected boolean liveShared() {
        if (TextUtils.isEmpty(liveToken)) {
            return false;
        }

        if (liveSharedWithApps > 0) {
            return true;
        }

        ArrayList<WLMate> mates = matesCheckedForLive();
        if (mates != null && !mates.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Returns null rather than an empty list when there are no watchers, so callers check for
     * both.
     */
    protected ArrayList<WLMate> matesCheckedForLive() {
        ArrayList<WLMate> checkedForLive = null;
        if (liveWatchers.size() > 0) {
            checkedForLive = new ArrayList<>();
            for (WLMate mate : liveWatchers) {
                if (mate.isChecked()) {
                    checkedForLive.add(mate);
                }
            }
        }
        return checkedForLive;
    }

    protected abstract Location getCurrentLocation();

    /**
     * Does nothing unless the live is shared. Only checked mates are copied, and a failed database
     * save is logged, not reported to the caller.
     */
    protected void setLiveValuesToWLActivity(WLActivity activity) {
        if (liveShared()) {
            activity.setLiveToken(liveToken);
            activity.setLiveMates(matesCheckedForLive());
            activity.setLiveSharedWithApps(liveSharedWithApps);
            activity.setLiveUrl(liveLink);
            DBRoutes dbRoutes = new DBRoutes();
            if (!dbRoutes.saveLiveData(activity)) {
                Log.e("Veldanix", "Error on save Live values to db");
            }
            dbRoutes.close();
        }
    }


}
