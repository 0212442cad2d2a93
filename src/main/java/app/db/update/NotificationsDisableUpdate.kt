/*
 * Update that clears bit 0 of a user's enabledNotifications mask, leaving the other bits
 * unchanged.
 */
package app.db.update

import com.veldanix.wikilocandroid.data.model.UserDb

object NotificationsDisableUpdate : (UserDb) -> Unit by { db: UserDb ->
    db.enabledNotifications = db.enabledNotifications and 0x1.inv()
}
