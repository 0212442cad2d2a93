package app.di

import diagnostics.DiagnosticsCache
import app.logging.TinylogLoggers
import errors.ErrorLogger
import logging.DebugErrorLogger
import org.koin.core.module.Module
import org.koin.dsl.binds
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
        // Factories build a new instance per request.
        factory<DiagnosticsCache>(definition = DiagnosticsCacheFactory)

        factory<ErrorLogger>(definition = ErrorLoggerFactory) binds arrayOf(logging.ErrorLogger::class)

        // The upload workers' logger while the debug upload log flag is on: the app's error
        // logger, with each line also written to the "UPLOAD" log like the GPS and elevation logs.
        factory<DebugErrorLogger> {
          val errorLogger = get<ErrorLogger>()
          object : DebugErrorLogger, logging.ErrorLogger by errorLogger {
            override fun log(text: String) {
              TinylogLoggers.getLogger("UPLOAD").info(text)
              errorLogger.log(text)
            }
          }
        }
      }
    }
  }
}
