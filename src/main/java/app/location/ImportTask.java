/*
 * Holds two untyped arguments and a selector, and on call() casts them for the chosen branch:
 * registering a GPS status listener, parsing a Lottie animation from JSON, writing a remote-config
 * container to a private file, or importing a trail from a content URI. The import opens the URI,
 * reads its display name, parses KML or GPX, names the trail, caps its waypoints and reports
 * whether any were dropped.
 */
package app.location;

import android.content.Context;
import android.database.Cursor;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.Uri;

import app.misc.TrailGpxCodec;

import com.veldanix.dtomobile.utils.TextUtils;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.utils.TrailImporter;

import app.activity2.WaypointType;

import io.realm.RealmList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

import com.airbnb.lottie.LottieCompositionFactory;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

// Runs one of several deferred operations, chosen by type, on the two captured arguments.
public final class ImportTask implements Callable {

	/**
	 * Selects the branch in call(); 0, 1 and 2 are fixed, and every other value means trail
	 * import.
	 */
	public final int type;
	public final Object first, second;

	@Override public final Object call() throws TrailImporter.EmptyImportedTrailException, TrailImporter.ParsingFailureException, IOException {
		switch (this.type) {
			case 0: {
				LocationManager lm = (LocationManager)first;
				GpsStatus.Listener holder = (GpsStatus.Listener)second;
				return lm.addGpsStatusListener(holder);
			}
			case 1: {
				InputStream inputStream = (InputStream)first;
				String type = (String)second;
				return LottieCompositionFactory.fromJsonInputStreamSync(inputStream, type);
			}
			case 2: {
				ConfigCacheClient task = (ConfigCacheClient)first;
				ConfigContainer result = (ConfigContainer)second;
				ConfigStorageClient fileStore = task.storageClient;
				// Locking on the storage client keeps concurrent writes to the same file from
				// interleaving.
				synchronized(fileStore) {
					FileOutputStream stream = fileStore.context.openFileOutput(fileStore.fileName, Context.MODE_PRIVATE);
					// Replaces the file contents with the container's string form in UTF-8; the
					// stream is closed even when the write throws.
					try { stream.write(result.toString().getBytes("UTF-8")); } finally { stream.close(); }
				}
				return null;
			}
			default: {
				TrailImporter importer = (TrailImporter)first;
				Uri uri = (Uri)second;
				Intrinsics.checkNotNullParameter(importer, "this$0");
				Intrinsics.checkNotNullParameter(uri, "$uri");
				InputStream stream;
				try {
					// A null stream is treated like an open failure, so both end in
					// NonDiscoverableUriException.
					stream = importer.getContext().getContentResolver().openInputStream(uri);
					Intrinsics.checkNotNull(stream);
				} catch (Exception ex) { throw new TrailImporter.NonDiscoverableUriException("the URI: " + uri + " could not be resolved by the context's content resolver. Fallback to opening the URI by retrieving the raw file path (NOT SECURE!)...", ex); }
				// The display name is only a fallback trail name; failures reading it are ignored
				String name = null;
				try {
					Cursor cursor = importer.getContext().getContentResolver().query(uri, null, null, null, null);
					if (cursor != null) {
						String displayName;
						try {
							int indexColumn = cursor.getColumnIndexOrThrow("_display_name");
							displayName = cursor.moveToFirst() ? cursor.getString(indexColumn) : null;
						} catch (Throwable snd) {
							// Closes the cursor before rethrowing, so a missing column or read
							// error leaves nothing open.
							kotlin.io.CloseableKt.closeFinally(cursor, snd);
							throw snd;
						}
						kotlin.io.CloseableKt.closeFinally(cursor, null);
						name = displayName;
					}
				} catch (Exception ex) { ex.getMessage(); }
				TrailDb trailDb;
				// Every parse error surfaces as ParsingFailureException.
				// A file named .kml, or given the KML type, is read as KML; any other as GPX.
				String fileName = (name != null ? name : String.valueOf(uri.getLastPathSegment())).toLowerCase(java.util.Locale.ROOT);
				// A null MIME type also becomes the text null, which does not contain kml.
				boolean kml = fileName.endsWith(".kml") || String.valueOf(importer.getContext().getContentResolver().getType(uri)).contains("kml");
				try { trailDb = kml ? TrailGpxCodec.parseKml(stream) : TrailGpxCodec.parseGpx(stream); } catch (Exception ex) { throw new TrailImporter.ParsingFailureException(ex); }
				// A trail with no coordinates is rejected before any naming or waypoint work.
				if (trailDb.lazyCoordinates() == null || trailDb.lazyCoordinates().size() == 0) { throw new TrailImporter.EmptyImportedTrailException(); }
				trailDb.setFlagDetail(trailDb.lazyCoordinates() != null && !trailDb.lazyCoordinates().isEmpty());
				if (TextUtils.isEmpty(trailDb.getName())) {
					if (name == null) {
						String uuid = UUID.randomUUID().toString();
						Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
						String substring = uuid.substring(0, 5);
						Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
						// For example, a UUID starting 1b4e2 gives the name GPX_1b4e2; a display
						// name, when present, is used instead.
						name = "GPX_" + substring;
					}
					trailDb.setName(name);
				}
				// New trails keep at most 25 waypoints
				int waypointsTruncated = 0;
				// Only trails without a positive id are capped; for example, 30 waypoints keep the
				// first 25 and record 5 as truncated.
				if (trailDb.getId() <= 0) {
					int waypointsSize = trailDb.getWaypoints().size();
					Intrinsics.checkNotNullExpressionValue(trailDb.getWaypoints(), "waypoints");
					waypointsTruncated = Math.max(0, waypointsSize - 25);
					List wpts = kotlin.collections.CollectionsKt.take(trailDb.getWaypoints(), 25);
					RealmList waypoints1 = trailDb.getWaypoints();
					waypoints1.clear();
					waypoints1.addAll(wpts);
				}
				Iterable iterable = trailDb.getWaypoints();
				Intrinsics.checkNotNullExpressionValue(iterable, "trail.waypoints");
				Iterator it = iterable.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					WayPointDb waypoints = (WayPointDb)next;
					// Waypoints with no positive type get the generic waypoint type.
					if (waypoints.getType() <= 0) waypoints.setType(WaypointType.WAYPOINT.getId());
				}
				return new TrailImporter.ImportedTrailResult(trailDb, waypointsTruncated > 0);
			}
		}
	}

	/**
	 * The selector comes last here but is stored first; the two objects must match what the chosen
	 * branch casts them to.
	 */
	public ImportTask(Object first, Object second, int type) { this.type = type; this.first = first; this.second = second; }

}
