/*
 * Base for the API helpers. It exposes the login state and a shared applyPolicy that wraps each
 * call object with HTTP error mapping, retry on failure and, optionally, threading. Subclasses
 * hold the concrete services. Call objects are passed to applyPolicy as plain functions returning
 * a Maybe.
 */
package app.remote

import api.VeldanixApi
import app.sync2.LoggedUserProvider
import app.trail.callbacks.LoggedUserHelper
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

abstract class LoggedRequestHelper internal constructor(
    private val loggedUserHelper: LoggedUserHelper
) {
    /**
     * Delegates to the injected LoggedUserHelper. Call objects use it to choose between the logged
     * and the open endpoints.
     */
    fun isUserLoggedIn(): Boolean = loggedUserHelper.isLoggedIn()

    /**
     * Refreshes the logged user with false, takes only its first emission, and lets
     * UserDbRefreshMapper decide from onlyIfCached whether to run the request.
     */
    fun <T> fetchOrCache(
        request: () -> Maybe<T>,
        onlyIfCached: Boolean
    ): Maybe<T> = LoggedUserProvider.refreshLoggedUser(false).firstElement().flatMap(
        UserDbRefreshMapper(onlyIfCached, request, this) as Function<Any, Maybe<T>>
    )

    /**
     * Runs on the caller's scheduler, without retry or error management. ignoreElement leaves only
     * completion or error.
     */
    fun preAuthorize(loggedService: VeldanixApi): Completable =
            this.applyPolicy(
                subscribeOnIo = false,
                retry = false,
                manageErrors = false,
                request = PreAuthorizeCall(loggedService)
            ).ignoreElement()

    // Wraps the request with error mapping and retry handling; optionally moves it to background scheduling.
    fun applyPolicy(
        subscribeOnIo: Boolean = true,
        retry: Boolean = true,
        manageErrors: Boolean = false,
        mapLoggedErrors: Boolean = true,
        request: () -> Maybe<*>
    ): Maybe<*> {
        // The request function is invoked here, when applyPolicy is called, not at subscription.
        // Each value it emits then goes through HttpErrorMapper.
        val mapped = (request.invoke() as Maybe<Any?>).flatMap(HttpErrorMapper(mapLoggedErrors, manageErrors) as Function<Any?, Maybe<Any?>>)
        // The request function itself is also handed to ApiErrorRetryMapper, together with the
        // retry flag and this helper.
        var result: Maybe<*> = mapped.onErrorResumeNext(ApiErrorRetryMapper(this, request, retry) as Function<Throwable, Maybe<Any?>>)
        if (subscribeOnIo) {
            val io = Schedulers.io()
            // Subscription and disposal happen on the io scheduler, and results are delivered on
            // the Android main thread.
            result = result.subscribeOn(io).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(io)
        }
        return result
    }

    // Builds a multipart form-data part for the given file.
    fun buildFilePart(file: File, type: MediaType?, name: String = "file"): MultipartBody.Part {
        return MultipartBody.Part.createFormData(name, file.name, file.asRequestBody(type))
    }
}
