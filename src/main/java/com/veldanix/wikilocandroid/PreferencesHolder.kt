/*
 * Exposes the VELDANIX preference file from the given provider; VersionUpdate pairs previous and
 * current version codes, with current defaulting to 1028.
 */
package com.veldanix.wikilocandroid

import app.preferences.PreferencesProvider

class PreferencesHolder(sharedPreferencesFactory: PreferencesProvider) {
    data class VersionUpdate(val previousVersionCode: Int, val currentVersionCode: Int = 1028)

    val preferences = sharedPreferencesFactory.getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX)
}
