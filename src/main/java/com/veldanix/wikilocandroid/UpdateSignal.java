/*
 * Timer task, scheduled each second by GpsSignalStrength, that posts doUpdateSignal to the view's
 * handler.
 */
package com.veldanix.wikilocandroid;

import java.util.TimerTask;

class UpdateSignal extends TimerTask {
    final GpsSignalStrength strength;
    UpdateSignal(GpsSignalStrength strength) {this.strength = strength;}

    public void run() {
        strength.handler.post(strength.doUpdateSignal);
    }
}
