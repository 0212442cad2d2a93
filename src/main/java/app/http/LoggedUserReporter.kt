package app.http

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.veldanix.wikilocandroid.data.billing.logging.BillingLogger
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import l6.q_2
import logging.MultiLineLogger
import java.util.Optional

/**
 * Writes the login state and the last Google account to the multi-line log, and keeps the logger's
 * user id in step.
 */
class LoggedUserReporter internal constructor(private val loggedUser: Optional<LoggedUserDb>, private val logger: BillingLogger) :
    (MultiLineLogger) -> Unit {
    override fun invoke(multiLineLogger: MultiLineLogger) {
        if (loggedUser.isPresent) {
            multiLineLogger.addLine("user is logged with userId=" + loggedUser.get().user.id + ", userEmail=" + loggedUser.get().email)
            logger.setUserId(loggedUser.get().user.id)
        } else {
            multiLineLogger.addLine("user is NOT logged in; setting userId=0")
            // 0 stands for no logged-in user.
            logger.setUserId(0)
        }

        val storage = q_2.a(logger.context)
        val lastSignedInAccount: GoogleSignInAccount? = synchronized(storage) { storage.b }
        // Falls back to "N/A" when no account is stored.
        val lastSignedInAccountEmail = (lastSignedInAccount?.t ?: "N/A")
        multiLineLogger.addLine("last Google signed in account: $lastSignedInAccountEmail")
    }
}
