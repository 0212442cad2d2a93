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
            // All definitions here are Singleton kind, so each may be created eagerly.
            instanceRegistry.single<LocationManager>(definition = LocationManagerFactory)
            // Singletons are also queued for eager creation when the module asks for it
            instanceRegistry.single<HeadingMotionListener>(definition = HeadingMotionListenerDefinition)
            // Read by RecordingManager when a recording session starts and stops.
            instanceRegistry.single<BatteryReader> { BatteryReader(androidContext()) }
            instanceRegistry.single<PowerSaveComponents> { PowerSaveComponents(androidContext(), get()) }
        }
    }
}
