package notificationmodel

/** The notification settings screen's view model: its events carry the message the screen shows. */
class NotificationSettingsViewModel {

    sealed class Event(val message: String) {
        /** The settings were loaded. */
        class Loaded(message: String) : Event(message)

        /** The setting at position itemId was switched to enabled. */
        class ItemUpdated(val itemId: Int, val enabled: Boolean, message: String) : Event(message)

        /** Loading the settings failed. */
        class LoadFailed(message: String) : Event(message)
    }
}
