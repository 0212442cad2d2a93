/*
 * Sends a settings-screen click to one of two activities, chosen by the integer given at
 * construction: 0 opens notification settings, and every other value opens the offline map search.
 */
package app.callbacks4;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veldanix.wikilocandroid.mvvm.notificationSettings.view.NotificationSettingsActivity;
import com.veldanix.wikilocandroid.view.activities.ConfigActivity;
import com.veldanix.wikilocandroid.view.activities.OfflineMapsSearchActivity;

public final class ConfigNavClickListener implements View.OnClickListener {
    public final int kind;
    public final ConfigActivity activity;

    public ConfigNavClickListener(ConfigActivity configActivity, int id) {
        this.kind = id;
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only case 0 is named, so any other number, not just 1, reaches the offline maps screen.
        switch (this.kind) {
            case 0: {
                Context context = this.activity;
                context.startActivity(new Intent(context, NotificationSettingsActivity.class));
                return;
            }
            default: {
                Context context = this.activity;
                context.startActivity(new Intent(context, OfflineMapsSearchActivity.class));
                return;
            }
        }
    }
}
