/*
 * Candidate that, when applied, only sets the user whose profile should open; the no-argument form
 * has blank text and a null user.
 */
package geo;

import com.veldanix.wikilocandroid.data.model.UserDb;

public final class UserCandidate extends SearchLocationCandidate {

    public UserDb user;

    public UserCandidate() {
        super(" ");
    }

    public UserCandidate(UserDb user) {
        super(user.getName());
        this.user = user;
    }

    @Override
    public final void applyTo(TrailListDefinition definition) {
        // The no-argument constructor leaves user null, so applying that form clears
        // openUserProfile.
        definition.openUserProfile = user;
    }

}
