/*
 * Supplies a value on demand: invoke() switches on caseId, casts target to the type that case
 * expects, and builds the result only when it is called. Cases 0, 1, 4, 5, 7 and 8 wrap values in
 * a Koin ParametersHolder through parametersOf, cases 2 and 6 return an activity, case 3 shows a
 * dialog and returns Unit, and the default returns a list fragment's disposables.
 * WaypointDetailBinder uses case 0 as the parameters for a lazily created TrailViewModel. The
 * caseId and target type must be paired correctly, or the cast throws ClassCastException.
 */
package app.waypoint;

import app.callbacks4.SaveTrailOrWaypointActivity;
import app.recording.RecordingManager;
import app.recording.RecordingProvider;
import app.ui.RecordingFragment;
import app.ui.TrailBigMapFragment;
import app.ui.TrailDetailFragment;
import app.ui.TrailsListFragment;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;
import com.veldanix.wikilocandroid.view.activities.SaveWaypointActivity;
import io.realm.Realm;
import kotlin.LazyKt;
import kotlin.Unit;
import org.koin.core.parameter.ParametersHolderKt;
import java.util.Objects;
import onboarding.notifications.NewTrailNotificationsOnboardingFragment;

/**
 * Implements the raw Function0, so invoke() returns Object and each caller must cast the result to
 * what its case produces.
 */
public final class DeferredValueProvider implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke(); any value other than 0 to 8, negatives included, falls to
     * the default branch, which expects a TrailsListFragment.
     */
    public final int caseId;
    /**
     * Its type depends on the case: for example case 0 needs a WayPointDb and case 4 a
     * SaveTrailActivity.
     */
    public final Object target;

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                WayPointDb wayPointDb = (WayPointDb) this.target;
                // The uuid is read only when invoke() runs, not when the provider is constructed,
                // and it is passed as the only parameter.
                return ParametersHolderKt.parametersOf(wayPointDb.getUuid());
            case 1:
                RecordingManager recordingManager = (RecordingManager) this.target;
                RecordingManager instance = RecordingManager.instance;
                // A null target fails here with NullPointerException instead of later inside the
                // lazy provider.
                Objects.requireNonNull(recordingManager);
                // The manager is wrapped in a lazy RecordingProvider, so nothing that provider
                // builds is created until the receiver first reads the Lazy.
                return ParametersHolderKt.parametersOf(LazyKt.lazy(new RecordingProvider(recordingManager, 1)));
            case 2:
                SaveTrailOrWaypointActivity saveTrailOrWaypointActivity = (SaveTrailOrWaypointActivity) this.target;
                Objects.requireNonNull(saveTrailOrWaypointActivity);
                return saveTrailOrWaypointActivity;
            case 3:
                MainActivity mainActivity = (MainActivity) this.target;
                Objects.requireNonNull(mainActivity);
                // Has a side effect: it shows the onboarding dialog under this tag, then returns
                // Unit.
                new NewTrailNotificationsOnboardingFragment().show(mainActivity.getSupportFragmentManager(), "tag_new_followee_trail_notification_onboarding_dialog");
                return Unit.INSTANCE;
            case 4:
                SaveTrailActivity saveTrailActivity = (SaveTrailActivity) this.target;
                Object[] objArr2 = new Object[2];
                objArr2[0] = saveTrailActivity.trail;
                Realm realm = saveTrailActivity.getRealm();
                // lazyOf wraps a Realm that has already been fetched at invoke time, so the Lazy
                // only carries it; parameters are positional, trail first and Realm second.
                objArr2[1] = LazyKt.lazyOf(realm);
                return ParametersHolderKt.parametersOf(objArr2);
            case 5:
                SaveWaypointActivity saveWaypointActivity = (SaveWaypointActivity) this.target;
                Object[] objArr3 = new Object[1];
                Realm realm2 = saveWaypointActivity.getRealm();
                // Only the Realm is passed here, with the same single-parameter shape that case 7
                // uses.
                objArr3[0] = LazyKt.lazyOf(realm2);
                return ParametersHolderKt.parametersOf(objArr3);
            case 6:
                // requireActivity throws IllegalStateException if the fragment is not attached
                // when invoke() runs.
                return ((RecordingFragment) this.target).requireActivity();
            case 7:
                TrailBigMapFragment trailBigMapFragment = (TrailBigMapFragment) this.target;
                Object[] objArr4 = new Object[1];
                Realm realm3 = trailBigMapFragment.getRealm();
                objArr4[0] = LazyKt.lazyOf(realm3);
                return ParametersHolderKt.parametersOf(objArr4);
            case 8:
                // Reads the uuid from the fragment's current trail at invoke time rather than at
                // construction.
                return ParametersHolderKt.parametersOf(((TrailDetailFragment) this.target).trail.getUuid());
            default:
                return ((TrailsListFragment) this.target).disposables;
        }
    }

    /**
     * Arguments come target first and caseId second, the reverse of the field order.
     */
    public DeferredValueProvider(Object obj, int caseId) {
        this.caseId = caseId;
        this.target = obj;
    }
}
