/*
 * Holds an outgoing email's recipient, subject, body and attachments. Because the constructor is
 * internal, messages come from EmailMessageBuilder.
 */
package app.email

import android.content.Context
import java.io.File

class EmailMessage internal constructor(
    val to: String,
    val subject: String,
    val body: String,
    val attachments: List<Attachment>
) {

    data class Attachment(val mimeType: String, val file: File)

    class EmailMessageBuilder (context: Context) {

        var to = ""
        var subject = ""
        var body = ""
        private val attachments: MutableList<Attachment> = ArrayList()

        /**
         * An empty recipient or body throws IllegalArgumentException. An empty subject is allowed.
         */
        fun build(): EmailMessage {
            if (to.isEmpty()) {
                throw IllegalArgumentException("a Trailco email must have a non-empty destination")
            }
            if (body.isEmpty()) {
                throw IllegalArgumentException("a Trailco email must have a non-empty body")
            }
            return EmailMessage(to, subject, body, attachments)
        }

        /**
         * Returns the builder so calls can be chained, as setSubject does.
         */
        fun addAttachment(attachment: Attachment): EmailMessageBuilder {
            attachments.add(attachment)
            return this
        }

        fun setSubject(subject: String): EmailMessageBuilder {
            this.subject = subject
            return this
        }
    }

}
