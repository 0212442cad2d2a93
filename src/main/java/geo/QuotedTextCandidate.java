/*
 * Free-text candidate: applying it sets the definition's search text and builds the description
 * from a localized template that wraps the same text.
 */
package geo;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;

public final class QuotedTextCandidate extends SearchLocationCandidate {

    public QuotedTextCandidate(String text) {
        super(text);
    }

    @Override
    public final void applyTo(TrailListDefinition definition) {
        definition.setText(text);
        definition.searchDescription = VeldanixApp.getAppContext().getString(R.string.searchbar_quotedFreeText, text);
    }

}
