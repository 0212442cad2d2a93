/*
 * A thumbnail view that inflates the save-picture layout into itself and keeps its Fresco image
 * view, with a path string read through getPath.
 */
package ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldanix.wikilocandroid.R;

public final class PictureThumbnailView extends RelativeLayout {

    public SimpleDraweeView imageView;
    public String path;

    public PictureThumbnailView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_savepicture, this);
        imageView = findViewById(R.id.imgMain);
        // Legacy visibility handling is turned on for the drawee right after inflation.
        imageView.setLegacyVisibilityHandlingEnabled(true);
    }

    public String getPath() {
        return path;
    }
}
