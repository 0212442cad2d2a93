package app.di

import app.repository.TrailAttributionStore.TrailAttributionRealmStore

internal object FeatureFactoryB : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        // First definition parameter
        val p0 = params.a(0, hj.d_2::class) as hj.d_2
        // No scope lookups; everything the store needs arrives as parameter 0.
        return TrailAttributionRealmStore(p0)
    }
}
