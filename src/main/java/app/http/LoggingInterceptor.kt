/*
 * An OkHttp interceptor that logs full request and response bodies for purchase calls only and
 * passes every other request on untouched.
 */
package app.http

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import koin.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class LoggingInterceptor : Interceptor, KoinComponent {
    /**
     * Resolved by Koin with the single parameter HTTP.
     */
    @JvmField val logger: TaggedBillingLogger = get { parametersOf("HTTP") }

    private val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> logger.log(message) }).apply {
        setLevel(HttpLoggingInterceptor.Level.BODY)
    }

    // Only purchase requests go through the body logger
    override fun intercept(chain: Interceptor.Chain): Response {
        // This is a substring match on the encoded path, so any path containing purchase/android,
        // at any depth, gets body logging.
        if (chain.request().url.encodedPath.contains("purchase/android")) {
            return loggingInterceptor.intercept(chain)
        } else {
            return chain.proceed(chain.request())
        }
    }
}
