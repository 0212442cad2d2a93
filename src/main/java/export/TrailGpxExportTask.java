/*
 * Exports one stored trail as a GPX file in the cache and returns the file's absolute path, as a
 * Callable for whatever thread runs it. It opens the default Realm, looks the trail up by id,
 * encodes it to GPX text and writes the bytes to a cache file named after the trail.
 */
package export;

import app.misc.TrailGpxCodec;
import app.repository.TrailStore;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.sendtogps.FileExporter;
import com.veldanix.wikilocandroid.utils.MapFileUtils;

import kotlin.LazyKt;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class TrailGpxExportTask implements Callable {

    public final long trailId;

    public TrailGpxExportTask(long trailId) {
        this.trailId = trailId;
    }

    @Override public final Object call()
        throws FileExporter.TrailNotFound, IOException {
        long id = trailId;
        Realm realm = Realm.getDefaultInstance();
        String path;
        try {
            TrailDb trail = new TrailStore.TrailRealmStore(LazyKt.lazyOf(realm)).findById(id);
            // A missing trail is reported as TrailNotFound with the id, and it passes through the
            // catch below, so the Realm is still closed.
            if (trail == null) {
                throw new FileExporter.TrailNotFound(id);
            }

            String gpx = TrailGpxCodec.toGpx(trail);

            File f = MapFileUtils.createCacheFile(trail.getName(), "gpx", true);
            FileOutputStream fw = new FileOutputStream(f);
            // The stream is closed in finally, so a failed write does not leave the file open.
            try {
                fw.write(gpx.getBytes());
            } finally {
                fw.close();
            }
            path = f.getAbsolutePath();
        } catch (Throwable error) {
            // Close the Realm, keeping a failure on close as a suppressed exception
            try {
                realm.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        // Reached only on success; the failure path already closed the Realm in the catch, so each
        // path closes it once.
        realm.close();
        return path;
    }
}
