package flags

/**
 * The stock flag configurations.
 */
object FlagConfigs {
    /** The secondary flag is off unless a configuration says otherwise. */
    @JvmField
    val DEFAULT = FlagConfig(false)
}
