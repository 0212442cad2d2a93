package mappers

import com.veldanix.dtomobile.FavoriteListItem
import com.veldanix.wikilocandroid.data.model.TrailListDb

/**
 * Maps the favourite lists of a user detail through the trail list mapper.
 */
class FavoriteListMapper(private val trailListMapper: TrailListMapper) {
    fun map(item: FavoriteListItem): TrailListDb = trailListMapper.toTrailListDb(item)
}
