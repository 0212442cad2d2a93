/*
 * Fills an email builder with a diagnostics report: support recipient, a subject with the version
 * name, and a localized body with version and device info. The sender then adds the device-info
 * log, the legacy elevation zip and every LogAttachmentSource zip, followed by a copy of the
 * default Realm.
 */
package app.email

import android.content.Context
import app.email.AttachmentProvider.DeviceInfoAttachment
import app.email.AttachmentProvider.LegacyElevationAttachment
import app.email.AttachmentProvider.LogAttachmentSource
import app.email.EmailMessage.EmailMessageBuilder
import app.viewmodel.RealmFactory
import com.veldanix.wikilocandroid.AppDependencies
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.utils.AndroidUtils

class DiagnosticsEmailAction (val sender: EmailSender, val context: Context)
    : (EmailMessageBuilder) -> Unit {
        override fun invoke(emailBuilder: EmailMessageBuilder) {
            emailBuilder.to = "support@app.example"
            emailBuilder.setSubject(
                    "Sending diagnostic data to Trailco (" + AppDependencies.versionName + ")")
            // The version and device lines go into the localized string as a single argument, each
            // line starting with a newline.
            val body = context.getString(R.string.advancedSettings_feedback_emailBody,
                    ("\napp ver: ${AppDependencies.versionName}" +
                            "\ndevice: ${AndroidUtils.getDeviceInfo()}"))
            emailBuilder.body = body
            sender.addAttachments(emailBuilder, context, DeviceInfoAttachment, LegacyElevationAttachment,
                                  LogAttachmentSource.ELEVATION, LogAttachmentSource.NMEA,
                                  LogAttachmentSource.GPS, LogAttachmentSource.UPLOAD,
                                  LogAttachmentSource.OFFLINE_MAPS, LogAttachmentSource.ORPHANS,
                                  LogAttachmentSource.TRAIL_DELETE, LogAttachmentSource.BILLING)
            sender.attachRealmCopy(emailBuilder, context, RealmFactory.DefaultRealmFactory())
        }
    }
