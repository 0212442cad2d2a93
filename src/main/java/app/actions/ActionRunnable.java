/*
 * An RxJava Action that carries one target object and an integer code, and run() uses the code to
 * pick one of several unrelated callbacks on that target: refreshing and closing a media viewer,
 * marking a paywall as processing, finishing a content report, opening the location settings,
 * cleaning up Realm data, dismissing a save progress dialog, or clearing a reviews fragment's send
 * observer. The caller must pair each code with the matching target type. A wrong pairing fails
 * with a ClassCastException only when the action runs, not when it is built.
 */
package app.actions;

import android.content.Intent;

import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState;
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel;

import io.realm.Realm;

import app.callbacks4.SaveTrailOrWaypointActivity;
import app.location3.LocationManagerChecker;
import app.paywall.PaywallViewModel;
import app.oblarel.OrphanCleaner;
import app.oblarel.TrailListCleaner;
import app.report.ViewState;
import app.ui.ReviewsFragment;
import app.util.AppUtils;
import app.snackbar.ErrorLogger;
import app.viewmodels.TrailViewModel;

public final class ActionRunnable implements io.reactivex.functions.Action {

    // region Properties

    public final int action;
    /**
     * Cast in run() to whichever type the action code selects.
     */
    public final Object target;

    // endregion

    // region Constructors

    public ActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    // endregion

    // region Interface implementations

    @Override
    public final void run() {
        // Codes 0 to 5 have their own cases; any other value, negative ones included, falls to the
        // default branch and casts target to ReviewsFragment.
        switch (this.action) {
            case 0:
                MediaViewerFragment viewer = (MediaViewerFragment) this.target;
                // The screen that opened the viewer is told that the photos changed, then the
                // viewer closes.
                TrailViewModel viewerSharedViewModel = new androidx.lifecycle.ViewModelProvider(viewer.requireActivity()).get(TrailViewModel.class);
                viewerSharedViewModel.changes.onNext(kotlin.Unit.INSTANCE);
                viewer.requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case 1:
                PaywallViewModel paywallViewModel = (PaywallViewModel) this.target;
                // Pushes a processing state into stateSubject, so anything subscribed to the
                // paywall state sees it.
                paywallViewModel.stateSubject.accept(new PaywallState.Processing(true));
                break;
            case 2:
                ReportUserGeneratedContentViewModel reportViewModel = (ReportUserGeneratedContentViewModel) this.target;
                reportViewModel.getPendingEvents().accept(ViewState.Done.INSTANCE);
                break;
            case 3:
                LocationManagerChecker locationChecker = (LocationManagerChecker) this.target;
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When no settings screen can be started, the error is logged and shown to the
                // user instead of escaping from the Action.
                try {
                    locationChecker.getActivity().startActivity(intent);
                } catch (Exception e) {
                    locationChecker.getExceptionLogger().logError(e);
                    ErrorLogger.showError(e, locationChecker.getActivity(), 0, null);
                }
                break;
            case 4:
                Realm realm = (Realm) this.target;
                TrailListCleaner trailListCleaner = new TrailListCleaner();
                // A new TrailListCleaner is made on each run and handed, together with the given
                // Realm, to the OrphanCleaner that executeWithRealm runs.
                AppUtils.executeWithRealm(realm, new OrphanCleaner(realm, trailListCleaner));
                break;
            case 5:
                ((SaveTrailOrWaypointActivity) this.target).dismissProgress();
                break;
            default:
                ReviewsFragment reviewsFragment = (ReviewsFragment) this.target;
                // This branch handles every code not matched above.
                reviewsFragment.sendObserver = null;
                break;
        }
    }

    // endregion

}
