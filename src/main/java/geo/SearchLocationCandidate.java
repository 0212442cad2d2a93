/*
 * Base type for search suggestions. Each one holds its display text, which toString returns, and
 * applies itself to a TrailListDefinition. Entries are selectable by default, except
 * CaptionCandidate and subclasses that override isSelectable.
 */
package geo;

public abstract class SearchLocationCandidate {

    public boolean searchable;
    public String text;

    public SearchLocationCandidate(String text) {
        this.text = text;
    }

    public boolean isSelectable() {
        return !(this instanceof CaptionCandidate);
    }

    public abstract void applyTo(TrailListDefinition definition);

    @Override
    public final String toString() {
        return text;
    }
}
