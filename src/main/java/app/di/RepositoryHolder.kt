package app.di

import diagnostics.DiagnosticsCache
import errors.ErrorCache
import errors.ErrorLogger
import errors.ErrorStore
import org.koin.core.module.Module
import org.koin.dsl.module

class RepositoryHolder(): ModuleProvider() {
  /**
   * All the dependencies we want to inject with Koin
   */
  override
  /**
   * Singles here are built on first request, not when Koin starts.
   */
  val module: Module = module(createdAtStart = false, moduleDeclaration = RepositoryModuleDefinition)

  /**
   * Definition of how to satisfy all the dependencies when we ask for each type
   */
  companion object RepositoryModuleDefinition : (Module) -> Unit {
    override operator fun invoke(p1: Module) {
      p1.apply {
        // Factories build a new instance per request, while the two singles are shared.
        factory<DiagnosticsCache>(definition = DiagnosticsCacheFactory)

        factory<ErrorLogger>(definition = EmptyHandlerFactory)

        single<ErrorStore>(definition = HandlerSingleton)

        single<ErrorCache>(definition = CacheFactory)
      }
    }
  }
}
