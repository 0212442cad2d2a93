/*
 * Builds and posts notifications for push payloads. loadImageAndShow is the entry point when the
 * payload carries an image URI: it fetches the image and, through NotificationImageCallback, ends
 * in showNotification. showNotification can also be called directly with a bitmap or null. It
 * derives the tap intent, title and body from the payload's concrete type, then picks an id: an
 * active notification for the same timed item is replaced, and otherwise the shared counter in
 * NotificationIdGenerator supplies a fresh id. The counter is seeded once, when the notifier is
 * constructed, from the notifications the system still shows.
 */
package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.utils.url.VeldanixURLParser
import com.veldanix.wikilocandroid.view.activities.MainActivity
import app.activity.feed.ContentItem
import app.activity.feed.PhotoItem
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger
import notifier.BaseNotifier
import util.PendingIntentUtils

class PushNotifier(context: Context) : BaseNotifier(context) {

    /**
     * Hands out notification ids that start past those the system is showing at seeding time. The
     * AtomicInteger lets callers on different threads, such as image callbacks, take ids without
     * handing out the same one twice.
     */
    class NotificationIdGenerator(manager: NotificationManager) {
        companion object {
            const val fixedId = 10000
        }

        val counter: AtomicInteger

        init {
            var nextAvailableId = fixedId
            // activeNotifications needs API 23, so on older versions the counter starts at fixedId
            // without looking at what is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // continue after the highest id still shown, never below fixedId
                val allTakenIds = manager.activeNotifications.map { it.id }
                // Example: shown ids 42 and 10003 give a max of 10003, so the first
                // incrementAndGet returns 10004. Shown id 42 alone gives 42, which is raised to
                // 10000, so the first id is 10001. No shown notifications give null, which also
                // falls back to 10000.
                val maxId = allTakenIds.maxOrNull()
                nextAvailableId = maxId ?: fixedId
                if (nextAvailableId < fixedId) nextAvailableId = fixedId
            }
            counter = AtomicInteger(nextAvailableId)
        }
    }

    /**
     * Seeded only here, at construction; after that, new ids come from the counter alone.
     */
    val idGenerator = NotificationIdGenerator(notificationManager)

    /**
     * Registers the single channel used for all push notifications. NotificationChannel exists
     * from API 26, and on those versions the channel's sound, vibration and lights govern alerts.
     * The system keeps a channel's sound and importance as first created, so changing them here
     * does not reach installs that already have this channel id.
     */
    override fun createChannel() {
        val allChannel = PushChannel.ALL_PUSH_NOTIFICATIONS
        val channel = NotificationChannel(allChannel.channelId,
                context.getString(allChannel.nameId),
                allChannel.importance)
        channel.apply {
            description = context.getString(allChannel.descriptionId)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), this@PushNotifier.audioAttributes)
            enableVibration(true)
            enableLights(true)
        }
        notificationManager.createNotificationChannel(channel)
    }

    fun showNotification(message: PushPayload, image: Bitmap?) {
        // The tap intent opens MainActivity. FLAG_ACTIVITY_NEW_TASK is needed because the pending
        // intent starts the activity from outside any activity.
        val intent = Intent(context, MainActivity::class.java).let {
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            // Data is set only when secondaryUri differs from Uri.EMPTY. For the two timed
            // payloads it is then parsed, so data that was never set reaches the parser as null.
            if (Uri.EMPTY != message.secondaryUri) {
                it.data = message.secondaryUri
            }
            // Timed payloads also mark the intent to open under the profile. When the parsed link
            // is a ContentItem (count payload) or PhotoItem (text payload), data is replaced by a
            // URI built from that item's id fields; any other parse result keeps the original
            // data.
            if (message is PushPayload.TimedCountPayload) {
                it.putExtra("extraOpenUnderProfile", true)
                when (val target = VeldanixURLParser(context).parse(it.data)) {
                    is ContentItem -> {
                        it.data = Uri.parse("https://www.trails.example/peopleClapped?trailId=${target.id}")
                    }
                    else -> Unit
                }
            } else if (message is PushPayload.TimedTextPayload) {
                it.putExtra("extraOpenUnderProfile", true)
                when (val target = VeldanixURLParser(context).parse(it.data)) {
                    is PhotoItem -> {
                        it.data = Uri.parse("https://www.trails.example/peopleClapped?trailId=${target.id}&photoId=${target.userId}")
                    }
                    else -> Unit
                }
            }
            it
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, intents that match by action, data and
        // component share one PendingIntent, and its extras are overwritten by the newest post.
        // Intents with different data stay separate.
        val pendingIntent = PendingIntentUtils.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Branches are tested in order, so a payload matching several types takes the first one. A
        // type matching none throws NoWhenBranchMatchedException before anything is posted.
        val notificationTitle = if (message is PushPayload.TitledPayload) {
            message.title
        } else if (message is PushPayload.TextPayload) {
            context.getString(R.string.pushNotification_newFollower_title)
        } else if (message is PushPayload.ActionPayload) {
            context.getString(R.string.pushNotification_trailCommented_title)
        } else if (message is PushPayload.LinkPayload) {
            context.getString(R.string.pushNotification_trailCommentReplied_title)
        } else if (message is PushPayload.MessagePayload) {
            context.getString(R.string.pushNotification_trailUploaded_title)
        } else if (message is PushPayload.ReplyPayload) {
            context.getString(R.string.pushNotification_askForReview_title, message.userName)
        } else if (message is PushPayload.InvitePayload) {
            context.getString(R.string.pushNotification_trailReviewed_title)
        } else if (message is PushPayload.EmptyPayload) {
            "(debug) null title"
        } else if (message is PushPayload.TimedCountPayload) {
            context.getString(R.string.pushNotification_trailClapped_title)
        } else if (message is PushPayload.TimedTextPayload) {
            context.getString(R.string.pushNotification_photoClapped_title)
        } else if (message is PushPayload.SimplePayload) {
            context.getString(R.string.pushNotification_newTrailFromFollowee_title)
        } else {
            throw (NoWhenBranchMatchedException())
        }

        // Uses the same type order as the title. Most bodies format string resources with payload
        // fields, while TitledPayload and MessagePayload use a single field as it is.
        val notificationBody = if (message is PushPayload.TitledPayload) {
            message.text
        } else if (message is PushPayload.TextPayload) {
            context.getString(R.string.pushNotification_newFollower_body, message.text)
        } else if (message is PushPayload.ActionPayload) {
            context.getString(R.string.pushNotification_trailCommented_body,
                    message.userName,
                    message.text)
        } else if (message is PushPayload.LinkPayload) {
            context.getString(R.string.pushNotification_trailCommentReplied_body,
                    message.text,
                    message.link)
        } else if (message is PushPayload.MessagePayload) {
            message.userName
        } else if (message is PushPayload.ReplyPayload) {
            context.getString(R.string.pushNotification_askForReview_body,
                    message.text)
        } else if (message is PushPayload.InvitePayload) {
            context.getString(R.string.pushNotification_trailReviewed_body,
                    message.userName,
                    message.friends)
        } else if (message is PushPayload.EmptyPayload) {
            "(debug) null body"
        } else if (message is PushPayload.TimedCountPayload) {
            // A null pathId picks the single-clap string; any non-null pathId, zero included, picks
            // the multiple-claps string.
            message.pathId?.let { c ->
                context.getString(R.string.pushNotification_trailClapped_body_multipleClaps,
                        message.title,
                        c,
                        message.text)
            } ?: context.getString(R.string.pushNotification_trailClapped_body,
                    message.title,
                    message.text)
        } else if (message is PushPayload.TimedTextPayload) {
            // As with trail claps, a non-null pathId selects the multiple-claps string and is
            // passed as its second argument.
            message.pathId?.let { c ->
                context.getString(R.string.pushNotification_photoClapped_body_multipleClaps,
                        message.text,
                        c)
            } ?: context.getString(R.string.pushNotification_photoClapped_body, message.text)
        } else if (message is PushPayload.SimplePayload) {
            context.getString(R.string.pushNotification_newTrailFromFollowee_body, message.text)
        } else {
            throw (NoWhenBranchMatchedException())
        }

        // message.channel must be non-null, or the !! throws. On API 26 and later the channel
        // decides sound and importance, so the builder's sound, defaults and priority take effect
        // only on older versions.
        val builder = NotificationCompat.Builder(context, message.channel!!.channelId)
        // set notification targets
        builder.setContentIntent(pendingIntent)
        builder.setSmallIcon(R.drawable.status_bar_icon)
        builder.color = ContextCompat.getColor(context, R.color.colorPrimary)
        // allow to delete the notification
        builder.setAutoCancel(true)
        builder.priority = 0
        // default audio
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        builder.setDefaults(2)
        // notification content
        builder.setContentTitle(notificationTitle)
        builder.setContentText(notificationBody)
        builder.setCategory("social")
        // BigTextStyle repeats the title and body so that the expanded view shows the whole body,
        // which the collapsed view cuts to a single line.
        builder.setStyle(NotificationCompat.BigTextStyle().also {
            it.setBigContentTitle(notificationTitle)
            it.bigText(notificationBody)
        })
        // options provided by content
        if (image != null) {
            // Without an image no large icon is set, which is the case after a failed or skipped
            // fetch.
            builder.setLargeIcon(image)
        }
        // The timestamp is stored in the notification extras under a per-type key, so a later
        // payload with the same timestamp can find this notification below and reuse its id.
        // Existing extras are merged into, not replaced.
        if (message is PushPayload.TimedCountPayload) {
            val bundle = Bundle()
            bundle.putLong("clappedTrailId", message.timestamp)
            val extras: Bundle? = builder.extras
            if (extras == null) {
                builder.setExtras(Bundle(bundle))
            } else {
                extras.putAll(bundle)
            }
        } else if (message is PushPayload.TimedTextPayload) {
            val bundle = Bundle()
            bundle.putLong("clappedPhotoId", message.timestamp)
            val extras: Bundle? = builder.extras
            if (extras == null) {
                builder.setExtras(Bundle(bundle))
            } else {
                extras.putAll(bundle)
            }
        }
        // make silent overnight
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        // Hours 7 through 22 inclusive post with sound; the device's local time is used. For
        // example, 22:59 gives hour 22 and rings, while 23:05 gives 23 and 06:59 gives 6, both
        // silent.
        if (hour <= 22 && hour >= 7)
        else
            builder.setSilent(true)

        // reuse the id of a notification already shown for the same trail or photo
        val trailIdTaken = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the two timed payloads can reuse an id, and only on API 23 and later; the first
            // matching active notification wins.
            if (message is PushPayload.TimedCountPayload) {
                notificationManager.activeNotifications.find { no ->
                    message.timestamp == no.notification.extras.getLong("clappedTrailId")
                }
            } else if (message is PushPayload.TimedTextPayload) {
                notificationManager.activeNotifications.find { no ->
                    message.timestamp == no.notification.extras.getLong("clappedPhotoId")
                }
            } else {
                null
            }
        } else null
        // Posting under an id that is already shown replaces that notification in place. For
        // example, a second clap payload with timestamp 5 takes the id of the shown notification
        // whose extras hold 5, instead of adding a new entry.
        val id = trailIdTaken?.id ?: idGenerator.counter.incrementAndGet()
        notificationManager.notify(id, builder.build())
    }

    /**
     * Without a URI the notification is shown at once with no image.
     */
    fun loadImageAndShow(message: PushPayload) {
        // Download the Image
        val bitmapURL = message.uri
        val bitmapRequest = if (bitmapURL != null) {
            ImageRequestBuilder.newBuilderWithSource(bitmapURL).build()
        } else {
            null
        }

        if (bitmapRequest != null) {
            val imagePipeline = Fresco.getImagePipeline()
            val dataSource = imagePipeline.fetchDecodedImage(bitmapRequest, null)
            // CallerThreadExecutor runs the callback on whichever thread delivers the result, so
            // showNotification may run off the main thread.
            dataSource.subscribe(NotificationImageCallback(this, message), CallerThreadExecutor.getInstance())
        } else {
            showNotification(message, null)
        }
    }

}
