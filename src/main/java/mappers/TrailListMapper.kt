/*
 * Turns a favorite-list item into a new TrailListDb of type favorites, copying its identity,
 * owner, visibility and trail count.
 */
package mappers

import com.veldanix.dtomobile.FavoriteListItem
import com.veldanix.wikilocandroid.data.model.TrailListDb

class TrailListMapper {

    fun toTrailListDb(item: FavoriteListItem): TrailListDb {
        return TrailListDb().apply {
            type = TrailListDb.Type.favorites
            id = item.id
            name = item.name
            userId = item.userId
            // Only an explicit false makes the list private.
            public = !(item.public == false) // true if null
            // count gets the toInt conversion, while countTotalTrails receives the original value
            // unchanged.
            count = item.count.toInt()
            countTotalTrails = item.count
        }
    }

}
