/*
 * Blank-text candidate that is not meant to be applied: applyTo reports an exception through
 * AndroidUtils.reportException and leaves the definition unchanged.
 */
package geo;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

public final class QrCandidate extends SearchLocationCandidate {

    public QrCandidate() {
        super(" ");
    }

    @Override
    public final void applyTo(TrailListDefinition definition) {
        AndroidUtils.reportException(new RuntimeException("Qr cannot be a direct candidate"), true);
    }

}
