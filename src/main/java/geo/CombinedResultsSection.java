/*
 * Results section whose items are localized labels for a stream of meter values. The labels are
 * rebuilt whenever either the source emits a new number or the format's units change, through
 * combineLatest and LabelCombiner.
 */
package geo;

import geo.UnitsPreferences.MeasureFormat;

import io.reactivex.Flowable;

public final class CombinedResultsSection extends ResultsSection {

    public Flowable<CharSequence> labels;
    public MeasureFormat units;

    public CombinedResultsSection(int titleRes, boolean remaining, Flowable<? extends Number> source, MeasureFormat units) {
        super(titleRes, remaining);
        this.units = units;
        // combineLatest emits only after both inputs have emitted once; the units side is backed
        // by a BehaviorProcessor, so it supplies its current value on subscription.
        labels = Flowable.combineLatest(source, units.getUnitsObservable(), new LabelCombiner(units));
    }

    @Override
    public final Flowable<CharSequence> getItems() {
        return labels;
    }
}
