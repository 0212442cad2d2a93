package mappers

import com.veldanix.dtomobile.responses.ConfigResponse
import com.veldanix.wikilocandroid.data.model.VeldanixConfig

/**
 * Maps the server's config answer to the stored config, stamped with the time it was fetched.
 */
class ConfigMapper {
    fun map(response: ConfigResponse): VeldanixConfig = VeldanixConfig(
        photoDetailsBatchPageSize = response.maxNumPhotoDetailFetch,
        trailAttributionExpirationMilliseconds = response.trailAttributionExpirationMilliseconds,
        lastUpdatedMillis = System.currentTimeMillis()
    )
}
