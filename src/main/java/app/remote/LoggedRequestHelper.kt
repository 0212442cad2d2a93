package app.remote

import api.VeldanixApi
import app.sync2.LoggedUserProvider
import app.trail.callbacks.LoggedUserHelper
import java.io.File

abstract class LoggedRequestHelper internal constructor(
    private val loggedUserHelper: LoggedUserHelper
) {
    fun isUserLoggedIn(): Boolean = loggedUserHelper.isLoggedIn()

    /**
     * Refreshes the logged user first (argument false), then hands that result to
     * UserDbRefreshMapper with onlyIfCached and request.
     */
    fun <T> fetchOrCache(
        request: () -> ei.k_2<T>,
        onlyIfCached: Boolean
    ): ei.k_2<T> = pi.f_2(
        ri.n_2(LoggedUserProvider.refreshLoggedUser(false)),
        UserDbRefreshMapper(onlyIfCached, request, this)
    )

    /**
     * No background scheduling, retry or error management; logged-error mapping stays at its
     * default.
     */
    fun preAuthorize(loggedService: VeldanixApi): ei.b_2 =
        pi.i_2(
            this.applyPolicy(
                subscribeOnIo = false,
                retry = false,
                manageErrors = false,
                request = PreAuthorizeCall(loggedService)
            )
        )

    // Wraps the request with error mapping and retry handling; optionally moves it to background scheduling.
    internal fun applyPolicy(
        subscribeOnIo: Boolean = true,
        retry: Boolean = true,
        manageErrors: Boolean = false,
        mapLoggedErrors: Boolean = true,
        request: () -> ei.k_2<*>
    ): ei.k_2<*> {
        // request is invoked here. ApiErrorRetryMapper receives the factory itself, not this
        // result, along with retry.
        val mapped = pi.f_2(request.invoke(), HttpErrorMapper(mapLoggedErrors, manageErrors))
        var result: ei.k_2<*> = pi.m_2(mapped, ApiErrorRetryMapper(this, request, retry))
        if (subscribeOnIo) {
            val io = dj.a_2.c
            result = pi.p_2(pi.l_2(pi.n_2(result, io), fi.a_2.b()), io)
        }
        return result
    }

    // Builds a multipart form-data part for the given file.
    fun buildFilePart(file: File, type: ym.u_2?, name: String = "file"): ym.v_2.b_2 {
        val fileName = file.name
        val body = ym.c0_2(type, file)
        val disposition = StringBuilder("form-data; name=")
        ym.v_2.d(disposition, name)
        if (fileName != null) {
            disposition.append("; filename=")
            ym.v_2.d(disposition, fileName)
        }
        val headers = ym.r_2.a_2()
        val value = disposition.toString()
        ym.r_2.a("Content-Disposition")
        headers.b("Content-Disposition", value)
        return ym.v_2.b_2.a(ym.r_2(headers), body)
    }
}
