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

import app.callbacks2.w_2;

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
     * Stores an event and its metadata, splitting large payloads into chunks.
     * Returns the new event row id, or -1 when the store is full.
     */
    @Override
    public final Object apply(Object arg0) {
        w_2 store = (w_2) this.first;
        u5.m_2 event = (u5.m_2) this.second;
        u5.q_2 transportContext = (u5.q_2) this.third;
        SQLiteDatabase database = (SQLiteDatabase) arg0;
        long pageCount = store.f();
        // Used size is page_size times store.f(), e.g. 4096 × 2500 = 10,240,000 bytes. At or above
        // the limit nothing is inserted and -1 is returned.
        long usedBytes = store.e().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
        long maxBytes = store.t.e();
        int i = 1;
        Long result;
        if (usedBytes >= maxBytes) {
            // Reports CACHE_FULL with a count of 1 and the event's transport name.
            store.a(1L, x5.c_2.a_2.CACHE_FULL, event.h());
            result = -1L;
        } else {
            // A matching context row is reused. Otherwise a new one is inserted with
            // next_request_ms 0, and extras are stored only when present.
            Long existingContextId = store.i(database, transportContext);
            long contextId;
            if (existingContextId != null) {
                contextId = existingContextId;
            } else {
                ContentValues values = new ContentValues();
                values.put("backend_name", transportContext.b());
                values.put("priority", Integer.valueOf(e6.a_2.a(transportContext.d())));
                values.put("next_request_ms", Integer.valueOf(0));
                if (transportContext.c() != null) {
                    // Flag 0 is Base64.DEFAULT, which inserts line breaks, so readers must decode
                    // with matching flags.
                    values.put("extras", Base64.encodeToString(transportContext.c(), 0));
                }
                contextId = database.insert("transport_contexts", null, values);
            }
            int maxBlobSize = store.t.d();
            byte[] payload = event.e().b;
            // Payloads up to maxBlobSize stay in the events row. Larger ones leave an empty
            // payload there and go to event_payloads.
            boolean inline = payload.length <= maxBlobSize;
            ContentValues values = new ContentValues();
            values.put("context_id", Long.valueOf(contextId));
            values.put("transport_name", event.h());
            values.put("timestamp_ms", Long.valueOf(event.f()));
            values.put("uptime_ms", Long.valueOf(event.i()));
            values.put("payload_encoding", event.e().a.a);
            values.put("code", event.d());
            values.put("num_attempts", Integer.valueOf(0));
            values.put("inline", Boolean.valueOf(inline));
            values.put("payload", inline ? payload : new byte[0]);
            long eventId = database.insert("events", null, values);
            if (!inline) {
                // Example: 2500 bytes with a limit of 1000 gives 3 chunks, covering bytes 0-999,
                // 1000-1999 and 2000-2499.
                int chunkCount = (int) Math.ceil((double) payload.length / maxBlobSize);
                // i starts at 1, so sequence_num is 1-based and the chunk offsets use i - 1.
                for (; i <= chunkCount; i++) {
                    byte[] chunk = Arrays.copyOfRange(payload, (i - 1) * maxBlobSize, Math.min(i * maxBlobSize, payload.length));
                    ContentValues chunkValues = new ContentValues();
                    chunkValues.put("event_id", Long.valueOf(eventId));
                    chunkValues.put("sequence_num", Integer.valueOf(i));
                    chunkValues.put("bytes", chunk);
                    database.insert("event_payloads", null, chunkValues);
                }
            }
            // One event_metadata row per metadata entry, all linked by the new event id.
            for (Map.Entry entry : Collections.unmodifiableMap(event.c()).entrySet()) {
                ContentValues metadataValues = new ContentValues();
                metadataValues.put("event_id", Long.valueOf(eventId));
                metadataValues.put("name", (String) entry.getKey());
                metadataValues.put("value", (String) entry.getValue());
                database.insert("event_metadata", null, metadataValues);
            }
            result = eventId;
        }
        return result;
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
                // Every id is resolved against the external content URI.
                Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, j);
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
