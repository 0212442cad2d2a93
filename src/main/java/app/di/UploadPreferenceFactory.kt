/*
 * Builds the upload preference from the VELDANIX preference file and a caller-supplied
 * Lazy<Realm>.
 */
package app.di

import app.preferences.PreferencesProvider
import app.settings.UploadPreference
import io.realm.Realm
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The first parameter must be a Lazy<Realm>, as RealmArgsProvider or RealmParamProvider produce.
 * It is passed on unforced, so building the preference does not itself open Realm.
 */
val UploadPreferenceFactory: (Scope, ParametersHolder) -> UploadPreference = { scope, params ->
    val (realmProvider: Lazy<Realm>) = params
    UploadPreference(
        scope.androidContext(),
        scope.get<PreferencesProvider>(PreferencesProvider::class, null, null)
            .getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX),
        realmProvider
    )
}
