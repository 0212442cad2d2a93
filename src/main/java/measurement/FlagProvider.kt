package measurement

import flags.FlagConfig
import flags.FlagConfigs

/**
 * Holds the flag configuration in force; get() gives it, set() replaces it.
 */
class FlagProvider(@Volatile private var config: FlagConfig) {

    fun get(): FlagProvider = this

    fun set(config: FlagConfig) {
        this.config = config
    }

    fun secondaryFlag(): Boolean = config.secondaryFlag

    companion object {
        @JvmField
        val INSTANCE = FlagProvider(FlagConfigs.DEFAULT)
    }
}
