/*
 * A tab container for the logged user's profile. Its children go in the profile holder view and
 * its first screen is a user detail fragment. It shows a toolbar and returns true from isLocked.
 */
package app.tabs;

import com.veldanix.wikilocandroid.R;

import app.ui.AbstractTabChildFragment;
import app.ui.TabContainerFragment;
import app.userdetail.UserDetailFragment;

public class ProfileTab extends TabContainerFragment {

    // region TabContainerFragment implementation

    @Override
    public final int getContainerId() {
        return R.id.fragment_tab_holder_profile;
    }

    @Override
    public final AbstractTabChildFragment createMainFragment() {
        UserDetailFragment.Companion companion = UserDetailFragment.Companion;
        // -1 and isLoggedUser open the logged user's own profile; no trail is preselected.
        return UserDetailFragment.Companion.newInstance(-1L, null, true);
    }

    @Override
    public final String getScreenName() {
        return "ProfileTab";
    }

    @Override
    public final boolean showsToolbar() {
        return true;
    }

    @Override
    public final boolean isLocked() {
        // Of the three tabs shown, only this one overrides isLocked.
        return true;
    }

    // endregion

}
