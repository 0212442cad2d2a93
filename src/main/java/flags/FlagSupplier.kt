package flags

/**
 * Gives the current value of a flag.
 */
interface FlagSupplier {
    fun get(): Any?
}
