package app.di

import android.location.LocationManager
import app.recording.HeadingMotionListener
import kotlin.Unit

class LocationModule : ModuleProvider() {
    override val module: co.a_2 =
        h3.g_2.L(LocationModuleDefinition)

    private object LocationModuleDefinition : Function1<co.a_2, Unit> {
        override fun invoke(instanceRegistry: co.a_2) {
            val m0 = instanceRegistry
            // Both definitions here are Singleton kind, so each result is kept and may be added to
            // m0.c.
            val m1 = al.c_2.e(
                zn.a_2(
                    fo.a_2.f,
                    LocationManager::class,
                    null,
                    LocationManagerFactory,
                    zn.c_2.Singleton
                ), m0
            )
            // Singletons are also queued for eager creation when the module asks for it
            if (m0.a) {
                m0.c.add(m1)
            }
            val m1_ = al.c_2.e(
                zn.a_2(
                    fo.a_2.f,
                    HeadingMotionListener::class,
                    null,
                    LocationServiceSingleton,
                    zn.c_2.Singleton
                ), m0
            )
            // Each singleton needs its own m0.a check; a definition copied without it is left out
            // of m0.c.
            if (m0.a) {
                m0.c.add(m1_)
            }
        }
    }
}
