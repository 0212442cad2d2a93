/*
 * A tab container for the explore section: it hosts its children in the explore holder view,
 * starts with a trail list fragment, names its screen ExploreTab and shows no toolbar.
 */
package app.tabs;

import com.veldanix.wikilocandroid.R;

import app.ui.AbstractTabChildFragment;
import app.ui.TabContainerFragment;
import app.ui.TrailsListFragment;

public class ExploreTab extends TabContainerFragment {

    // region TabContainerFragment implementation

    @Override
    public final int getContainerId() {
        return R.id.fragment_tab_holder_explore;
    }

    @Override
    public final AbstractTabChildFragment createMainFragment() {
        // A new list fragment is built on every call; this class keeps none.
        return new TrailsListFragment();
    }

    @Override
    public final String getScreenName() {
        return "ExploreTab";
    }

    @Override
    public final boolean showsToolbar() {
        return false;
    }

    // endregion

}
