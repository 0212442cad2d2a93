/*
 * Update that marks a user as no longer muted.
 */
package app.db.update

import com.veldanix.wikilocandroid.data.model.UserDb

object UserUnmuteUpdate : (UserDb) -> Unit by { db: UserDb ->
    db.setMuted(false)
}
