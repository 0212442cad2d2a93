/*
 * Shows a generated QR bitmap in the share dialog. It first picks the explanation text from what
 * is being shared: a positive userId selects the user text, otherwise a nonzero listId selects the
 * list text, and with neither set the existing text stays.
 */
package app.callbacks4;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.view.activities.ShareWithQrDialogActivity;

public final class QrBitmapConsumer implements io.reactivex.functions.Consumer {
    public final ShareWithQrDialogActivity activity;
    public final View container;
    public final ImageView imageView;

    public QrBitmapConsumer(ShareWithQrDialogActivity shareWithQrDialogActivity, View view, ImageView imageView) {
        this.activity = shareWithQrDialogActivity;
        this.container = view;
        this.imageView = imageView;
    }

    @Override
    public final void accept(Object object) {
        ShareWithQrDialogActivity activity = this.activity;
        View view = this.container;
        ImageView imageView = this.imageView;
        Bitmap bitmap = (Bitmap) object;
        // The user check wins when both ids are set. A zero or negative userId is not treated as a
        // user and falls through to the list check.
        if (activity.userId > 0L) {
            ((TextView) activity.findViewById(R.id.txtExplanation)).setText(R.string.shareQr_helpShareUser);
        } else if (activity.listId != 0L) {
            ((TextView) activity.findViewById(R.id.txtExplanation)).setText(R.string.shareQr_helpShareList);
        }
        // Once the bitmap is ready, the QR layout shows and the container view is hidden.
        activity.findViewById(R.id.lyQR).setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        imageView.setImageBitmap(bitmap);
    }
}
