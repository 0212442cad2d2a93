/*
 * Writes login details to a multi-line log and sets the billing logger's user id to match. The
 * optional user is captured at construction, and each call adds lines to the logger it is given.
 */
package app.http

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.veldanix.wikilocandroid.data.billing.logging.BillingLogger
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.VeldanixApp
import com.google.android.gms.auth.api.signin.GoogleSignIn
import logging.MultiLineLogger
import java.util.Optional

class LoggedUserReporter internal constructor(private val loggedUser: Optional<LoggedUserDb>, private val logger: BillingLogger) :
    (MultiLineLogger) -> Unit {
    override fun invoke(multiLineLogger: MultiLineLogger) {
        // Without a logged user, the billing logger gets user id 0, the same value written in the
        // log line.
        if (loggedUser.isPresent) {
            multiLineLogger.addLine("user is logged with userId=" + loggedUser.get().user.id + ", userEmail=" + loggedUser.get().email)
            logger.setUserId(loggedUser.get().user.id)
        } else {
            multiLineLogger.addLine("user is NOT logged in; setting userId=0")
            logger.setUserId(0)
        }

        // The Google account is read separately from the app user, so both are reported. A null
        // account or email is logged as N/A.
        val lastSignedInAccount: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(VeldanixApp.getAppContext())
        val lastSignedInAccountEmail = (lastSignedInAccount?.email ?: "N/A")
        multiLineLogger.addLine("last Google signed in account: $lastSignedInAccountEmail")
    }
}
