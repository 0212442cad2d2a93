/*
 * Update function that copies both avatar URLs from a new avatar location onto a UserDb.
 */
package app.db.update

import com.veldanix.wikilocandroid.data.model.NewAvatarLocation
import com.veldanix.wikilocandroid.data.model.UserDb

class AvatarUpdate(
    val avatarLocation: NewAvatarLocation
):
    (UserDb) -> Unit by { db: UserDb ->
        db.avatar = avatarLocation.avatarUrl
        db.avatarMaster = avatarLocation.avatarMasterUrl
    }
