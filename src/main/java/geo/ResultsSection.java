package geo;

import io.reactivex.Flowable;

public abstract class ResultsSection {

    public int sectionId;
    public int titleRes;
    public boolean remaining;

    public abstract Flowable<CharSequence> getItems();

    public ResultsSection(int titleRes, boolean remaining) {
        this.titleRes = titleRes;
        // The id stored as the last shown section is the title resource given here.
        sectionId = titleRes;
        this.remaining = remaining;
    }

}
