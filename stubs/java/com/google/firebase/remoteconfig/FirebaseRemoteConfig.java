package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.abt.FirebaseABTesting;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the registry
 * does not serve. There is no remote config server: fetches fail, and every value comes from the
 * in-app defaults set with setDefaultsAsync, else the static defaults.
 */
public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    /** The cache of activated values; null here, as nothing is ever fetched. */
    public ConfigCacheClient activatedConfigsCache;
    /** The cache of fetched values, cleared once they are activated; null here, as nothing is ever fetched. */
    public ConfigCacheClient fetchedConfigsCache;
    /** Null: A/B testing is not set up. */
    public FirebaseABTesting firebaseAbt;

    /** Each experiment of the array as a map of its keys to their string values. */
    public static List<Map<String, String>> toExperimentInfoMaps(JSONArray experimentsArray) throws JSONException {
        List<Map<String, String>> experimentInfoMaps = new ArrayList<>();
        for (int i = 0; i < experimentsArray.length(); i++) {
            Map<String, String> experimentInfo = new HashMap<>();
            JSONObject experiment = experimentsArray.getJSONObject(i);
            Iterator<String> keyIterator = experiment.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                experimentInfo.put(key, experiment.getString(key));
            }
            experimentInfoMaps.add(experimentInfo);
        }
        return experimentInfoMaps;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Values are kept as strings: byte arrays as their text, anything else by toString(). */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            Object value = entry.getValue();
            defaults.put(entry.getKey(), value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value));
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new FirebaseRemoteConfigException("No remote config server is available"));
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String value = defaults.get(key);
        if (value != null) {
            return new Value(value, VALUE_SOURCE_DEFAULT);
        }
        return new Value(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC);
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String value;
        private final int source;

        Value(String value, int source) {
            this.value = value;
            this.source = source;
        }

        @Override
        public boolean asBoolean() {
            if (source == VALUE_SOURCE_STATIC) {
                return DEFAULT_VALUE_FOR_BOOLEAN;
            }
            String trimmed = value.trim().toLowerCase();
            if (trimmed.matches("^(1|true|t|yes|y|on)$")) {
                return true;
            }
            if (trimmed.matches("^(0|false|f|no|n|off|)$")) {
                return false;
            }
            throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
        }

        @Override
        public String asString() {
            return source == VALUE_SOURCE_STATIC ? DEFAULT_VALUE_FOR_STRING : value;
        }

        @Override
        public int getSource() {
            return source;
        }
    }
}
