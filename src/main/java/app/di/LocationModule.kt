package app.di

import org.koin.core.module.Module
import org.koin.dsl.module
import android.location.LocationManager
import app.recording.HeadingMotionListener
import kotlin.Unit

class LocationModule : ModuleProvider() {
    override val module: Module =
        module(moduleDeclaration = LocationModuleDefinition)

    private object LocationModuleDefinition : Function1<Module, Unit> {
        override fun invoke(instanceRegistry: Module) {
            val m0 = instanceRegistry
            // Both definitions here are Singleton kind, so each may be created eagerly.
            m0.single<LocationManager>(definition = LocationManagerFactory)
            // Singletons are also queued for eager creation when the module asks for it
            m0.single<HeadingMotionListener>(definition = LocationServiceSingleton)
        }
    }
}
