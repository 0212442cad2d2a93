package app.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

/**
 * The app's Koin container: the Android context and every module of app.di.
 */
object KoinModules {

    @JvmStatic
    fun all(): List<Module> = listOf(
        ModuleHolder().module,
        AppModule().module,
        ApiModule().module,
        TrailModule().module,
        LocationModule().module,
        NetworkModule().module,
        RepositoryHolder().module,
        AppModuleHolder().module,
        CoreModuleHolder().module,
        KoinModuleHolder().module,
        ImageScalingModuleHolder().module,
    )

    /**
     * Not started yet: the caller registers it (GlobalContext.startKoin), which also creates the
     * eager instances.
     */
    @JvmStatic
    fun create(context: Context): KoinApplication = koinApplication {
        androidContext(context)
        modules(all())
    }
}
