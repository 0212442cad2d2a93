/*
 * Fills an email builder for feedback: support recipient, a localized subject prefixed by
 * [UNSUBSCRIBED], and a body headed by the user.
 */
package app.email

import android.content.Context
import app.email.EmailMessage.EmailMessageBuilder
import com.veldanix.wikilocandroid.R

class FeedbackEmailAction (
        val context: Context,
        val username : String,
        val userEmail : String
        ): (EmailMessageBuilder) -> Unit {
        override fun invoke(emailBuilder: EmailMessageBuilder) {
            emailBuilder.to = "support@app.example"
            emailBuilder.setSubject("[UNSUBSCRIBED] " + context.getString(R.string.feedbackApp_emailSubject))
            val body = context.getString(R.string.feedbackApp_emailBody)
            // trimIndent strips the shared indentation and the blank first and last lines, which
            // leaves the user line, a blank line and then the body.
            val defaultTextStr = """
          Logged-in user: $username($userEmail)
          
          $body
          """.trimIndent()
            emailBuilder.body = defaultTextStr
        }
    }
