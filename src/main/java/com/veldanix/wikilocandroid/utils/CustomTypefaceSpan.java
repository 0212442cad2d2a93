/*
 * Span that measures and draws its text in a fixed Typeface, faking on the paint any bold or
 * italic style that the paint's previous typeface had but the new one lacks.
 */
package com.veldanix.wikilocandroid.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint drawableState) {
        applyTypeface(drawableState, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as style 0, so nothing is faked.
        oldStyle = old == null ? 0 : old.getStyle();

        // styles the new typeface lacks are simulated on the paint
        int fake = oldStyle & ~tf.getStyle();
        // Example: old BOLD_ITALIC (3) and new ITALIC (2) give fake = 3 & ~2 = 1, so only bold is
        // faked.
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
