/*
 * Provides two callbacks, chosen by which constructor builds the instance. One upserts a transport
 * context's next request time in SQLite. The other turns favorite list memberships into their
 * lists, loads them with a timestamp and maps the loaded result through a dispatcher that also
 * holds the original memberships.
 */
package app.callbacks2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Two small callbacks sharing one class; {@link #kind} selects the one that runs.
 */
public final class UpdateTask implements EventsDao.Callback, io.reactivex.functions.Function {

    public final int kind;
    public final Object payload;
    public final long timeMs;

    /**
     * Builds the kind 0 callback: payload is the transport context and time the next request time.
     */
    public UpdateTask(long time, TransportContext payload) {
        this.kind = 0;
        this.timeMs = time;
        this.payload = payload;
    }

    /**
     * Builds the kind 1 callback: payload is the repository and time the timestamp passed to the
     * load call.
     */
    public UpdateTask(app.db.update.TrailListRepository userRepository2, long time) {
        this.kind = 1;
        this.payload = userRepository2;
        this.timeMs = time;
    }

    @Override
    public final Object apply(Object t2) {
        switch (kind) {
            case 0:
                long time = timeMs;
                TransportContext transportContext = (TransportContext) payload;
                SQLiteDatabase db = (SQLiteDatabase) t2;
                ContentValues values = new ContentValues();
                values.put("next_request_ms", Long.valueOf(time));
                // insert the row when there is none to update yet
                if (db.update("transport_contexts", values, "backend_name = ? and priority = ?", new String[]{transportContext.getBackendName(), String.valueOf(PriorityMapping.toInt(transportContext.getPriority()))}) < 1) {
                    values.put("backend_name", transportContext.getBackendName());
                    values.put("priority", Integer.valueOf(PriorityMapping.toInt(transportContext.getPriority())));
                    db.insert("transport_contexts", null, values);
                }
                return null;
            default:
                app.db.update.TrailListRepository userRepository2 = (app.db.update.TrailListRepository) payload;
                long timestamp = timeMs;
                List<membership.FavoriteListMembership> list = (List) t2;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userRepository2, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "favoriteListsMembership");
                // Each membership contributes its favorite list in the same order, and the list is
                // sized to the membership count.
                List list2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                for (membership.FavoriteListMembership membership : list) {
                    list2.add(membership.getFavoriteList());
                }
                app.db.update.FavoriteListsLoadCall loadCall = new app.db.update.FavoriteListsLoadCall(list2, userRepository2, timestamp);
                io.reactivex.Single single = io.reactivex.Single.fromCallable(loadCall);
                int i3 = 9;
                // The original memberships are handed to the dispatcher, so the result mapping can
                // use them alongside what the load returns.
                app.clicks.ListenerDispatcher listenerDispatcher = new app.clicks.ListenerDispatcher(list, i3);
                return single.map(listenerDispatcher);
        }
    }

}
