package marker

/**
 * A named token, compared by identity; toString gives its name.
 */
class Marker(@JvmField val name: String) {
    override fun toString(): String = name
}
