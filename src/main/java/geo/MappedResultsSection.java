package geo;

import io.reactivex.Flowable;

public final class MappedResultsSection extends ResultsSection {

    public Flowable<CharSequence> observable;

    public MappedResultsSection(int titleRes, Flowable<Long> source) {
        // Always starts collapsed; each Long (milliseconds) is formatted into a label of its
        // minutes as it arrives.
        super(titleRes, false);
        LongFormatter formatter = new LongFormatter();
        observable = source.map(java.util.concurrent.TimeUnit.MILLISECONDS::toMinutes).map(formatter);
    }

    @Override
    public final Flowable<CharSequence> getItems() {
        return observable;
    }
}
