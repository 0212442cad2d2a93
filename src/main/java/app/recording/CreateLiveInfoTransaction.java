/*
 * Realm transaction that starts a live-info record. It gives the recording trail a new random
 * 7-character uid and creates a LiveInfoDb keyed by that same uid.
 */
package app.recording;

import com.veldanix.dtomobile.utils.UUIDUtils;
import com.veldanix.wikilocandroid.data.model.LiveInfoDb;

import io.realm.Realm;

public final class CreateLiveInfoTransaction implements Realm.Transaction {
    public final LiveInfoRepository repository;

    public CreateLiveInfoTransaction(LiveInfoRepository repository) {
        this.repository = repository;
    }

    @Override
    public void execute(Realm realm) {
        String uid = UUIDUtils.randomString(7);
        repository.recording.trail.setLiveUid(uid);
        realm.createObject(LiveInfoDb.class, uid);
    }
}
