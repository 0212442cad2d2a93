package app.remoteconfig;

import app.callbacks2.ProviderFunctions;

import app.callbacks3.CallbackDispatcher;

import bb.g_2;

import g8.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigClient {

    public final qa.d_2 installations;
    public final x9.b_2 analytics;
    public final Executor executor;
    public final bb.c_2 fetchedCache;
    public final bb.c_2 activatedCache;
    public final bb.c_2 defaultsCache;
    public final com.google.firebase.remoteconfig.internal.a_2 metadata;
    public final g_2 fetchClient;
    public final com.google.firebase.remoteconfig.internal.b_2 realtimeHandler;

    public RemoteConfigClient(
            qa.d_2 installations2,
            x9.b_2 analytics,
            Executor executor,
            bb.c_2 fetchedCache,
            bb.c_2 activatedCache,
            bb.c_2 defaultsCache,
            com.google.firebase.remoteconfig.internal.a_2 metadata,
            g_2 fetchClient,
            com.google.firebase.remoteconfig.internal.b_2 realtimeHandler) {
        this.installations = installations2;
        this.analytics = analytics;
        this.executor = executor;
        this.fetchedCache = fetchedCache;
        this.activatedCache = activatedCache;
        this.defaultsCache = defaultsCache;
        this.metadata = metadata;
        this.fetchClient = fetchClient;
        this.realtimeHandler = realtimeHandler;
    }

    /**
     * Builds one map per JSON object, keeping array order; an empty array gives an empty list, and
     * a non-object element throws JSONException.
     */
    public static List<Map<String, String>> parseJsonArray(JSONArray array) throws JSONException {
        List<Map<String, String >> out = new ArrayList<Map<String, String>>();
        for (int i = 0; i < array.length(); i++) {
            Map<String, String> elem = new HashMap<>();
            JSONObject obj = array.getJSONObject(i);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                elem.put(key, obj.getString(key));
            }
            out.add(elem);
        }
        return out;
    }

    public final h_2<Boolean> fetchIfCacheExpired() {
        // Uses the stored interval in seconds, or a_2.i when none has been stored.
        long minimumFetchInterval = this.metadata.g.a.getLong(
                "minimum_fetch_interval_in_seconds",
                com.google.firebase.remoteconfig.internal.a_2.i );
        // The continuation runs on this client's executor, not on the thread that completed the
        // fetch.
        return this.metadata.e.b().k(
                this.metadata.c,
                new bb.e(this.metadata, minimumFetchInterval))
                .r(ProviderFunctions.NUMERIC_CONVERTER_2)
                .s(this.executor, new CallbackDispatcher(this, 5));
    }
}
