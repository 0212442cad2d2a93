/*
 * Holds the details of a piece of user content being reported: owner, content id, content type and
 * message, all set by callers as nullable mutable fields. It publishes report view states to
 * observers and supplies a lazily injected user repository and error logger. Subscriptions
 * gathered in disposables are released when the view model is cleared.
 */
package com.veldanix.wikilocandroid.mvvm.report.viewmodel

import com.veldanix.wikilocandroid.data.repository.UserRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.disposables.CompositeDisposable
import logging.ErrorLogger
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.report.ReportAction
import app.report.ViewState
import app.base.BaseViewModel

class ReportUserGeneratedContentViewModel : BaseViewModel() {

    var contentOwnerId: Long? = null
    var contentId: Long? = null
    var contentType: ReportAction? = null
    var reportMessage: String? = null

    /**
     * A BehaviorRelay replays its latest ViewState to each new subscriber, and liveEvents hides it
     * so observers cannot push states of their own.
     */
    val pendingEvents = BehaviorRelay.create<ViewState>()
    val liveEvents = pendingEvents.hide()
    @JvmField val disposables = CompositeDisposable()

    /**
     * Resolved through Koin only on the first call to getUserRepository, with injectionParameter
     * passed as its parameter.
     */
    private val userRepositoryLazy = inject<UserRepository> { parametersOf(injectionParameter) }
    private val exceptionLoggerLazy = inject<ErrorLogger>()

    // region Override Methods

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    // endregion Override Methods

    fun getExceptionLogger() = exceptionLoggerLazy.value

    fun getUserRepository() = userRepositoryLazy.value

    /**
     * The exception message records the report's type name, id and message, each printed as null
     * when unset, and wraps the cause.
     */
    internal class ReportUserGeneratedContentFailure(
        contentType: ReportAction?,
        contentId: Long?,
        reportMessage: String?,
        e: Throwable?
    ) :
        RuntimeException("contentType=${contentType?.name}, contentId=$contentId, reportMessage=$reportMessage", e)
}
