package validation;

import com.veldanix.wikilocandroid.data.model.TrailDb;

/**
 * Checks on the trail a screen acts on.
 */
public final class TrailChecks {

    private TrailChecks() {
    }

    /** Throws when there is no trail, or when it is no longer valid in its realm (deleted). */
    public static void validate(TrailDb trail) {
        if (trail == null || !trail.isValid()) {
            throw new IllegalStateException("Trail not valid");
        }
    }
}
