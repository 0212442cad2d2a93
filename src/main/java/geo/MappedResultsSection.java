package geo;

import io.reactivex.Flowable;

public final class MappedResultsSection extends ResultsSection {

    public Flowable<CharSequence> observable;

    public MappedResultsSection(int results, Flowable<Long> source) {
        // Always starts collapsed; each Long is formatted into a label as it arrives.
        super(results, false);
        LongFormatter formatter = new LongFormatter();
        observable = source.map(formatter);
    }

    @Override
    public final Flowable<CharSequence> getItems() {
        return observable;
    }
}
