package results

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import app.email.EmailIntentLauncher
import com.veldanix.wikilocandroid.data.email.EmailAppChooserActivity

/**
 * Registers the launcher that EmailIntentLauncher uses when several mail apps can send an email:
 * the user picks one in EmailAppChooserActivity and the pending email goes to it.
 */
object ResultLaunchers {
    @JvmStatic
    fun register(caller: ActivityResultCaller, emailLauncher: EmailIntentLauncher): ActivityResultLauncher<List<ResolveInfo>> =
        caller.registerForActivityResult(EmailAppChooserContract(), EmailAppChosenCallback(emailLauncher))
}

fun ActivityResultCaller.registerLauncher(emailLauncher: EmailIntentLauncher): ActivityResultLauncher<List<ResolveInfo>> =
    ResultLaunchers.register(this, emailLauncher)

/** Shows the mail apps to pick from; the result is the picked app, or null when cancelled. */
class EmailAppChooserContract : ActivityResultContract<List<ResolveInfo>, ComponentName?>() {
    override fun createIntent(context: Context, input: List<ResolveInfo>): Intent =
        Intent(context, EmailAppChooserActivity::class.java)
            .putParcelableArrayListExtra(EmailAppChooserActivity.EXTRA_APPS, ArrayList(input))

    override fun parseResult(resultCode: Int, intent: Intent?): ComponentName? =
        if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra(EmailAppChooserActivity.EXTRA_COMPONENT) else null
}

/** Sends the launcher's pending email to the picked app. A cancelled pick sends nothing. */
class EmailAppChosenCallback(private val emailLauncher: EmailIntentLauncher) : ActivityResultCallback<ComponentName?> {
    override fun onActivityResult(result: ComponentName?) {
        val email = emailLauncher.pendingEmail
        val context = emailLauncher.contextRef?.get()
        val onSent = emailLauncher.onSent
        emailLauncher.pendingEmail = null
        emailLauncher.contextRef = null
        emailLauncher.onSent = null
        if (result == null || email == null || context == null) {
            return
        }
        try {
            val intent = emailLauncher.buildIntent(context, email)
            intent.component = result
            context.startActivity(intent)
        } catch (e: Exception) {
            emailLauncher.showNoEmailError(context, e)
            return
        }
        onSent?.invoke()
    }
}
