/*
 * Wraps a context in the theme named by materialThemeOverlay, read from the attribute set with the
 * given default style attribute and resource. Any android:theme or app theme attribute from the
 * same set is then layered on top. The input context comes back unchanged when no overlay is set.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.veldanix.wikilocandroid.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayHelper {
    /**
     * Read by position: index 0 is android:theme and index 1 is the app's own theme attribute.
     */
    public static final int[] themeAttrs;
    public static final int[] themeOverlayAttrs;

    static {
        themeOverlayAttrs = new int[] { R.attr.materialThemeOverlay };
        themeAttrs = new int[] { android.R.attr.theme, R.attr.theme };
    }

    // Wraps the context with the theme overlay unless that overlay is already applied.
    public static Context wrapWithOverlay(final Context context, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        final TypedArray overlayAttrValues = context.obtainStyledAttributes(set, ThemeOverlayHelper.themeOverlayAttrs, defStyleAttr, defStyleRes);
        final int overlayResId = overlayAttrValues.getResourceId(0, 0);
        // Recycled as soon as the id is read, before the early returns below.
        overlayAttrValues.recycle();
        boolean alreadyApplied = false;
        if (overlayResId == 0) {
            return context;
        }
        if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == overlayResId) {
            alreadyApplied = true;
        }
        if (alreadyApplied) {
            return context;
        }
        final ContextThemeWrapper themeContextWrapper = new ContextThemeWrapper(context, overlayResId);
        final TypedArray themeAttrValues = context.obtainStyledAttributes(set, ThemeOverlayHelper.themeAttrs);
        final int androidThemeResId = themeAttrValues.getResourceId(0, 0);
        final int appThemeResId = themeAttrValues.getResourceId(1, 0);
        themeAttrValues.recycle();
        int themeResId;
        // android:theme wins, and the app attribute is used only when android:theme is unset.
        if (androidThemeResId != 0) {
            themeResId = androidThemeResId;
        }
        else {
            themeResId = appThemeResId;
        }
        if (themeResId != 0) {
            // force true lets this style override values the overlay already set.
            themeContextWrapper.getTheme().applyStyle(themeResId, true);
        }
        return themeContextWrapper;
    }
}
