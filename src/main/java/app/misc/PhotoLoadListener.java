/*
 * Image pipeline listener that, once the final image is set, passes its pixel width and height to
 * the photo view's update and then notifies the optional callback.
 */
package app.misc;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import me.relex.photodraweeview.PhotoDraweeView;

public final class PhotoLoadListener extends BaseControllerListener<ImageInfo> {
    public final SimpleDraweeView view;
    public final PhotoViewer.PhotoLoadCallback callback;

    public PhotoLoadListener(SimpleDraweeView simpleDraweeView) {
        this.view = simpleDraweeView;
        this.callback = null;
    }

    @Override
    public final void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
        // Without image info nothing is done. The wrapped view must be a PhotoDraweeView, because
        // the cast throws otherwise.
        if (info != null) {
            ((PhotoDraweeView) this.view).update(info.getWidth(), info.getHeight());
            PhotoViewer.PhotoLoadCallback callback = this.callback;
            if (callback != null) {
                callback.onPhotoLoaded();
            }
        }
    }
}
