package app.callbacks4;

import com.veldanix.wikilocandroid.utils.url.VeldanixURLParser;
import com.veldanix.wikilocandroid.view.activities.QrScannerActivity;

/**
 * Parse callback that keeps the scanner screen whose link is being resolved.
 */
public class ActivityHolder implements VeldanixURLParser.ParseCallback {
    public final QrScannerActivity activity;

    public ActivityHolder(QrScannerActivity activity) {
        this.activity = activity;
    }
}
