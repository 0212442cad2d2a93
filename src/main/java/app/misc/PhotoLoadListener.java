package app.misc;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.view.SimpleDraweeView;

import me.relex.photodraweeview.PhotoDraweeView;

public final class PhotoLoadListener extends f4.e {
    public final SimpleDraweeView view;
    public final PhotoViewer.PhotoLoadCallback callback;

    /**
     * The view must be a PhotoDraweeView, otherwise the cast when loading finishes throws.
     */
    public PhotoLoadListener(SimpleDraweeView simpleDraweeView) {
        this.view = simpleDraweeView;
        this.callback = null;
    }

    @Override
    public final void b(String id, Object info, Animatable animatable) {
        // Passes the loaded image's width and height to the view. Null info does nothing.
        h5.h_2 imageInfo = (h5.h_2) info;
        if (imageInfo != null) {
            ((PhotoDraweeView) this.view).d(imageInfo.getWidth(), imageInfo.getHeight());
            PhotoViewer.PhotoLoadCallback callback = this.callback;
            if (callback != null) {
                callback.onPhotoLoaded();
            }
        }
    }
}
