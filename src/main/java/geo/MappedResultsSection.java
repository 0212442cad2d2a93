package geo;

import reactive.Flowable;

import streams.MappedFlowable;

public final class MappedResultsSection extends ResultsSection {

    public MappedFlowable observable;

    public MappedResultsSection(int results, Flowable<Long> source) {
        // Always starts collapsed; each Long is formatted into a label as it arrives.
        super(results, false);
        LongFormatter formatter = new LongFormatter();
        observable = new MappedFlowable<>(source, formatter);
    }

    @Override
    public final Flowable<CharSequence> getItems() {
        return observable;
    }
}
