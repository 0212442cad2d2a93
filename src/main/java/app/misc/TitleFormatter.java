package app.misc;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import app.typography.Fonts;
import app.typography.TitleTypefaceSpan;

/**
 * Styles a bar title with the title text appearance and the bold title typeface.
 */
public final class TitleFormatter {

    private TitleFormatter() {
    }

    public static CharSequence format(String title, Context context) {
        if (title == null) {
            return null;
        }
        SpannableString text = new SpannableString(title);
        text.setSpan(new TitleTypefaceSpan(Fonts.INSTANCE.getMontserratBold().getValue(), context), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
