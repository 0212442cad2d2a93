/*
 * A callable that loads the given definitions into the loader's registry, passing along the
 * loader's eager-instance flag.
 */
package startup

import di.registry.InstanceRegistry

class BindDefinitionsAction(
    private val loader: StartupLoader,
    private val definitions: List<InstanceRegistry>,
) : () -> Unit {
    override fun invoke() {
        loader.registry.loadDefinitions(definitions, loader.eagerInstancesEnabled)
    }
}
