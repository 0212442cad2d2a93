package recordingstats;

import geo.ResultsSection;

import ii.j_2;

/**
 * Keeps sections whose expanded flag is false, meaning the non-remaining ones.
 */
public final class NotRemainingPredicate implements j_2 {
    @Override
    public final boolean test(Object o) throws Exception {
        return !((ResultsSection) o).expanded;
    }
}
