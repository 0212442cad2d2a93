/*
 * Keeps Koin instance factories in a map keyed by an index string built from each definition's
 * primary type, qualifier and scope qualifier. register derives that key and delegates to
 * addFactory, which rejects a second factory under the same key unless override is allowed.
 * Equality rests on a random per-instance id.
 */
package di.registry

import java.util.UUID
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.indexKey
import org.koin.core.instance.InstanceFactory
import org.koin.core.error.DefinitionOverrideException
import org.koin.core.qualifier.Qualifier

/**
 * Holder for definitions
 */
class InstanceRegistry(val isDebug: Boolean = false) {

    /**
     * Random per instance, so in practice two registries compare equal only when they are the same
     * object, and hashCode stays stable for the registry's lifetime.
     */
    private val uuid = UUID.randomUUID().toString()

    var definitions = HashSet<BeanDefinition<*>>()
    val factories = HashMap<String, InstanceFactory<*>>()
    val observers = HashSet<Qualifier>()
    val entries = ArrayList<Any>()

    fun register(factory: InstanceFactory<*>) {
        val path = indexKey(factory.beanDefinition.primaryType, factory.beanDefinition.qualifier, factory.beanDefinition.scopeQualifier)
        addFactory(path, factory, allowOverride = false)
    }

    fun addFactory(mapping: String, factory: InstanceFactory<*>, allowOverride: Boolean) {
        // A duplicate without allowOverride throws, and the existing factory stays in place.
        if (!allowOverride && factories.containsKey(mapping)) {
            throw DefinitionOverrideException("Already existing definition for ${factory.beanDefinition} at $mapping")
        } else {
            // With allowOverride true, a factory already under this key is replaced without error.
            factories[mapping] = factory
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (this::class != other::class) return false
        other as InstanceRegistry
        if (uuid != other.uuid) return false
        return true
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }
}
