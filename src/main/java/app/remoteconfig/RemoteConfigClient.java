/*
 * Wraps the Firebase Remote Config pieces: installations, A/B testing, an executor, three config
 * caches, fetch and get handlers, and metadata. fetchIfCacheExpired starts a fetch through the
 * fetch handler and chains follow-up steps that run only on success. processActivatePutTask
 * handles the outcome of storing an activated container by clearing the fetched cache and
 * replacing the A/B experiments. parseJsonArray turns the experiment JSON into the string maps
 * that this replacement takes.
 */
package app.remoteconfig;

import app.callbacks2.ProviderFunctions;

import app.callbacks3.CallbackDispatcher;

import com.google.android.gms.tasks.Task;
import com.google.firebase.abt.AbtException;
import com.google.firebase.abt.FirebaseABTesting;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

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

    public final FirebaseInstallationsApi installations;
    public final FirebaseABTesting firebaseAbt;
    public final Executor executor;
    /**
     * Cleared once an activated container has been stored successfully.
     */
    public final ConfigCacheClient fetchedCache;
    public final ConfigCacheClient activatedCache;
    public final ConfigCacheClient defaultsCache;
    public final ConfigFetchHandler fetchHandler;
    public final ConfigGetParameterHandler getHandler;
    public final ConfigMetadataClient frcMetadata;

    public RemoteConfigClient(
            FirebaseInstallationsApi installations2,
            FirebaseABTesting firebaseAbt,
            Executor executor,
            ConfigCacheClient fetchedCache,
            ConfigCacheClient activatedCache,
            ConfigCacheClient defaultsCache,
            ConfigFetchHandler fetchHandler,
            ConfigGetParameterHandler getHandler,
            ConfigMetadataClient frcMetadata) {
        this.installations = installations2;
        this.firebaseAbt = firebaseAbt;
        this.executor = executor;
        this.fetchedCache = fetchedCache;
        this.activatedCache = activatedCache;
        this.defaultsCache = defaultsCache;
        this.fetchHandler = fetchHandler;
        this.getHandler = getHandler;
        this.frcMetadata = frcMetadata;
    }

    /**
     * Each array element must be a JSON object, else getJSONObject throws JSONException. Every key
     * becomes a map entry with its value read as a string, e.g. [{"id":"a"},{}] gives a list of
     * two maps, the second empty. An empty array yields an empty list.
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

    /**
     * Each onSuccessTask step runs only if the task before it succeeded; a failure skips the rest
     * and fails the returned task.
     */
    public final Task<Boolean> fetchIfCacheExpired() {
        // The fetch uses the stored minimum fetch interval in seconds. The continuation runs on
        // this client's executor, not on the thread that completed the fetch.
        return this.fetchHandler.fetch()
                .onSuccessTask(ProviderFunctions.NUMERIC_CONVERTER_2)
                .onSuccessTask(this.executor, new CallbackDispatcher(this, 5));
    }

    /**
     * Once the fetched container is activated, the fetched cache is cleared and the A/B
     * experiments are replaced by the activated ones; JSON and ABT errors are swallowed.
     */
    public boolean processActivatePutTask(Task<ConfigContainer> putTask) {
        // A failed put leaves both the fetched cache and the experiments untouched and reports
        // false.
        if (!putTask.isSuccessful()) {
            return false;
        }
        this.fetchedCache.clear();
        // With no result or no A/B testing instance, the experiment step is skipped but true is
        // still returned.
        if (putTask.getResult() != null && this.firebaseAbt != null) {
            try {
                this.firebaseAbt.replaceAllExperiments(parseJsonArray(putTask.getResult().getAbtExperiments()));
            } catch (JSONException | AbtException e) {
                // do nothing
            }
        }
        return true;
    }
}
