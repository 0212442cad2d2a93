package app.filters;

import java.util.HashSet;
import java.util.Set;

/**
 * Drops search suggestions that have already been added, so each value shows once.
 */
public class SuggestionFilter {
    public final Set<String> alreadyAdded = new HashSet<>();
}
