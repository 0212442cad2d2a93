/*
 * Routes a click on a settings screen to one of two activities, chosen by the integer given at
 * construction: 0 opens the navigation alerts settings, and any other value opens the advanced
 * screen.
 */
package app.callbacks4;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veldanix.wikilocandroid.mvvm.navigationAlertsSettings.view.NavigationAlertsSettingsActivity;
import com.veldanix.wikilocandroid.view.activities.AdvancedActivity;
import com.veldanix.wikilocandroid.view.activities.ConfigActivity;

public final class ConfigAlertsClickListener implements View.OnClickListener {
    public final int kind;
    public final ConfigActivity activity;

    public ConfigAlertsClickListener(ConfigActivity configActivity, int id) {
        this.kind = id;
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is matched explicitly, so a kind of 1, or an unexpected number such as 7, falls
        // to the default and opens AdvancedActivity.
        switch (this.kind) {
            case 0: {
                Context context = this.activity;
                context.startActivity(new Intent(context, NavigationAlertsSettingsActivity.class));
                return;
            }
            default: {
                Context context = this.activity;
                context.startActivity(new Intent(context, AdvancedActivity.class));
                return;
            }
        }
    }
}
