package recordingstats;

import geo.ResultsSection;

import io.reactivex.functions.Predicate;

/**
 * Keeps sections whose remaining flag is false, meaning the non-remaining ones.
 */
public final class NotRemainingPredicate implements Predicate {
    @Override
    public final boolean test(Object o) throws Exception {
        return !((ResultsSection) o).remaining;
    }
}
