package app.remote

import com.veldanix.wikilocandroid.data.model.VeldanixConfig
import io.reactivex.Single
import mappers.ConfigMapper

/**
 * Fetches the app config from the server (logged or open API by login state).
 */
class ConfigRepository(
    private val serviceHub: ServiceHub,
    private val configMapper: ConfigMapper
) {
    fun getConfig(): Single<VeldanixConfig> =
        GetConfigCall(serviceHub).invoke().map { configMapper.map(it) }.toSingle()
}
