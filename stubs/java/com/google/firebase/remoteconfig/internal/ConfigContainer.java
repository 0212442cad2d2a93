package com.google.firebase.remoteconfig.internal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Firebase Remote Config's container of fetched values
 * (com.google.firebase:firebase-config), which the registry does not serve. It wraps the
 * container's JSON; toString gives that JSON, as the real one does.
 */
public class ConfigContainer {
    private final JSONObject json;

    public ConfigContainer(JSONObject json) {
        this.json = json;
    }

    /** Null when the container holds no experiments. */
    public JSONArray getAbtExperiments() {
        return json.optJSONArray("abt_experiments_key");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
