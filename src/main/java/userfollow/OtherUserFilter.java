/*
 * Returns true when the given LoggedUserDb belongs to a different user than the stored one,
 * comparing ids, so it can filter out the stored user's own account.
 */
package userfollow;

import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.UserDb;

import java.util.function.Function;

public final class OtherUserFilter implements Function {
    public final UserDb user;

    @Override
    public final Object apply(Object o) {
        LoggedUserDb loggedUser = (LoggedUserDb) o;
        return loggedUser.getUser().getId() != user.getId();
    }

    public OtherUserFilter(UserDb user) {
        this.user = user;
    }
}
