/*
 * Candidate that turns a list definition into a near-me search and uses its own text as the search
 * description.
 */
package geo;

public final class NearMeCandidate extends SearchLocationCandidate {

    public NearMeCandidate(String text) {
        super(text);
    }

    @Override
    public final void applyTo(TrailListDefinition definition) {
        // Once nearMe is set, needsLocation reports true until an initial point is given.
        definition.nearMe = true;
        definition.searchDescription = text;
    }
}
