package di.registry

import ao.b_2
import ao.c_2
import eo.a_2
import j5.t_2
import jm.b0_2
import java.util.UUID

/**
 * Holder for definitions
 */
class InstanceRegistry(val isDebug: Boolean = false) {

    /**
     * Equality and hashing rest only on this random id, so separate registries differ even with
     * identical contents.
     */
    private val uuid = UUID.randomUUID().toString()

    var definitions = HashSet<c_2<*>>()
    val factories = HashMap<String, b_2<*>>()
    val observers = HashSet<a_2>()
    val entries = ArrayList<Any>()

    fun register(factory: b_2<*>) {
        // Factories whose three key fields are equal map to the same path and collide.
        val path = b0_2.l(factory.a.b, factory.a.c, factory.a.a_5)
        addFactory(path, factory, allowOverride = false)
    }

    fun addFactory(mapping: String, factory: b_2<*>, allowOverride: Boolean) {
        // On a duplicate without allowOverride, t_2.S is called and the existing factory stays in
        // place.
        if (!allowOverride && factories.containsKey(mapping)) {
            t_2.S(factory, mapping)
        } else {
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
