/*
 * Combiner for combineLatest that turns a meters value into a localized label whenever the value
 * or the units change.
 */
package geo;

import io.reactivex.functions.BiFunction;

import geo.UnitsPreferences.LengthUnit;
import geo.UnitsPreferences.MeasureFormat;

public final class LabelCombiner implements BiFunction<Number, LengthUnit, CharSequence> {
    public final MeasureFormat format;

    public LabelCombiner(MeasureFormat format) {
        this.format = format;
    }

    @Override
    public final CharSequence apply(Number meters, LengthUnit units) throws Exception {
        // The units argument only triggers the recompute; formatting reads the format's current
        // units itself, which the BehaviorProcessor has already updated.
        return format.getLocalizedValueFromMeters(meters);
    }
}
