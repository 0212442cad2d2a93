package app.di

import mappers.TrailMapper

internal object SimpleServiceFactory : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        // TrailMapper has no dependencies, so no scope lookup or parameter is needed.
        return TrailMapper()
    }
}
