/*
 * Turns the data of a received push message into a PushPayload and chooses the payload type from
 * the numeric event ID. Type 0 is built from title and body alone. Every other known type reads
 * named fields from a JSON parameters string and carries the message's image and deeplink URIs.
 * Missing or malformed input surfaces as an exception thrown out of parse, which leaves the caller
 * to decide how to report it.
 */
package com.veldanix.wikilocandroid.notification.push

import android.net.Uri
import notifications.PushPayload
import notifications.PushPayload.ActionPayload
import notifications.PushPayload.InvitePayload
import notifications.PushPayload.LinkPayload
import notifications.PushPayload.MessagePayload
import notifications.PushPayload.ReplyPayload
import notifications.PushPayload.SimplePayload
import notifications.PushPayload.TextPayload
import notifications.PushPayload.TimedCountPayload
import notifications.PushPayload.TimedTextPayload
import notifications.PushPayload.TitledPayload
import notifications.RemoteMessageData
import org.json.JSONObject

class RemoteMessageParser {
    private fun parseOptionalUri(rawUri: String?) = if (rawUri != null) Uri.parse(rawUri) else null

    /**
     * Unlike the image URL, the link is mandatory for payloads that use it: a null link throws
     * IllegalArgumentException with this message.
     */
    private fun parseDeeplink(rawUri: String?): Uri {
        return requireNotNull(rawUri?.let { Uri.parse(it) }) {
            "the deeplink of the received remote message is null"
        }
    }

    /**
     * JSONObject.getString throws JSONException when the key is absent, so any missing required
     * field fails the whole parse.
     */
    private fun getStringParameter(parameters: JSONObject, parameter: EventParameter): String =
        parameters.getString(parameter.key)

    fun parse(remoteMessageData: RemoteMessageData): PushPayload {
        val imageUrl = parseOptionalUri(remoteMessageData.imageUrl)
        // Lazy, so the link is parsed, and required, only by branches that pass it, and a type 0
        // message without a link still parses; NONE is enough because the value lives only inside
        // this call.
        val deeplink by lazy(LazyThreadSafetyMode.NONE) {
            parseDeeplink(remoteMessageData.link)
        }

        val eventId = remoteMessageData.eventId ?: throw EmptyEventIdException(remoteMessageData)
        // A non-numeric ID throws NumberFormatException; for example, eventId "8" selects
        // ReplyPayload below.
        val eventType = Integer.parseInt(eventId)

        if (eventType == 0) {
            // Type 0 returns before parameters are read, so it needs neither parameters nor a
            // link; an absent title or body becomes an empty string.
            return TitledPayload(imageUrl, Uri.EMPTY, remoteMessageData.title.orEmpty(), remoteMessageData.body.orEmpty())
        }

        val parameters =
            JSONObject(remoteMessageData.parameters ?: throw EmptyParametersException(remoteMessageData))

        // Example: type 2 with parameters {"commenterName":"A","trailName":"T"} gives
        // ActionPayload(imageUrl, deeplink, "A", "T"); IDs 5, 6 and anything above 11 fall to the
        // else branch.
        return when (eventType) {
            1 -> TextPayload(imageUrl, deeplink, getStringParameter(parameters, EventParameter.FOLLOWER_NAME))
            2 -> ActionPayload(
                imageUrl,
                deeplink,
                getStringParameter(parameters, EventParameter.COMMENTER_NAME),
                getStringParameter(parameters, EventParameter.TRAIL_NAME),
            )
            3 -> LinkPayload(
                imageUrl,
                deeplink,
                getStringParameter(parameters, EventParameter.COMMENTER_NAME),
                getStringParameter(parameters, EventParameter.TRAIL_NAME),
            )
            4 -> SimplePayload(imageUrl, deeplink, getStringParameter(parameters, EventParameter.USER_NAME))
            7 -> MessagePayload(imageUrl, deeplink, getStringParameter(parameters, EventParameter.TRAIL_NAME))
            8 -> ReplyPayload(
                imageUrl,
                deeplink,
                getStringParameter(parameters, EventParameter.USER_NAME),
                getStringParameter(parameters, EventParameter.TRAIL_NAME),
            )
            9 -> InvitePayload(
                imageUrl,
                deeplink,
                getStringParameter(parameters, EventParameter.COMMENTER_NAME),
                getStringParameter(parameters, EventParameter.TRAIL_NAME),
            )
            10 -> TimedCountPayload(
                imageUrl,
                deeplink,
                parameters.getLong(EventParameter.TRAIL_ID.key),
                getStringParameter(parameters, EventParameter.TRAIL_NAME),
                getStringParameter(parameters, EventParameter.USER_NAME),
                try {
                    parameters.getInt(EventParameter.CLAPS_COUNT.key)
                } catch (ignore: Exception) {
                    null
                },
            )
            11 -> TimedTextPayload(
                imageUrl,
                deeplink,
                parameters.getLong(EventParameter.IMAGE_ID.key),
                getStringParameter(parameters, EventParameter.USER_NAME),
                try {
                    parameters.getInt(EventParameter.CLAPS_COUNT.key)
                } catch (ignore: Exception) {
                    null
                },
            )
            else -> throw UnknownEventTypeException(eventType)
        }
    }

    /**
     * Maps each payload field to its key in the parameters JSON.
     */
    private enum class EventParameter(val key: String) {
        FOLLOWER_NAME("followerName"),
        COMMENTER_NAME("commenterName"),
        TRAIL_NAME("trailName"),
        TRAIL_ID("trailId"),
        IMAGE_ID("imageId"),
        USER_NAME("userName"),
        CLAPS_COUNT("nClaps"),
        DISTANCE("distance"),
    }

    /**
     * These exceptions are private, so callers can catch them only as Exception.
     */
    private class UnknownEventTypeException(eventId: Int) : Exception(
        "the received event ID does not match any known event type; eventId=$eventId",
    )
    private class EmptyParametersException(data: RemoteMessageData) : Exception(
        "no parameters were sent in the received remote message, remoteMessageData=$data",
    )
    private class EmptyEventIdException(data: RemoteMessageData) : Exception(
        "no event ID was sent in the received remote message, remoteMessageData=$data",
    )
}
