/*
 * Registers factory bindings for WorkManager and three upload schedulers in one Koin module, built
 * when the holder is constructed.
 */
package app.di

import app.diagnostics.upload.DiagnosticsUploadScheduler
import app.realm.UploadScheduler
import app.terrain.TerrainUploadScheduler
import androidx.work.WorkManager
import org.koin.core.module.Module

class KoinModuleHolder : ModuleProvider() {
	object ModuleDefinitions : (Module) -> Unit {
		override operator fun invoke(module: Module) {
			// These are factories, so every lookup runs the definition again and returns a new
			// instance.
			module.factory<WorkManager>(definition = TaskExecutorDefinition)
			module.factory<UploadScheduler>(definition = UploadSchedulerDefinition)
			module.factory<TerrainUploadScheduler> {
				TerrainUploadScheduler(get())
			}
			module.factory<DiagnosticsUploadScheduler> {
				DiagnosticsUploadScheduler(get())
			}
		}
	}

	/**
	 * This is evaluated at construction, so each KoinModuleHolder holds its own Module.
	 */
	override val module: Module =
		KoinUtil.createModule(ModuleDefinitions)
}
