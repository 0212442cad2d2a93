/*
 * Update that sets a trail's favorite flag to the value given at construction.
 */
package app.db.update

import com.veldanix.wikilocandroid.data.model.TrailDb

class TrailFavoriteUpdate(
    val favorite: Boolean
):
    (TrailDb) -> Unit by { db: TrailDb ->
        db.favorite = favorite
    }
