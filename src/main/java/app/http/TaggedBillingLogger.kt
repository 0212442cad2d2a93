/*
 * Wraps another ErrorLogger and prefixes each log line with a bracketed tag, passing the other
 * calls through unchanged. withRealm also logs a billing event for the user currently stored in
 * Realm.
 */
package app.http

import analytics.LoggedUserConfigurator
import analytics.events.BillingEvent
import io.realm.Realm
import logging.ErrorLogger
import koin.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.sync2.LoggedUserProvider

class TaggedBillingLogger(private val logger: ErrorLogger, private val tag: String) : ErrorLogger, KoinComponent {

    override fun log(text: String) {
        // For example, tag HTTP and text GET become [HTTP] GET.
        logger.log("[" + tag + "] " + text)
    }

    /**
     * Only log adds the tag; the user id, errors and raw messages reach the wrapped logger exactly
     * as given.
     */
    override fun setUserId(userId: Long) = logger.setUserId(userId)
    override fun logError(throwable: Throwable) = logger.logError(throwable)
    override fun logRaw(message: String?) = logger.logRaw(message)

    fun withRealm(event: BillingEvent) {
        val realm = Realm.getDefaultInstance()

        realm.use {
            // use closes the Realm even if logging throws. The refresh first brings the instance
            // up to the latest committed data before the user is read.
            realm.refresh()
            val loggedUser = get<LoggedUserConfigurator> { parametersOf(LoggedUserProvider.getLoggedUser(realm)) }
            loggedUser.logBillingEvent(event)
        }
    }
}
