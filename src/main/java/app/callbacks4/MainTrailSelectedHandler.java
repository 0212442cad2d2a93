/*
 * Receives a loaded trail and shows it. From search, it opens directly as an uploaded trail.
 * Otherwise the home tab is selected, and showing the trail in the user tab is queued until the
 * activity resumes. When shareAfter is set, the trail's name and id are also saved as a search
 * candidate, and the loading progress is dismissed last.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.view.activities.MainActivity;

import app.oblarel.RealmHelper;
import geo.IdCandidate;

public final class MainTrailSelectedHandler implements io.reactivex.functions.Consumer {
    public final MainActivity activity;
    public final boolean fromSearch;
    public final Long listId;
    public final boolean flag;
    public final boolean shareAfter;

    /**
     * The second boolean is stored as flag and is forwarded unchanged to both openUploadedTrail
     * and ShowTrailInUserTab.
     */
    public MainTrailSelectedHandler(MainActivity mainActivity, boolean id, Long listId, boolean z, boolean id2) {
        this.activity = mainActivity;
        this.fromSearch = id;
        this.listId = listId;
        this.flag = z;
        this.shareAfter = id2;
    }

    @Override
    public final void accept(Object object) {
        MainActivity activity = this.activity;
        boolean fromSearch = this.fromSearch;
        Long listId = this.listId;
        boolean z = this.flag;
        boolean shareAfter = this.shareAfter;
        TrailDb trail = (TrailDb) object;
        if (fromSearch) {
            activity.openUploadedTrail(trail, listId, z);
        } else {
            activity.selectHomeTab();
            activity.runWhenResumed(new ShowTrailInUserTab(activity, trail, listId, z));
        }
        if (shareAfter) {
            RealmHelper.saveSearchLocationCandidate(activity.getRealm(), new IdCandidate(trail.getName(), trail.getId()));
        }
        // The progress shown while the trail loaded is dismissed in both branches.
        activity.dismissProgress();
    }
}
