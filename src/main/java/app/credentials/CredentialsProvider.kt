package app.credentials

import android.content.Context
import app.callbacks2.MappingFunction
import app.sync.state.ResultCallable
import io.reactivex.Single
import java.util.Optional

/**
 * Gives the device's advertising id, sent with the credentials at login.
 */
interface CredentialsProvider {

    /**
     * Empty when Play services cannot give the advertising id.
     */
    fun fetchAdvertisingIdInfo(): Single<Optional<ClientInfo>>

    class ClientInfo(val advertisingId: String?, val isLimitAdTrackingEnabled: Boolean)

    /**
     * Reads the advertising id through Play services with the given context.
     */
    class AccountSource(context: Context) : CredentialsProvider {
        @JvmField
        val account: Context = context

        @Suppress("UNCHECKED_CAST")
        override fun fetchAdvertisingIdInfo(): Single<Optional<ClientInfo>> =
            (Single.fromCallable(ResultCallable(this, 1))
                .map(MappingFunction.CLIENT_INFO_TO_OPTIONAL) as Single<Optional<ClientInfo>>)
                .onErrorReturnItem(Optional.empty())
    }
}
