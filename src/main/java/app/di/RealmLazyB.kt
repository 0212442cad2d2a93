package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder

// Passes the lazily opened Realm on as the parameters of a dependency lookup.
class RealmLazyB(
    val lazyRealm: Lazy<Realm>
) : () -> ParametersHolder {
    /**
     * Koin calls this when the lookup runs, building the parameters per lookup.
     */
    override fun invoke(): ParametersHolder {
        return KoinUtil.getRealm(lazyRealm)
    }
}
