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
import h3.g_2;
import hj.m_2;
import io.realm.Realm;
import java.util.Objects;
import onboarding.notifications.NewTrailNotificationsOnboardingFragment;

/**
 * Lazy supplier chosen by caseId. The target's type must match the cast of its case. Any caseId
 * not listed falls into the last case.
 */
public final class DeferredValueProvider implements tj.a_2 {
    public final int caseId;
    public final Object target;

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                WayPointDb wayPointDb = (WayPointDb) this.target;
                int flag = WaypointDetailFragment.NO_FLAG;
                // Used for the waypoint screen's translationLiveData, keyed by the waypoint's
                // uuid.
                return g_2.M(wayPointDb.getUuid());
            case 1:
                RecordingManager recordingManager = (RecordingManager) this.target;
                RecordingManager instance = RecordingManager.instance;
                Objects.requireNonNull(recordingManager);
                return g_2.M(hj.e.b(new RecordingProvider(recordingManager, 1)));
            case 2:
                SaveTrailOrWaypointActivity saveTrailOrWaypointActivity = (SaveTrailOrWaypointActivity) this.target;
                int marker = SaveTrailOrWaypointActivity.STATIC_MARKER;
                Objects.requireNonNull(saveTrailOrWaypointActivity);
                // Returns the activity itself rather than a derived value.
                return saveTrailOrWaypointActivity;
            case 3:
                MainActivity mainActivity = (MainActivity) this.target;
                int defaultValue = MainActivity.defaultValue;
                Objects.requireNonNull(mainActivity);
                // Has a side effect: it shows the onboarding dialog under this tag, then returns
                // m_2.a.
                new NewTrailNotificationsOnboardingFragment().J1(mainActivity.Q(), "tag_new_followee_trail_notification_onboarding_dialog");
                return m_2.a;
            case 4:
                SaveTrailActivity saveTrailActivity = (SaveTrailActivity) this.target;
                Object[] objArr2 = new Object[2];
                objArr2[0] = saveTrailActivity.trail;
                Realm realm = saveTrailActivity.getRealm();
                // A new wrapper around the activity's Realm is built on every invoke.
                objArr2[1] = new hj.b_2<>(realm);
                return g_2.M(objArr2);
            case 5:
                SaveWaypointActivity saveWaypointActivity = (SaveWaypointActivity) this.target;
                int requestCode = SaveWaypointActivity.REQUEST_CODE;
                Object[] objArr3 = new Object[1];
                Realm realm2 = saveWaypointActivity.getRealm();
                objArr3[0] = new hj.b_2<>(realm2);
                return g_2.M(objArr3);
            case 6:
                return ((RecordingFragment) this.target).p1();
            case 7:
                TrailBigMapFragment trailBigMapFragment = (TrailBigMapFragment) this.target;
                int initialState = TrailBigMapFragment.INITIAL_STATE;
                Object[] objArr4 = new Object[1];
                Realm realm3 = trailBigMapFragment.getRealm();
                objArr4[0] = new hj.b_2<>(realm3);
                return g_2.M(objArr4);
            case 8:
                // The fragment's trail must be non-null by the time this runs.
                return g_2.M(((TrailDetailFragment) this.target).trail.getUuid());
            default:
                return ((TrailsListFragment) this.target).disposables;
        }
    }

    public DeferredValueProvider(Object obj, int caseId) {
        this.caseId = caseId;
        this.target = obj;
    }
}
