package app.di

import app.repository.ConfigRepository.RealmConfigRepository

internal object ScopedNavigatorFactory : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        // First definition parameter
        val p0 = params.a(0, hj.d_2::class) as hj.d_2
        // The repository is built from the caller-supplied hj.d_2, so callers must pass one.
        return RealmConfigRepository(p0)
    }
}
