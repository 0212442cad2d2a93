/*
 * Consumer for TrailDetailFragment whose reaction depends on actionId. With 0, a logged-user
 * change updates the premium flag of the weather view. With 1, a trail saved offline is logged to
 * analytics and announced. With 2, a clap error is handled, and with 3 a map-button flag is
 * applied. Any other id takes an error and deletes the trail through the view model.
 */
package app.ui;

import app.snackbar.ErrorLogger;
import app.misc.AnalyticsLogger;
import app.offline.OfflineTrailNotifier;
import app.sync2.LoggedUserProvider;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import java.util.Objects;

public final class UserActionConsumer implements io.reactivex.functions.Consumer {
    public final int actionId;
    public final TrailDetailFragment fragment;

    public UserActionConsumer(TrailDetailFragment trailDetailFragment, int i) {
        this.actionId = i;
        this.fragment = trailDetailFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.actionId) {
            case 0:
                TrailDetailFragment trailDetailFragment = this.fragment;
                LoggedUserDb loggedUserDb = (LoggedUserDb) obj;
                // The premium flag is read from the realm, not from the emitted user.
                trailDetailFragment.meteoView.setHasPremium(LoggedUserProvider.hasPremiumFeatures(trailDetailFragment.getRealm()));
                return;
            case 1:
                TrailDetailFragment trailDetailFragment2 = this.fragment;
                TrailDb trailDb = (TrailDb) obj;
                Objects.requireNonNull(trailDetailFragment2);
                AppDependencies.INSTANCE.getAnalyticsLogger().logEvent(AnalyticsLogger.AnalyticsEvent.SAVE_TRAIL_OFFLINE, null);
                // Announces the fragment's own trail, not the emitted value.
                OfflineTrailNotifier.notifySaved(trailDetailFragment2.trail);
                return;
            case 2:
                TrailDetailFragment trailDetailFragment3 = this.fragment;
                Throwable th = (Throwable) obj;
                // The animation is cancelled before the claps are refreshed and the error is shown
                // in the activity.
                trailDetailFragment3.clapIcon.cancelAnimation();
                trailDetailFragment3.updateClaps(true);
                ErrorLogger.showErrorInActivity(th, trailDetailFragment3.requireActivity());
                return;
            case 3:
                TrailDetailFragment trailDetailFragment4 = this.fragment;
                Boolean bool = (Boolean) obj;
                Objects.requireNonNull(trailDetailFragment4);
                // A null flag is ignored and leaves the map buttons as they were.
                if (bool != null) {
                    trailDetailFragment4.updateMapButtons(bool);
                    return;
                }
                return;
            default:
                Throwable th2 = (Throwable) obj;
                // The error itself is not shown. The only reaction is deleteTrail on the lazily
                // resolved view model.
                this.fragment.trailViewModel.getValue().deleteTrail();
                return;
        }
    }
}
