/*
 * Timer task that posts doCheckSignalStrength to the view's handler, so the check leaves the timer
 * thread.
 */
package com.veldanix.wikilocandroid;

import java.util.TimerTask;

class CheckSignalStrength extends TimerTask {
    final GpsSignalStrength strength;
    CheckSignalStrength(GpsSignalStrength strength) {this.strength = strength;}

    public void run() {
        strength.handler.post(strength.doCheckSignalStrength);
    }
}
