/*
 * Receives push messages and new tokens from Firebase, stores each token, and shows a notification
 * only when the message is addressed to the user who is currently logged in. Message data is
 * copied into a RemoteMessageData and checked against the last user ID, then parsed and handed to
 * the notifier. Every failure along the way is logged instead of thrown.
 */
package com.veldanix.wikilocandroid.notification.push

import app.sync2.LoggedUserProvider
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.veldanix.wikilocandroid.VeldanixApp
import logging.ErrorLogger
import notifications.FirebaseTokenStore
import notifications.PushNotifier
import notifications.RemoteMessageData
import koin.KoinComponent
import org.koin.core.component.get

class VeldanixFirebaseMessagingService : FirebaseMessagingService(), KoinComponent {
    private val errorReporter by lazy { get<ErrorLogger>() }
    private val messageParser by lazy { RemoteMessageParser() }
    private val messageHandler by lazy { get<PushNotifier>() }

    init {
        // Runs in the constructor, so app setup happens before Firebase calls any callback on this
        // service.
        VeldanixApp.initApp(this)
    }

    override fun onNewToken(token: String) {
        get<FirebaseTokenStore>().saveToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data

        // Only string entries of the data map are used; absent keys become null fields.
        val userIdRaw = data["userId"]
        val remoteMessageData = RemoteMessageData(
            userId = userIdRaw,
            title = data["title"],
            body = data["body"],
            imageUrl = data["imageUrl"],
            link = data["link"],
            eventId = data["eventId"],
            parameters = data["parameters"],
        )

        fun startNotifierFlow() {
            // A separate try logs parse and display failures, such as a bad event ID or a missing
            // parameter, with their own exception.
            try {
                messageParser
                    .parse(remoteMessageData)
                    .also(messageHandler::loadImageAndShow)
            } catch (e: Exception) {
                errorReporter.logError(e)
            }
        }

        try {
            if (userIdRaw == null) {
                throw MissingUserIdException(remoteMessageData)
            }
            val loggedUserId = LoggedUserProvider.getLastUserId()
            // A non-numeric userId throws NumberFormatException here, and the outer catch logs it.
            val recipientId = userIdRaw.toLong()
            when {
                // A last user ID of 0 raises NoLoggedUserException. For example, a message for
                // user 42 while user 7 is logged in is logged as a mismatch and shown to no one.
                loggedUserId == 0L -> throw NoLoggedUserException(recipientId)
                loggedUserId != recipientId -> throw UserIdMismatchException(recipientId, loggedUserId)
                else -> startNotifierFlow()
            }
        } catch (e: Exception) {
            errorReporter.logError(e)
        }
    }

    private class MissingUserIdException(remoteMessageData: RemoteMessageData) : Exception("$remoteMessageData")
    private class UserIdMismatchException(recipientId: Long, loggedUserId: Long) : Exception(
        "the notification recipient ID is not consistent with the " +
            "logged-in user ID; recipientId=$recipientId, loggedUserId=$loggedUserId",
    )
    private class NoLoggedUserException(recipientId: Long) : Exception(
        "a push notification was received for recipientId=$recipientId, but no user is currently logged in",
    )
}
