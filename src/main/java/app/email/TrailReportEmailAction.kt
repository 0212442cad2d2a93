/*
 * Fills an email builder for a trail report: support recipient, a localized subject, and a body
 * with the app version and device info. The sender then adds the upload log zip and a Realm copy.
 * When a trail is given, it is serialized to trail.json in the external cache directory and
 * attached as JSON.
 */
package app.email

import android.content.Context
import app.email.AttachmentProvider.LogAttachmentSource
import app.email.EmailMessage.EmailMessageBuilder
import app.upload.LocalTrailInfo
import app.viewmodel.RealmFactory
import com.veldanix.wikilocandroid.AppDependencies
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.utils.AndroidUtils
import java.io.File
import com.google.gson.GsonBuilder

class TrailReportEmailAction(
        val sender: EmailSender,
        val context: Context,
        val trail: LocalTrailInfo?) : (EmailMessageBuilder) -> Unit {
        override fun invoke(emailBuilder: EmailMessageBuilder) {
            emailBuilder.to = "support@app.example"
            emailBuilder.subject =
                    context.getString(R.string.uploadTroubleshooting_email_trail_report_subject)
            emailBuilder.body = context.getString(
                    R.string.uploadTroubleshooting_email_trail_report_body,
                    ("app version: " + AppDependencies.versionName
                    + "\ndevice: " + AndroidUtils.getDeviceInfo()))
            sender.addAttachments(emailBuilder, context, LogAttachmentSource.UPLOAD)
            sender.attachRealmCopy(emailBuilder, context, RealmFactory.DefaultRealmFactory())
            // If writing or attaching the JSON throws, the sender's logger records it and the
            // email keeps its other parts without trail.json.
            if (trail != null) try {
                // serializeNulls writes null fields explicitly, so every trail field appears in
                // the file.
                val gson = GsonBuilder()
                    .setLenient()
                    .serializeNulls()
                    .create()
                val trailFile = File(context.externalCacheDir, "trail.json")
                trailFile.bufferedWriter().use { writer ->
                    gson.toJson(trail, LocalTrailInfo::class.java, writer)
                }
                emailBuilder.addAttachment(
                        EmailMessage.Attachment("application/json", trailFile)
                )
            } catch (e: Exception) {
                sender.logger.logException(e)
            }
        }
    }
