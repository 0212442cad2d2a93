package app.misc;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/**
 * Text built from runs that each carry their own spans. Spans given to the constructor without a
 * text are the default ones, used by appendText. A BoldSpanFactory may stand where a span is
 * expected: it gives a new span for each run.
 */
public class ColoredText extends SpannableStringBuilder {
    private final Object[] defaultSpans;
    private String format;

    public ColoredText() {
        this.defaultSpans = new Object[0];
    }

    public ColoredText(Object... defaultSpans) {
        this.defaultSpans = defaultSpans;
    }

    public ColoredText(CharSequence text, Object... spans) {
        this.defaultSpans = new Object[0];
        appendWithSpans(text, spans);
    }

    public ColoredText appendText(CharSequence text) {
        return appendWithSpans(text, defaultSpans);
    }

    public ColoredText appendStyled(CharSequence text, Object span) {
        return appendWithSpans(text, span);
    }

    public ColoredText appendWithSpan(CharSequence text, Object span) {
        return appendWithSpans(text, span);
    }

    public ColoredText appendWithSpans(CharSequence text, Object... spans) {
        if (text == null) {
            return this;
        }
        int start = length();
        append(text);
        int end = length();
        for (Object span : flatten(spans)) {
            setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * The format holds one "%s", which applySpans fills with a styled argument.
     */
    public void setFormat(String format) {
        this.format = format;
    }

    public ColoredText applySpans(CharSequence argument, Object... spans) {
        clear();
        String pattern = format == null ? "%s" : format;
        int at = pattern.indexOf("%s");
        if (at < 0) {
            return appendText(pattern);
        }
        appendText(pattern.substring(0, at));
        appendWithSpans(argument, spans);
        return appendText(pattern.substring(at + 2));
    }

    private static List<Object> flatten(Object[] spans) {
        List<Object> result = new ArrayList<>();
        if (spans == null) {
            return result;
        }
        for (Object span : spans) {
            if (span instanceof Object[]) {
                result.addAll(flatten((Object[]) span));
            } else if (span instanceof BoldSpanFactory) {
                result.add(((BoldSpanFactory) span).createSpan());
            } else if (span != null) {
                result.add(span);
            }
        }
        return result;
    }
}
