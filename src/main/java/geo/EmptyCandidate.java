/*
 * Placeholder entry with null text that is never selectable and leaves the definition untouched
 * when applied.
 */
package geo;

public final class EmptyCandidate extends SearchLocationCandidate {

    public EmptyCandidate() {
        super(null);
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final void applyTo(TrailListDefinition definition) { }

}
