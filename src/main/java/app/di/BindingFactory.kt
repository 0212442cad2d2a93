package app.di

import app.repository.OfflineMapStore.OfflineMapRealmStore

internal object BindingFactory : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        // First definition parameter
        val p0 = params.a(0, hj.d_2::class) as hj.d_2
        // The offline map store needs parameter 0 as a non-null hj.d_2.
        return OfflineMapRealmStore(p0)
    }
}
