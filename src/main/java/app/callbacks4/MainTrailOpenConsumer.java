package app.callbacks4;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.view.activities.MainActivity;

/**
 * Opens a trail. The home tab is selected before the open action is queued for when the screen
 * is resumed.
 */
public final class MainTrailOpenConsumer implements io.reactivex.functions.Consumer {
    public final MainActivity activity;
    public final boolean fromSearch;

    public MainTrailOpenConsumer(MainActivity mainActivity, boolean id) {
        this.activity = mainActivity;
        this.fromSearch = id;
    }

    @Override
    public final void accept(Object object) {
        MainActivity activity = this.activity;
        boolean fromSearch = this.fromSearch;
        TrailDb trail = (TrailDb) object;
        activity.selectHomeTab();
        activity.runWhenResumed(new OpenTrailInUserTab(activity, trail, fromSearch));
        // The progress shown while the trail loaded is dismissed.
        activity.dismissProgress();
    }
}
