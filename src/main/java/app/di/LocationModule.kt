package app.di

import org.koin.core.module.Module
import org.koin.dsl.module
import android.location.LocationManager
import app.recording.HeadingMotionListener
import app.recording.PowerSaveComponents
import battery.BatteryReader
import org.koin.android.ext.koin.androidContext
import kotlin.Unit

class LocationModule : ModuleProvider() {
    override val module: Module =
        module(moduleDeclaration = LocationModuleDefinition)

    private object LocationModuleDefinition : Function1<Module, Unit> {
        override fun invoke(instanceRegistry: Module) {
            val m0 = instanceRegistry
            // All definitions here are Singleton kind, so each may be created eagerly.
            m0.single<LocationManager>(definition = LocationManagerFactory)
            // Singletons are also queued for eager creation when the module asks for it
            m0.single<HeadingMotionListener>(definition = LocationServiceSingleton)
            // Read by RecordingManager when a recording session starts and stops.
            m0.single<BatteryReader> { BatteryReader(androidContext()) }
            m0.single<PowerSaveComponents> { PowerSaveComponents(androidContext(), get()) }
        }
    }
}
