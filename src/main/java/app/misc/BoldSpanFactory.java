package app.misc;

import android.graphics.Typeface;

import com.veldanix.wikilocandroid.utils.CustomTypefaceSpan;

/**
 * Makes a new typeface span for each styled run, since one span object can mark only one range.
 */
public final class BoldSpanFactory {
    public final Typeface typeface;

    public BoldSpanFactory(Typeface typeface) {
        this.typeface = typeface;
    }

    public Object createSpan() {
        return new CustomTypefaceSpan("", typeface);
    }
}
