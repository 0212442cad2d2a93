package com.google.firebase.remoteconfig.internal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;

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

    /** The time of the fetch that gave this container (epoch when none is recorded). */
    public Date getFetchTime() {
        return new Date(json.optLong("fetch_time_key"));
    }

    /** An empty array when the container holds no experiments. */
    public JSONArray getAbtExperiments() {
        JSONArray experiments = json.optJSONArray("abt_experiments_key");
        return experiments != null ? experiments : new JSONArray();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
