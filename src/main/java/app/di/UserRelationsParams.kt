/*
 * Packs a user-list request into Koin parameters.
 */
package app.di

import userlist.UserListType
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Ids that the given type does not use may stay null.
 */
class UserRelationsParams(
    private val type: UserListType,
    private val userId: Long?,
    private val trailId: Long?,
    private val photoId: Long?,
    private val realmProvider: Lazy<Realm>
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        // The order must match the destructuring in UserRelationsFactory: type, user id, trail id,
        // photo id, Realm.
        return parametersOf(
            type,
            userId,
            trailId,
            photoId,
            realmProvider
        )
    }
}
