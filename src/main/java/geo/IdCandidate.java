/*
 * Candidate holding a numeric id next to its text; applyTo always throws, so callers must not pass
 * it to applyTo.
 */
package geo;

public final class IdCandidate extends SearchLocationCandidate {

    public long id;

    public IdCandidate(String text, long id) {
        super(text);
        this.id = id;
    }

    @Override
    public final void applyTo(TrailListDefinition definition) {
        throw new RuntimeException("Should not appear on lists");
    }
}
