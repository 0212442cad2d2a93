/*
 * Applies a loaded trail list to a TrailsListFragment: a valid list sets the private icon,
 * subtitle and list definition and refreshes the menu, while a null or invalid one shows the error
 * state.
 */
package app.ui;

import android.view.View;

import com.veldanix.wikilocandroid.data.model.TrailListDb;

public final class TrailListConsumer implements io.reactivex.functions.Consumer {
    public final TrailsListFragment fragment;

    @Override
    public final void accept(Object value) throws Exception {
        TrailListDb trailListDb = (TrailListDb) value;
        if (trailListDb != null && trailListDb.isValid()) {
            // The private icon shows only for non-public lists, and the same public flag sets
            // showFavorites.
            fragment.privateIcon.setVisibility(trailListDb.getPublic() ? View.GONE : View.VISIBLE);
            fragment.listSubTitle.setText(trailListDb.getName());
            fragment.trailListDefinition.listName = trailListDb.getName();
            fragment.trailListDefinition.showFavorites = trailListDb.getPublic();
            fragment.updateMenuVisibility();
        } else {
            fragment.showErrorState();
        }
    }

    public TrailListConsumer(TrailsListFragment fragment){
        this.fragment = fragment;
    }
}
