package geo;

import io.reactivex.Flowable;

public abstract class ResultsSection {

    public int resultCount;
    public int maxResults;
    public boolean expanded;

    public abstract Flowable<CharSequence> getItems();

    public ResultsSection(int maxResults, boolean expanded) {
        this.maxResults = maxResults;
        // The visible count starts equal to the cap given here.
        resultCount = maxResults;
        this.expanded = expanded;
    }

}
