/*
 * Maps user DTOs to new UserDb records: toBasicUserDb copies the identity, avatar and organisation
 * fields from a UserItem, and toUserDb builds on that with a card's follow, mute and profile data.
 */
package mappers

import com.veldanix.dtomobile.UserCard
import com.veldanix.dtomobile.UserItem
import com.veldanix.wikilocandroid.data.model.UserDb

internal class UserMapper(
    private val trailListMapper: TrailListMapper
){

    /**
     * A card can be passed to toBasicUserDb because it is a UserItem, so the basic fields are set
     * first and then extended.
     */
    fun toUserDb(card: UserCard): UserDb {
        val userDb = toBasicUserDb(card)
        userDb.following = card.isFollowing
        userDb.followsMe = card.isFollowsMe
        userDb.setMuted(card.isMuted)
        userDb.about = card.about
        userDb.memberSince = card.memberSince
        return userDb
    }

    fun toBasicUserDb(item: UserItem): UserDb =
        UserDb().apply {
            id = item.id
            name = item.name
            avatar = item.avatar
            avatarMaster = item.avatarMaster
            org = item.isOrg
        }
}
