/*
 * Candidate for one trail. Applying it clears filters and location first, then sets the trail id,
 * so no earlier filter or place is combined with it.
 */
package geo;

public final class TrailCandidate extends SearchLocationCandidate {

    public int trailId;
    public String trailName;

    public TrailCandidate(int trailId, String trailName) {
        super(trailName);
        this.trailId = trailId;
        this.trailName = trailName;
    }

    @Override
    public final void applyTo(TrailListDefinition definition) {
        // Clearing comes before setTrailId; with the reverse order a stale bbox or filter would
        // stay active next to the trail id.
        definition.resetFilters();
        definition.resetLocation();
        definition.setTrailId(trailId);
        definition.searchDescription = trailName;
    }
}
