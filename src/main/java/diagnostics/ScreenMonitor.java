package diagnostics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;

import app.recording.GpsLog;

/**
 * For GPS diagnostics: writes screen on/off and battery changes to the GPS log while the main
 * screen has it registered.
 */
public final class ScreenMonitor {
    public boolean registered;
    public PowerManager powerManager;
    public String screenState;
    public ScreenReceiver receiver;

    public final void stopMonitoring() {
        GpsLog.log("screenMonitor.stop," + screenState);
    }

    public final class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenState = "scr_on";
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenState = "scr_off";
            }
            StringBuilder line = new StringBuilder("screenMonitor,").append(screenState);
            if (powerManager != null) {
                line.append(",interactive=").append(powerManager.isInteractive());
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                if (level >= 0 && scale > 0) {
                    line.append(",battery=").append(level * 100 / scale).append('%');
                }
                line.append(",plugged=").append(plugged != 0);
            }
            GpsLog.log(line.toString());
        }
    }
}
