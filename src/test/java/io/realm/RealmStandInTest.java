package io.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.veldanix.wikilocandroid.data.model.FollowedTrail;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules that following a trail rests on when it stores its progress: the Realm
 * stand-in through the app's FollowedTrail model.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmStandInTest {

    private Realm realm;
    private String tag;

    @Before
    public void open() {
        Realm.init(RuntimeEnvironment.getApplication());
        realm = Realm.getDefaultInstance();
        // what an instance writes stays for the process: each test marks its own rows
        tag = "test-" + System.nanoTime();
    }

    @After
    public void close() {
        realm.close();
    }

    private FollowedTrail followed(long trailId, String uuid, int percent) {
        FollowedTrail trail = new FollowedTrail();
        trail.setOriginalUuid(tag);
        trail.setTrailId(trailId);
        trail.setUuid(tag + uuid);
        trail.setFollowedPercent(percent);
        return trail;
    }

    @Test
    public void writesOfOneInstanceAreReadByAnotherAndQueriesFilterAndSort() {
        realm.executeTransaction(r -> {
            r.copyToRealm(followed(1, "a", 40));
            r.copyToRealm(followed(2, "b", 90));
            r.copyToRealm(followed(3, "c", 10));
        });
        Realm other = Realm.getDefaultInstance();
        try {
            RealmResults<FollowedTrail> results = other.where(FollowedTrail.class).equalTo("originalUuid", tag)
                    .greaterThan("followedPercent", 20).sort("followedPercent", Sort.DESCENDING).findAll();
            assertEquals(2, results.size());
            assertEquals(tag + "b", results.get(0).getUuid());
            assertEquals(tag + "a", results.get(1).getUuid());
            assertEquals(tag + "c", other.where(FollowedTrail.class).equalTo("originalUuid", tag).equalTo("trailId", 3L).findFirst().getUuid());
            assertNull(other.where(FollowedTrail.class).equalTo("originalUuid", tag).equalTo("uuid", "z").findFirst());
        } finally {
            other.close();
        }
    }

    @Test
    public void thePrimaryKeyUpdatesInPlaceAndRefusesADuplicateInsert() {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(followed(7, "a", 10)));
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(followed(7, "a", 55)));
        assertEquals(1, realm.where(FollowedTrail.class).equalTo("originalUuid", tag).count());
        assertEquals(55, realm.where(FollowedTrail.class).equalTo("uuid", tag + "a").findFirst().getFollowedPercent());
        try {
            realm.executeTransaction(r -> r.copyToRealm(followed(8, "a", 0)));
            fail("a second object with the same uuid was stored");
        } catch (RealmPrimaryKeyConstraintException expected) {
            assertEquals(55, realm.where(FollowedTrail.class).equalTo("uuid", tag + "a").findFirst().getFollowedPercent());
        }
    }

    @Test
    public void aFailedTransactionRollsBack() {
        try {
            realm.executeTransaction(r -> {
                r.copyToRealm(followed(1, "a", 40));
                throw new IllegalStateException("upload failed");
            });
            fail("the transaction's exception is lost");
        } catch (IllegalStateException expected) {
            // rolled back below
        }
        assertEquals(0, realm.where(FollowedTrail.class).equalTo("originalUuid", tag).count());
    }

    @Test
    public void listenersOnResultsHearCommits() {
        RealmResults<FollowedTrail> results = realm.where(FollowedTrail.class).equalTo("originalUuid", tag).findAll();
        List<Integer> sizes = new ArrayList<>();
        results.addChangeListener(changed -> sizes.add(changed.size()));
        realm.executeTransaction(r -> r.copyToRealm(followed(1, "a", 40)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) sizes.get(sizes.size() - 1));
    }
}
