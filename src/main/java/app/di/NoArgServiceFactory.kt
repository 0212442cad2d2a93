package app.di

import mappers.ConfigMapper

internal object NoArgServiceFactory : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        // Ignores both scope and params; each call returns a new ConfigMapper.
        return ConfigMapper()
    }
}
