/*
 * Holds a startup context and builds its eager instances, timing the build only when debug logging
 * is enabled.
 */
package startup

import app.util.AppUtils
import logging.LogLevel

/**
 * Holds the registry and creates its eager instances.
 */
class StartupLoader {
    val registry: StartupContext = StartupContext()

    /**
     * BindDefinitionsAction reads this when it runs, so it must be set before that call.
     */
    var eagerInstancesEnabled = true

    fun createEagerInstances() {
        registry.run {
            logger.info("create eager instances ...")
            // Both branches call eager.create once; the debug branch also logs the elapsed time.
            if (logger.isEnabled(LogLevel.DEBUG)) {
                val time = AppUtils.timeBlock {
                    eager.create()
                }.duration.toDouble()
                logger.debug("eager instances created in $time ms")
            } else {
                eager.create()
            }
        }
    }
}
