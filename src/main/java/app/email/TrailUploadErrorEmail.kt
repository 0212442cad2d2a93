/*
 * A (EmailMessageBuilder) -> Unit block that fills an upload-error support email. It sets a fixed
 * recipient, a localized subject and a body with the app version and device info. It then adds a
 * database copy, the upload log and, when a trail is given, the trail as JSON. Each attachment
 * step handles its own failures, so a missing file never stops the email from being built.
 */
package app.email

import android.content.Context
import app.email.AttachmentProvider.LogAttachmentSource
import app.email.EmailMessage.Attachment
import app.email.EmailMessage.EmailMessageBuilder
import app.viewmodel.RealmFactory
import com.veldanix.wikilocandroid.AppDependencies
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.google.gson.GsonBuilder
import java.io.File

class TrailUploadErrorEmail(
    val sender: EmailSender,
    val context: Context,
    val trail: TrailDb?
) : (EmailMessageBuilder) -> Unit {

    override operator fun invoke(builder: EmailMessageBuilder) {
        builder.to = "support@trailmate.example"
        builder.subject = context.getString(R.string.trailDetail_uploadError_emailSubject)
        // The localized body takes one argument, which holds the diagnostic lines.
        builder.body =
            context.getString(
                R.string.trailDetail_uploadError_emailBody,
                "\nupload error\napp ver: ${AppDependencies.versionName}\ndevice: ${AndroidUtils.getDeviceInfo()}"
            )
        // A new DefaultRealmFactory is used for the copy; attachRealmCopy closes the instance it
        // opens.
        sender.attachRealmCopy(builder, context, RealmFactory.DefaultRealmFactory())
        sender.addAttachments(builder, context, LogAttachmentSource.UPLOAD)
        // Attach the trail itself as JSON
        trail?.let {
            try {
                // serializeNulls writes null fields out explicitly, so the JSON lists every field
                // of the trail.
                val gson = GsonBuilder()
                    .setLenient()
                    .serializeNulls()
                    .create()
                // With a fixed name, each email overwrites the previous trail.json in the external
                // cache.
                val file = File(context.externalCacheDir, "trail.json")
                file.bufferedWriter()
                    .use { gson.toJson(trail, trail.javaClass, it) }
                builder.addAttachment(Attachment("application/json", file))
            } catch (e: Exception) {
                // A failed write leaves out only the trail file; the attachments added above
                // remain.
                sender.logger.logException(e)
            }
        }
    }
}
