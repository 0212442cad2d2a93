/*
 * Consumer for TrailDetailFragment whose reaction depends on actionId. With id 0 a length-unit
 * change refreshes the distance stats and the weather temperatures. Any other id opens the emitted
 * trail.
 */
package app.ui;

import geo.UnitsPreferences;

import com.veldanix.wikilocandroid.data.model.TrailDb;

public final class TrailActionConsumer implements io.reactivex.functions.Consumer {
    public final int actionId;
    public final TrailDetailFragment fragment;

    public TrailActionConsumer(TrailDetailFragment trailDetailFragment, int i) {
        this.actionId = i;
        this.fragment = trailDetailFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.actionId) {
            // The emitted unit is only a signal. The refresh methods take no argument.
            case 0:
                TrailDetailFragment trailDetailFragment = this.fragment;
                UnitsPreferences.LengthUnit lengthUnit = (UnitsPreferences.LengthUnit) obj;
                trailDetailFragment.updateDistanceStats();
                trailDetailFragment.meteoView.updateTemperatures();
                return;
            // Every id other than 0 expects a TrailDb. Any other value fails the cast with
            // ClassCastException.
            default:
                TrailDb trailDb = (TrailDb) obj;
                this.fragment.openTrail(trailDb);
                return;
        }
    }
}
