package app.callbacks4;

import com.veldanix.wikilocandroid.view.activities.QrScannerActivity;

/**
 * Callback of a scanned short link: the resolved link is parsed for the scanner screen it holds.
 */
public final class QrScannerParseCallback extends ActivityHolder {
    public QrScannerParseCallback(QrScannerActivity activity) {
        super(activity);
    }
}
