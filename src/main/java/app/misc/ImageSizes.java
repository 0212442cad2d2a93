/*
 * Static, lazily filled cache of pixel sizes for avatars, trail detail pictures and trail list
 * picture slots, taken from dimension resources, saved preferences and the screen width. Each
 * getter computes its value on the first call and returns the cached object after that, so later
 * changes to resources or preferences are not seen. The getters that check for a missing app
 * context return null or 0 without caching, so a later call tries again.
 */
package app.misc;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.veldanix.dtomobile.ImageSize;
import com.veldanix.dtomobile.request.PictureSlots;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;

@Deprecated
public final class ImageSizes {
    public static ImageSize trailDetailImageSize;
    public static ImageSize bigAvatarSize;
    public static ImageSize smallAvatarSize;
    public static PictureSlots pictureSlots;
    /**
     * Both are filled together by getScreenWidth; screenHeight has no getter of its own and is set
     * only as a side effect of it.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static ImageSize getBigAvatarSize() {
        if (bigAvatarSize == null && VeldanixApp.getAppContext() != null) {
            int size = VeldanixApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.avatar_big);
            bigAvatarSize = new ImageSize(size, size);
        }
        return bigAvatarSize;
    }

    public static int getScreenWidth() {
        // A value of 0 means "not yet measured", so the measuring runs again on each call until it
        // succeeds.
        if (screenWidth == 0) {
            if (VeldanixApp.getAppContext() == null) {
                return 0;
            }
            WindowManager windowManager = (WindowManager) VeldanixApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return 0;
            }
            // From Android R the maximum window bounds are used; older versions read the default
            // display's size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
                screenWidth = bounds.width();
                screenHeight = bounds.height();
            } else {
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            }
        }
        return screenWidth;
    }

    public static ImageSize getSmallAvatarSize() {
        if (smallAvatarSize == null) {
            // Requires a non-null app context, as the context is not checked here.
            int size = VeldanixApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.avatar_small);
            smallAvatarSize = new ImageSize(size, size);
        }
        return smallAvatarSize;
    }

    public static ImageSize getTrailDetailImageSize() {
        if (trailDetailImageSize == null) {
            // The width is the screen width minus the margin on both sides, e.g. 1080 - 2 × 16 =
            // 1048 px; the height comes straight from its dimension.
            trailDetailImageSize = new ImageSize(getScreenWidth() - VeldanixApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.trail_detail_margin) * 2, VeldanixApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.trail_detail_picture_height));
        }
        return trailDetailImageSize;
    }

    public static PictureSlots getPictureSlots() {
        if (pictureSlots == null && VeldanixApp.getAppContext() != null) {
            AppDependencies appContainer = AppDependencies.INSTANCE;
            // Saved sizes win. Otherwise the defaults are half and 0.37 of the screen width, e.g.
            // 540 × 399 px for a 1080 px screen.
            int width = appContainer.getSharedPreferences().getInt("prefsTrailListImageWidth", (int) (getScreenWidth() * 0.5));
            int height = appContainer.getSharedPreferences().getInt("prefsTrailListImageHeight", (int) (getScreenWidth() * 0.37));
            pictureSlots = new PictureSlots(new ImageSize(width, height), getSmallAvatarSize());
        }
        return pictureSlots;
    }
}
