/*
 * Runnable behind the insufficient-space dialog that opens the system storage-management screen.
 * On API 26 and above, it asks for the map's size in bytes and points at the volume holding the
 * first external map directory.
 */
package app.misc;

import android.content.Intent;
import android.os.Build;
import android.os.storage.StorageManager;

import androidx.fragment.app.FragmentActivity;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.utils.MapFileUtils;

import java.io.File;
import java.io.IOException;

public final class StorageSettingsLauncher implements Runnable {
    public final FragmentActivity activity;
    public final OfflineMapItemDb mapItem;
    public final int requestCode;

    public StorageSettingsLauncher(OfflineMapItemDb mapItem, int requestCode, FragmentActivity activity) {
        this.mapItem = mapItem;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        OfflineMapItemDb mapItem = this.mapItem;
        int requestCode = this.requestCode;
        FragmentActivity activity = this.activity;
        Intent intent = new Intent("android.os.storage.action.MANAGE_STORAGE");
        // The requested-bytes and UUID extras exist from API 26, while the action itself exists
        // from API 25, which is the level the dialog code checks before offering this.
        if (Build.VERSION.SDK_INT >= 26) {
            if (mapItem != null) {
                intent.putExtra("android.os.storage.extra.REQUESTED_BYTES", mapItem.getSize());
            }
            String[] externalMapDirs = MapFileUtils.getExternalMapDirs();
            if (externalMapDirs.length > 0) {
                try {
                    // getUuidForPath throws IOException when the path lies on no known volume.
                    intent.putExtra("android.os.storage.extra.UUID", activity.getSystemService(StorageManager.class).getUuidForPath(new File(externalMapDirs[0])));
                } catch (IOException e) {
                    // No volume found for the path; the screen opens without one.
                }
            }
        }
        // Zero or less starts the screen without expecting a result. The space check before a
        // download passes 1, and the enqueue failure path passes 0.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
