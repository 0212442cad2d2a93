package app.listeners;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.UserDb;

/**
 * Clicks on the rows of the trails list: a trail, a user or organisation, or the row that lists
 * all organisations.
 */
public interface TrailActionListener {
    void onTrailClick(TrailDb trail);

    void onUserClick(UserDb user);

    void onNoOrgClick();
}
