package listeners;

import android.view.View;

import com.veldanix.wikilocandroid.view.views.ConfigSpinnerView;

/**
 * A tap anywhere on the setting row opens its spinner.
 */
public final class ConfigSpinnerClickListener implements View.OnClickListener {
    public final ConfigSpinnerView<?> view;

    public ConfigSpinnerClickListener(ConfigSpinnerView<?> view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.spinner.performClick();
    }
}
