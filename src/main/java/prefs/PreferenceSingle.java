package prefs;

import android.content.SharedPreferences;

import com.veldanix.wikilocandroid.PreferencesHolder;

import java.util.concurrent.Callable;

/**
 * Kind 1 reads the version code of the last run from the app preferences and stores the current
 * one, giving both as a PreferencesHolder.VersionUpdate. A first run reads 0.
 */
public final class PreferenceSingle implements Callable<PreferencesHolder.VersionUpdate> {
    public final PreferencesHolder holder;
    public final int kind;

    public PreferenceSingle(PreferencesHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final PreferencesHolder.VersionUpdate call() {
        SharedPreferences preferences = holder.getPreferences();
        int previousVersionCode = preferences.getInt("prefsLastVersionCode", 0);
        PreferencesHolder.VersionUpdate versionUpdate = new PreferencesHolder.VersionUpdate(previousVersionCode, 1028);
        preferences.edit().putInt("prefsLastVersionCode", versionUpdate.getCurrentVersionCode()).apply();
        return versionUpdate;
    }
}
