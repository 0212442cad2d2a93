package app.di

import com.veldanix.wikilocandroid.data.upload.workmanager.helper.ImageScalingHelper
import org.koin.core.module.Module
import org.koin.dsl.module

class ImageScalingModuleHolder(): ModuleProvider() {
  /**
   * All the dependencies we want to inject with Koin
   */
  override
  val module: Module = module(createdAtStart = false, moduleDeclaration = ImageScalingModuleDefinition)

  /**
   * Definition of how to satisfy all the dependencies when we ask for each type
   */
  companion object ImageScalingModuleDefinition : (Module) -> Unit {
    override operator fun invoke(p1: Module) {
      p1.apply {
        // This is a factory, not a single, so every injection builds a new ImageScalingHelper and
        // nothing is created at startup.
        factory<ImageScalingHelper>(definition = ImageScalingHelperFactory)
      }
    }
  }
}
