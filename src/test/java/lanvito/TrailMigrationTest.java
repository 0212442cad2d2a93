package lanvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import app.oblarel.RealmHelper;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The trail migration: after a schema upgrade, the start (RealmHelper.initRealm) moves the
 * logged user's local trails that are neither uploaded nor drafts into the "not marked to upload"
 * list, and marks the schema as migrated.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailMigrationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }


    private static TrailDb trail(String uuid, long id, boolean draft) {
        TrailDb trail = new TrailDb();
        trail.setUuid(uuid);
        trail.setId(id);
        trail.setDraft(draft);
        trail.setName(uuid);
        return trail;
    }

    @Test
    public void localTrailsAreListedAsNotMarkedToUploadAfterTheUpgrade() throws Exception {
        TestSession.logIn();
        SharedPreferences prefs = AppDependencies.INSTANCE.getSharedPreferences();
        prefs.edit().remove("realm_schema_version").commit();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            if (r.where(TrailListDb.class).equalTo("typeDescription", TrailListDb.Type.notMarkedToUpload.name()).findFirst() == null) {
                TrailListDb list = new TrailListDb();
                list.setType(TrailListDb.Type.notMarkedToUpload);
                r.copyToRealm(list);
            }
            r.copyToRealmOrUpdate(trail("local", -1, false));
            r.copyToRealmOrUpdate(trail("draft", -2, true));
            r.copyToRealmOrUpdate(trail("uploaded", 7, false));
        });

        // what the start runs once Realm is configured
        RealmHelper.schedulePhotoMigration();

        long end = System.currentTimeMillis() + 20_000;
        while (prefs.getLong("realm_schema_version", -1) != 49L && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(49L, prefs.getLong("realm_schema_version", -1));
        realm.refresh();
        TrailListDb list = realm.where(TrailListDb.class)
                .equalTo("typeDescription", TrailListDb.Type.notMarkedToUpload.name()).findFirst();
        List<String> listed = new ArrayList<>();
        for (TrailDb t : list.getTrails()) {
            listed.add(t.getUuid());
        }
        assertTrue(listed.contains("local"));
        assertTrue(!listed.contains("draft") && !listed.contains("uploaded"));
        // the photo migration is queued beside it
        List<WorkInfo> photoWork = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("photoMigration").get();
        assertEquals(1, photoWork.size());
        realm.close();
    }

    @Test
    public void nothingRunsOnceTheSchemaIsMigrated() throws Exception {
        TestSession.logIn();
        AppDependencies.INSTANCE.getSharedPreferences().edit().putLong("realm_schema_version", 49L).commit();
        RealmHelper.schedulePhotoMigration();
        assertTrue(WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("photoMigration").get().isEmpty());
    }
}
