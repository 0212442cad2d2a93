/*
 * Pairs a favorite list with a flag marking trail membership.
 */
package membership

import com.veldanix.wikilocandroid.data.model.TrailListDb

data class FavoriteListMembership(
    val favoriteList: TrailListDb,
    val isTrailMember: Boolean
)
