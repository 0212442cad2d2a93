package app.di

import app.trail.detail.TrailDetailViewModel

internal object StringArgViewModelFactory : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        // First definition parameter
        val p0 = params.a(0, String::class) as String
        // Parameter 0 must be a non-null String, or the cast throws.
        return TrailDetailViewModel(p0)
    }
}
