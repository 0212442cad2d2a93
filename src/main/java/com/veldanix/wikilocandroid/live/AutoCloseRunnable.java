/*
 * Closes the live config screen through its onBackPressed, which returns the selection, unless it
 * is already finishing.
 */
package com.veldanix.wikilocandroid.live;

class AutoCloseRunnable implements Runnable {
    final LiveConfigActivity activity;

    AutoCloseRunnable(LiveConfigActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.onBackPressed();
        }
    }
}
