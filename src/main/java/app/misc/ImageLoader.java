package app.misc;

import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.veldanix.dtomobile.WlLocation;

import java.io.IOException;

/**
 * Loads pictures into Fresco views. The flag turns on progressive rendering, so large pictures
 * show a coarse version while they download. A null or empty URL clears the view.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(SimpleDraweeView view, String url, boolean progressive) {
        loadImage(view, url, progressive);
    }

    public static void loadAvatar(SimpleDraweeView view, String url, boolean progressive) {
        loadImage(view, url, progressive);
    }

    public static void loadImage(SimpleDraweeView view, String url, boolean progressive) {
        loadImage(view, url, 0, 0, progressive);
    }

    public static void loadResized(SimpleDraweeView view, String url, int width, int height, boolean progressive) {
        loadImage(view, url, width, height, progressive);
    }

    /**
     * With a width and height above 0 the picture is decoded at about that size.
     */
    public static void loadImage(SimpleDraweeView view, String url, int width, int height, boolean progressive) {
        if (view == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            view.setController(null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(progressive);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    /**
     * The place a picture file was taken at, from its EXIF data, or null when it has none or
     * cannot be read.
     */
    public static WlLocation readLocation(String fileUrl) {
        if (fileUrl == null) {
            return null;
        }
        String path = Uri.parse(fileUrl).getPath();
        if (path == null) {
            return null;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            double[] latLong = exif.getLatLong();
            if (latLong == null) {
                return null;
            }
            double altitude = exif.getAltitude(0.0);
            long time = exif.getGpsDateTime();
            return new WlLocation(latLong[0], latLong[1], altitude, time > 0 ? time : System.currentTimeMillis());
        } catch (IOException e) {
            return null;
        }
    }
}
