/*
 * Fills an email builder for upload troubleshooting: support recipient, the empty-local-trails
 * subject and body strings, and the upload log zip added by the sender.
 */
package app.email

import android.content.Context
import app.email.AttachmentProvider.LogAttachmentSource
import app.email.EmailMessage.EmailMessageBuilder
import com.veldanix.wikilocandroid.R

class UploadTroubleshootingEmailAction(val sender: EmailSender, val context: Context)
    : (EmailMessageBuilder) -> Unit {
        /**
         * Fields are assigned rather than appended, so any earlier values on the builder are
         * replaced.
         */
        override fun invoke(emailBuilder: EmailMessageBuilder) {
            emailBuilder.to = "support@app.example"
            emailBuilder.subject =
                    context.getString(R.string.uploadTroubleshooting_email_empty_local_trails_subject)
            emailBuilder.body =
                    context.getString(R.string.uploadTroubleshooting_email_empty_local_trails_body)
            sender.addAttachments(emailBuilder, context, LogAttachmentSource.UPLOAD)
        }
    }
