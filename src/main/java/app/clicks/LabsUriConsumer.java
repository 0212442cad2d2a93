/*
 * Consumes two kinds of results for the labs screen, as an RxJava Consumer selected by a code.
 * Code 0 treats t as a Throwable from loading the feature flag list and shows a fixed error
 * message. Any other code treats t as the URI of an exported log: it hides the progress indicator,
 * then offers the zip to other apps through ACTION_SEND. ActivityClickListener's export uses code
 * 1 for this success path.
 */
package app.clicks;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity;

import app.snackbar.ErrorLogger;
import kotlin.jvm.internal.Intrinsics;

public final class LabsUriConsumer implements io.reactivex.functions.Consumer {
    public final int action;
    public final VeldanixLabsActivity activity;

    public LabsUriConsumer(VeldanixLabsActivity veldanixLabsActivity, int i) {
        this.action = i;
        this.activity = veldanixLabsActivity;
    }

    @Override
    public final void accept(Object t) {
        switch (this.action) {
            case 0: {
                VeldanixLabsActivity veldanixLabsActivity = this.activity;
                Throwable throwable = (Throwable) t;
                Intrinsics.checkNotNullParameter(veldanixLabsActivity, "this$0");
                LinearLayout layout = veldanixLabsActivity.labs_rootContainer;
                if (layout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("labs_rootContainer");
                    throw null;
                }
                // The throwable's own message is not shown; the user sees this fixed text.
                ErrorLogger.showErrorMessage("An error occurred while retrieving the feature flags list!", layout);
                return;
            }
            default: {
                VeldanixLabsActivity veldanixLabsActivity = this.activity;
                Uri uri = (Uri) t;
                Intrinsics.checkNotNullParameter(veldanixLabsActivity, "this$0");
                // Progress is hidden first, ending the indicator shown when the export started.
                veldanixLabsActivity.dismissProgress();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The receiving app needs FLAG_GRANT_READ_URI_PERMISSION to read the zip behind the
                // content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Declares the stream as a zip so that receivers can tell what it holds.
                intent.setType("application/zip");
                // Started directly, unlike the JSON share in MultiActionClickListener, which wraps
                // its intent in a chooser.
                veldanixLabsActivity.startActivity(intent);
                return;
            }
        }
    }
}
