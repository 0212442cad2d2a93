/*
 * Handles two settings-screen clicks, chosen by the constructor's integer. A value of 0 starts a
 * logout through LogoutHandler with a callback bound to the activity. Any other value opens the
 * privacy policy page in WebviewActivity, with a title taken from resources.
 */
package app.callbacks4;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.view.activities.ConfigActivity;
import com.veldanix.wikilocandroid.view.activities.WebviewActivity;

import app.callbacks3.CallbackDispatcher;
import app.logout.LogoutHandler;
import app.sync2.ServerUrls;

public final class ConfigLinkClickListener implements View.OnClickListener {
    public final int kind;
    public final ConfigActivity activity;

    public ConfigLinkClickListener(ConfigActivity configActivity, int id) {
        this.kind = id;
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ConfigActivity activity = this.activity;
                new LogoutHandler(activity).logout(new CallbackDispatcher(activity, 19));
                return;
            }
            default: {
                Context context = this.activity;
                String title = context.getString(R.string.settings_privacyPolicy_appbar);
                // The page address is the server base URL from ServerUrls followed by the privacy
                // path from resources, so the host part is not fixed in the string resource.
                String url = ServerUrls.getBaseUrl() + context.getString(R.string.common_privacyUrl);
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("extraTitle", title);
                intent.putExtra("extraUrl", url);
                context.startActivity(intent);
                return;
            }
        }
    }
}
