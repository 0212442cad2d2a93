/*
 * Sends an EmailMessage through an installed mail app. launchEmail asks which activities handle
 * mailto: links and chooses by count: it sends straight to a single app, hands the list to an
 * app-chooser launcher when there are several, and falls back to the system chooser when there are
 * none. buildIntent turns the message into an ACTION_SEND or ACTION_SEND_MULTIPLE intent with
 * FileProvider URIs for the attachments. In the several-apps case the message, a weak context and
 * the onSent callback are kept in fields while the user picks. showNoEmailError reports failures
 * with a dialog.
 */
package app.email

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.utils.FileUtils
import java.lang.ref.WeakReference

class EmailIntentLauncher() {

    // Kept while the user picks an email app from the chooser
    var pendingEmail: EmailMessage? = null
    /**
     * Weak, so a stored activity context can be collected if the screen goes away before the
     * chooser returns; whoever reads it has to handle a cleared reference.
     */
    var contextRef: WeakReference<Context>? = null
    /**
     * Assigned only on the several-apps path; the other paths call the onSent parameter directly.
     */
    var onSent: (() -> Unit)? = null

    fun startEmail(
        context: Context,
        email: EmailMessage,
        emailAppChooserLauncher: ActivityResultLauncher<List<ResolveInfo>>
    ) {
        // Passing null also clears any callback stored by an earlier call once the several-apps
        // path assigns the field.
        launchEmail(context, email, emailAppChooserLauncher, onSent = null)
    }

    fun launchEmail(
        context: Context,
        email: EmailMessage,
        emailAppChooserLauncher: ActivityResultLauncher<List<ResolveInfo>>,
        onSent: (() -> Unit)?
    ) {
        // The query uses ACTION_SENDTO with mailto: so that only mail clients match. The intent
        // actually sent is the ACTION_SEND one from buildIntent.
        val sendIntentQuery = Intent()
        sendIntentQuery.action = Intent.ACTION_SENDTO
        sendIntentQuery.addCategory(Intent.CATEGORY_DEFAULT)
        sendIntentQuery.data = Uri.parse("mailto:")

        // Apps that handle "mailto:" links
        val resolvedActivities = try {
            // From API 33 the flags go in ResolveInfoFlags. Both branches ask for
            // MATCH_DEFAULT_ONLY, which returns only activities that accept CATEGORY_DEFAULT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.queryIntentActivities(
                    sendIntentQuery,
                    android.content.pm.PackageManager.ResolveInfoFlags.of(
                        android.content.pm.PackageManager.MATCH_DEFAULT_ONLY.toLong()
                    )
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.queryIntentActivities(
                    sendIntentQuery,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
            }
        } catch (e: Exception) {
            // A failed query shows an error dialog and nothing is sent.
            showNoEmailError(context, e)
            return
        }

        // For example, with one mail client the list has one entry. Its package and activity name
        // form an explicit component, so no chooser appears.
        if (resolvedActivities.size == 1) {
            // Exactly one email app: send straight to it
            val pair =
                ComponentName(
                    resolvedActivities.first().activityInfo.packageName,
                    resolvedActivities.first().activityInfo.name
                )
            try {
                val intent = buildIntent(context, email)
                intent.component = pair
                context.startActivity(intent)
            } catch (e: Exception) {
                showNoEmailError(context, e)
                return
            }
            // Runs only after startActivity returned without throwing.
            onSent?.invoke()
        } else if (resolvedActivities.isNotEmpty()) {
            // If the user has installed more than one email client, ask which to use
            pendingEmail = email
            // These fields are overwritten on every call that finds several apps, so only the
            // latest pending email is kept.
            contextRef = WeakReference(context)
            this.onSent = onSent
            emailAppChooserLauncher.launch(resolvedActivities)
        } else {
            // No email app found: let the user pick any app that accepts the send intent
            context.startActivity(Intent.createChooser(buildIntent(context, email), null))
            // Here onSent runs once the chooser has been started, whether or not the user then
            // sends anything.
            onSent?.invoke()
        }
    }

    fun buildIntent(context: Context, email: EmailMessage): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        // EXTRA_EMAIL takes an array of addresses; here it holds the single recipient.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email.to))
        intent.putExtra(Intent.EXTRA_SUBJECT, email.subject)
        intent.putExtra(Intent.EXTRA_TEXT, email.body)
        intent.type = "text/plain"

        // Attachments whose file no longer exists are dropped without notice. getUriForFile throws
        // IllegalArgumentException for a file outside the paths configured for
        // FILE_PROVIDER_AUTHORITY.
        val uris = email.attachments
            .filter { it.file.exists() }
            .map {
                Pair(
                    FileProvider.getUriForFile(context, FileUtils.FILE_PROVIDER_AUTHORITY, it.file),
                    it.mimeType
                )
            }
        if (uris.isNotEmpty()) {
            // With one file, EXTRA_STREAM is a single Uri. With two or more, the action becomes
            // ACTION_SEND_MULTIPLE and the extra is an ArrayList<Uri>, the type that action
            // expects.
            when (uris.size) {
                1 -> {
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_STREAM, uris[0].first)
                }

                else -> {
                    intent.action = Intent.ACTION_SEND_MULTIPLE
                    val uriList = ArrayList<Uri>(uris.map { it.first })
                    val arrayList = ArrayList(uriList)
                    intent.putExtra(Intent.EXTRA_STREAM, arrayList)
                }
            }
            intent.type = "*/*"
            // Receiving apps need read permission on the content URIs to open the attachments.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        return intent
    }

    fun showNoEmailError(context: Context, e: Exception) {
        // ActivityNotFoundException means no app could take the intent, so the no-email-app dialog
        // is shown. Any other exception gets a generic message whose button only dismisses it.
        if (e is ActivityNotFoundException) {
            AlertDialog.Builder(context)
                .setTitle(R.string.feedbackAll_noEmailAppInstalled_title)
                .setMessage(R.string.feedbackAll_noEmailAppInstalled_message)
                .setPositiveButton(
                    R.string.feedbackAll_noEmailAppInstalled_ok,
                    NoEmailAppListener(context, 0)
                )
                .show()
        } else {
            AlertDialog.Builder(context)
                .setMessage(R.string.error_operationCannotBePerfomed)
                .setPositiveButton(R.string.feedbackAll_noEmailAppInstalled_ok, null)
                .show()
        }
    }
}
