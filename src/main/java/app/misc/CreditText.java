package app.misc;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a map's credit, which is HTML whose line breaks are the two characters backslash-n, with
 * working links. Without a credit the view is hidden.
 */
public final class CreditText {

    private CreditText() {
    }

    public static void bind(String credit, TextView view) {
        if (credit != null) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setClickable(true);
            view.setText(Html.fromHtml(credit.replace("\\n", "<br/>")));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
