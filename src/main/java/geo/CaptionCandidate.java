/*
 * Placeholder entry for caption rows: its applyTo always throws, and the base isSelectable returns
 * false for this type, so it cannot be picked.
 */
package geo;

public final class CaptionCandidate extends SearchLocationCandidate {

    public CaptionCandidate(String text) {
        super(text);
    }

    @Override
    public final void applyTo(TrailListDefinition definition) {
        throw new RuntimeException("This is a dummy SearchLocationCandidate for captions, not should be selected");
    }
}
