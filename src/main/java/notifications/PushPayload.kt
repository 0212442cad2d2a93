/*
 * Models the kinds of push notification content as subclasses of one base. The base holds the
 * channel and two optional URIs. Each subclass adds the text fields for its kind. Every subclass
 * except EmptyPayload posts to ALL_PUSH_NOTIFICATIONS. EmptyPayload has no channel and no URIs.
 */
package notifications

import android.net.Uri

abstract class PushPayload(
    val channel: PushChannel?,
    val uri: Uri?,
    val secondaryUri: Uri?
) {
    /**
     * Has a null channel and null URIs.
     */
    class EmptyPayload protected constructor() : PushPayload(null, null, null)
    class TitledPayload(
        uri: Uri?,
        secondaryUri: Uri?,
        val title: String,
        val text: String
    ) : PushPayload(PushChannel.ALL_PUSH_NOTIFICATIONS, uri, secondaryUri)
    class TextPayload(
        uri: Uri?,
        secondaryUri: Uri?,
        val text: String
    ) : PushPayload(PushChannel.ALL_PUSH_NOTIFICATIONS, uri, secondaryUri)
    class ActionPayload(
        uri: Uri?,
        secondaryUri: Uri?,
        val userName: String,
        val text: String
    ) : PushPayload(PushChannel.ALL_PUSH_NOTIFICATIONS, uri, secondaryUri)
    class LinkPayload(
        uri: Uri?,
        secondaryUri: Uri?,
        val text: String,
        val link: String
    ) : PushPayload(PushChannel.ALL_PUSH_NOTIFICATIONS, uri, secondaryUri)
    /**
     * Carries only a user name and no text field.
     */
    class MessagePayload(
        uri: Uri?,
        secondaryUri: Uri?,
        val userName: String,
    ) : PushPayload(PushChannel.ALL_PUSH_NOTIFICATIONS, uri, secondaryUri)
    class ReplyPayload(
        uri: Uri?,
        secondaryUri: Uri?,
        val userName: String,
        val text: String
    ) : PushPayload(PushChannel.ALL_PUSH_NOTIFICATIONS, uri, secondaryUri)
    /**
     * friends is nullable, so the payload can exist without a friends string.
     */
    class InvitePayload(
        uri: Uri?,
        secondaryUri: Uri?,
        val userName: String,
        val friends: String?
    ) : PushPayload(PushChannel.ALL_PUSH_NOTIFICATIONS, uri, secondaryUri)
    /**
     * Like TimedTextPayload, but with a separate title; pathId may be null.
     */
    class TimedCountPayload(
        uri: Uri?,
        secondaryUri: Uri?,
        val timestamp: Long,
        val title: String,
        val text: String,
        val pathId: Int?
    ) : PushPayload(PushChannel.ALL_PUSH_NOTIFICATIONS, uri, secondaryUri)
    class TimedTextPayload(
        uri: Uri?,
        secondaryUri: Uri?,
        val timestamp: Long,
        val text: String,
        val pathId: Int?
    ) : PushPayload(PushChannel.ALL_PUSH_NOTIFICATIONS, uri, secondaryUri)
    class SimplePayload(
        uri: Uri?,
        secondaryUri: Uri?,
        val text: String
    ) : PushPayload(PushChannel.ALL_PUSH_NOTIFICATIONS, uri, secondaryUri)
}
