package flags

/**
 * A flag configuration: whether the secondary flag is on.
 */
class FlagConfig(@JvmField val secondaryFlag: Boolean)
