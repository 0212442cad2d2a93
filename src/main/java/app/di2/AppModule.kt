package app.di2

import android.app.Application
import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.binds

class AppModule(private val context: Context) : (Module) -> Unit {
    /**
     * Registers one singleton, so every Context or Application lookup returns that same instance.
     */
    override fun invoke(module: Module) {
        // the application singleton is also resolvable as Context and Application
        module.single<Application>(definition = ApplicationProvider(context)) binds arrayOf(
            Context::class,
            Application::class
        )
    }
}
