package app.di

import app.preferences.PreferencesProvider
import app.settings.LocationModeSetting

internal object ContextDependentFactory : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        val p0 = o5.a_2.d(scope)
        val p1 = scope.a(PreferencesProvider::class, null, null) as PreferencesProvider
        // Takes o5.a_2.d(scope) first and the preferences provider second; keep that order.
        return LocationModeSetting(p0, p1)
    }
}
