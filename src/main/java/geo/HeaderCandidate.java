/*
 * Non-selectable header row in the candidate list, carrying a highlight flag; applying it changes
 * nothing on the definition.
 */
package geo;

public final class HeaderCandidate extends SearchLocationCandidate {

    public HeaderCandidate(String text, boolean highlighted) {
        super(text);
        this.highlighted = highlighted;
    }

    public boolean highlighted;

    @Override
    public final boolean isSelectable() {
        return false;
    }
    @Override
    public final void applyTo(TrailListDefinition definition) { }


}
