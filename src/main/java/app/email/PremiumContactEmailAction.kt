/*
 * Fills an email builder for a premium support contact. The localized body gets the username, the
 * last Google sign-in email, the device country, the manufacturer and model with the Android
 * version, and the error name with its stack trace. The billing log zip is then attached through
 * the sender.
 */
package app.email

import android.content.Context
import android.os.Build
import app.email.AttachmentProvider.LogAttachmentSource
import app.email.EmailMessage.EmailMessageBuilder
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.veldanix.wikilocandroid.R
import java.util.Locale

class PremiumContactEmailAction (
        val sender: app.email.EmailSender,
        val context: Context,
        val username: String,
        val errorName: String,
        val error: Throwable
        ) : (EmailMessageBuilder) -> Unit {

        override fun invoke(emailBuilder: EmailMessageBuilder) {
            emailBuilder.to = "support@app.example"
            emailBuilder.subject = context.getString(R.string.premiumDialog_contactUs_emailSubject)
            // The email falls back to "N/A" when no Google account has signed in.
            emailBuilder.body = context.getString(R.string.premiumDialog_contactUs_emailBody,
                    username,
                    GoogleSignIn.getLastSignedInAccount(context)?.email ?: "N/A",
                    Locale.getDefault().displayCountry,
                    "${Build.MANUFACTURER} ${Build.MODEL}(${Build.DEVICE}), Android ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})",
                    "error.name=${errorName}\n" +
                            "error.cause=${error.stackTraceToString()}")
            sender.addAttachments(emailBuilder, context, LogAttachmentSource.BILLING)
        }
    }
