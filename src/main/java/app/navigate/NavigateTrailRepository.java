/*
 * Reads and removes the navigated-trail records kept in Realm. listTrails builds the map style
 * list from them, and isTrailNavigated and findFirstTrail query them. updateTrail ends navigation
 * of one trail: it resets the tracker state when that state points at the trail, queues a change,
 * logs the follow stop and deletes the record. The repository is used as a lazily created
 * singleton and also holds the waypoint detector flag.
 */
package app.navigate;

import java.util.ArrayList;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.maps.TrailStyleConfig;

import app.oblarel.NavigateTrailDeleteTransaction;
import app.recording.RecordingManager;
import app.recording.RecordingMessage;
import app.sync2.LoggedUserProvider;
import app.util.AppUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import viewmodel.RecordingAlertManager;

/**
 * Repository for accessing trails that have been navigated
 */
public final class NavigateTrailRepository {
    public static NavigateTrailRepository instance;

    /**
     * Whether arriving near a waypoint of a navigated trail is detected; kept in step with the
     * "prefsWaypointDetectorActivated" preference by RecordingManager.
     */
    public boolean waypointDetectorActivated = true;

    public void setWaypointDetectorActivated(boolean activated) {
        this.waypointDetectorActivated = activated;
    }

    public static NavigateTrailRepository getInstance(){
        if (instance == null){
            instance = new NavigateTrailRepository();
        }
        return instance;
    }

    /**
     * Exports the NavigateTrail collection to TrailStyleConfig collection, plus the trail
     * being recorded, if any
     */
    public ArrayList<TrailStyleConfig> listTrails(Realm realm) {
        RealmResults<NavigateTrail> all = realm.where(NavigateTrail.class).findAll();
        // Sized for the navigated trails; a recording entry, when present, grows the list by one.
        ArrayList<TrailStyleConfig> trails = new ArrayList<>(all.size());

        for (NavigateTrail navigateTrail : all) {
            TrailDb trail = realm.where(TrailDb.class).equalTo("uuid", navigateTrail.getUuid()).findFirst();
            // The TrailDb is looked up by the navigated trail's uuid, and its stored ordinal is
            // turned back into a style.
            TrailStyleConfig trailStyleConfig =
                    new TrailStyleConfig(
                            trail,
                            MapControl.TrailStyle.values()[navigateTrail.getRepresentationTypeOrdinal()]);

            trails.add(trailStyleConfig);
        }
        // The trail being recorded is always listed last, with the trackWithWaypoints style.
        if (RecordingManager.getInstance().isRecording()) {
            TrailStyleConfig recording = new TrailStyleConfig(RecordingManager.getInstance().trail, MapControl.TrailStyle.trackWithWaypoints);
            trails.add(recording);
        }
        return trails;
    }

    public boolean isTrailNavigated(TrailDb trail, Realm realm) {
        long id = trail.getId();
        // Matches through the linked trail's id, not the uuid that the other queries use.
        return realm.where(NavigateTrail.class).equalTo("trail.id", id).findFirst() != null;
    }

    public void reconcileAll(Realm realm) {
        RealmResults<NavigateTrail> all = realm.where(NavigateTrail.class).findAll();
        // Every navigated record goes through updateTrail, so each one is deleted after its change
        // is queued and its stop logged.
        for (NavigateTrail trail : all) {
            updateTrail(trail.getUuid(), realm);
        }
    }

    public void updateTrail(String uuid, Realm realm) {
        // the current navigation state refers to this trail (or to an invalid one): reset it
        if ((NavigationTracker.getInstance().currentState() != null) &&
                (NavigationTracker.getInstance().currentState().trail != null) &&
                ((!NavigationTracker.getInstance().currentState().trail.isValid())
                        || NavigationTracker.getInstance().currentState().trail.getUuid().equals(uuid)))
        {
            // The state is cleared when it points at this uuid or at a record that is no longer
            // valid, and the nothing message is offered.
            NavigationTracker.getInstance().state.onNext(NavigateInfo.getNothing());
            RecordingAlertManager.getInstance().offer(RecordingMessage.nothing);
        }

        NavigateTrail navigateTrail = realm.where(NavigateTrail.class).equalTo("uuid", uuid).findFirst();
        if (navigateTrail != null){
            ChangeQueue.getInstance().push(ChangeQueue.Change.create(uuid));
            // The factor is scaled and then truncated by the cast, so 0.456 becomes 45.
            int percentageFollowed = (int)(navigateTrail.computeFollowedFactor()* 100);
            boolean hasNavPack = LoggedUserProvider.hasValidUser(realm) && LoggedUserProvider.getLoggedUser(realm).hasSomeNavPack();

            AppDependencies.INSTANCE.getAnalyticsLogger()
                    .logFollowStop(percentageFollowed, hasNavPack);
            // Deletion comes last because the followed factor and uuid above are read from the
            // live record.
            AppUtils.executeTransaction(realm, new NavigateTrailDeleteTransaction(navigateTrail));
        }
        else if (RecordingManager.getInstance().trail != null
                && RecordingManager.getInstance().trail.isValid()
                && uuid.equals(RecordingManager.getInstance().trail.getUuid())){
            // A uuid that is not navigated but matches the valid recording trail only queues a
            // change.
            ChangeQueue.getInstance().push(ChangeQueue.Change.create(uuid));
        }
    }

    /**
     * Returns null when no trail is navigated.
     */
    public NavigateTrail findFirstTrail(Realm realm) {
        return realm.where(NavigateTrail.class).findFirst();
    }
}
