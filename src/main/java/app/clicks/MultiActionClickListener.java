/*
 * Routes a click to one of three actions chosen by an integer code. Each action needs a target and
 * an extra object, of types fixed by that code. Code 0 shares a JSON string from the uploads-state
 * screen, and code 1 reports a local trail through a troubleshooting delegate. Any other code
 * toggles a picture's selection in the gallery adapter and redraws it. The constructor takes the
 * target, then the extra, then the code.
 */
package app.clicks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.featureflag.view.UploadsStateActivity;

import app.maps.ui.PicturesGalleryAdapter;
import app.upload.LocalTrailInfo;
import app.uploads.troubleshooting.TroubleshootingAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    /**
     * Second value the branch needs: the JSON text for code 0, the LocalTrailInfo for code 1,
     * otherwise the PictureHolder.
     */
    public final Object extra;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                UploadsStateActivity uploadsStateActivity = (UploadsStateActivity) target;
                String str = (String) extra;
                Intrinsics.checkNotNullParameter(uploadsStateActivity, "this$0");
                Intrinsics.checkNotNullParameter(str, "$json");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, str);
                intent.setType("text/json");
                // The JSON goes out as plain extra text, wrapped in a chooser titled "Share with"
                // so the user picks the receiving app.
                uploadsStateActivity.startActivity(Intent.createChooser(intent, "Share with"));
                return;
            }
            case 1: {
                TroubleshootingAdapter.TroubleshootingDelegate troubleshootingDelegate = (TroubleshootingAdapter.TroubleshootingDelegate) target;
                LocalTrailInfo localTrailInfo = (LocalTrailInfo) extra;
                Intrinsics.checkNotNullParameter(troubleshootingDelegate, "$delegate");
                Intrinsics.checkNotNullParameter(localTrailInfo, "$info");
                troubleshootingDelegate.onReportClicked(localTrailInfo);
                return;
            }
            default: {
                PicturesGalleryAdapter picturesGalleryAdapter = (PicturesGalleryAdapter) target;
                PicturesGalleryAdapter.PictureHolder pictureHolder = (PicturesGalleryAdapter.PictureHolder) extra;
                Intrinsics.checkNotNullParameter(picturesGalleryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(pictureHolder, "this$1");
                // Acts as a toggle. If the path was selected, remove returns true and that ends
                // it. Otherwise the path is added only while the count is below getPreviewCount,
                // and a toast refuses it beyond that. Example: with a limit of 5 and 5 selected, a
                // new picture is refused, but a selected one can still be removed.
                if (!picturesGalleryAdapter.getSelectedPictures().remove(pictureHolder.getCurrentPath())) {
                    if (picturesGalleryAdapter.getSelectedPictures().size() < picturesGalleryAdapter.getPreviewCount()) {
                        picturesGalleryAdapter.getSelectedPictures().add(pictureHolder.getCurrentPath());
                    } else {
                        Toast.makeText(VeldanixApp.getAppContext(), R.string.gallery_noMorePicsAllowed, Toast.LENGTH_SHORT).show();
                    }
                }
                // The row is redrawn and the listener is given the current selection on every
                // path, even when an add was refused.
                picturesGalleryAdapter.notifyItemChanged(pictureHolder.getPosition());
                PicturesGalleryAdapter.GalleryListener galleryListener = picturesGalleryAdapter.getCallback();
                if (galleryListener != null) {
                    galleryListener.onPicturesChanged(picturesGalleryAdapter.getSelectedPictures());
                }
                return;
            }
        }
    }

    public MultiActionClickListener(Object obj, Object obj2, int i) {
        this.action = i;
        this.target = obj;
        this.extra = obj2;
    }
}
