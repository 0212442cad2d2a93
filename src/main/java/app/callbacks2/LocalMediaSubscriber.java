package app.callbacks2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * The three fields are untyped and read differently per method: store, event and transport context
 * for apply; start time, end time and context for subscribe.
 */
public final class LocalMediaSubscriber implements EventsDao.Callback, io.reactivex.ObservableOnSubscribe {
    public final Object first;

    public final Object second;

    public final Object third;
    public LocalMediaSubscriber(Object arg0, Object arg1, Object arg2) {
        this.first = arg0;
        this.second = arg1;
        this.third = arg2;
    }
    /**
     * Stores an event and its metadata, splitting large payloads into chunks (the event store's own
     * persist step). Returns the new event row id, or -1 when the store is full.
     */
    @Override
    public final Object apply(Object arg0) {
        SQLiteEventStore store = (SQLiteEventStore) this.first;
        EventInternal event = (EventInternal) this.second;
        TransportContext transportContext = (TransportContext) this.third;
        // The store reuses a matching context row or inserts one, keeps payloads up to its blob
        // limit inline and chunks larger ones into event_payloads, writes one event_metadata row
        // per entry, and reports CACHE_FULL (giving no event) once the store is full.
        PersistedEvent persisted = store.persist(transportContext, event);
        return persisted == null ? Long.valueOf(-1L) : Long.valueOf(persisted.getId());
    }
    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        Long first = (Long) this.first;
        Long second = (Long) this.second;
        Context context = (Context) this.third;
        try {
            Uri externalMediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri internalMediaUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            String[] projections = new String[]{"_id", "datetaken"};
            String selection = null;
            String[] selectArgs = null;
            // With no start time every image is listed. Otherwise only images whose datetaken lies
            // strictly between first and second are listed.
            if (first != null) {
                selection = "datetaken > ? and ? > datetaken";
                StringBuilder t = new StringBuilder();

                t.append(first);
                String str = "";
                t.append(str);
                StringBuilder sb3 = new StringBuilder();
                sb3.append(second);
                sb3.append(str);
                selectArgs = new String[]{t.toString(), sb3.toString()};
            }
            Cursor cursor = context.getContentResolver().query(externalMediaUri, projections, selection, selectArgs, "datetaken DESC");
            Cursor cursor2 = context.getContentResolver().query(internalMediaUri, projections, selection, selectArgs, "datetaken DESC");
            // The two results are concatenated, each sorted newest first, so the merged stream is
            // not sorted as a whole.
            MergeCursor mergeCursor = new MergeCursor(new Cursor[]{cursor, cursor2});
            int indexOf = mergeCursor.getColumnIndexOrThrow("_id");
            while (mergeCursor.moveToNext()) {
                long j = mergeCursor.getLong(indexOf);
                // Each id is resolved against the content URI of the store its row came from.
                Uri withAppendedId = ContentUris.withAppendedId(cursor != null && mergeCursor.getPosition() < cursor.getCount() ? externalMediaUri : internalMediaUri, j);
                emitter.onNext(withAppendedId.toString());
            }
            // Cursors are closed only after every id has been emitted.
            mergeCursor.close();
            cursor.close();
            cursor2.close();
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
