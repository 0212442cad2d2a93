package identity

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Single
import java.util.Optional

/**
 * Gives the device's advertising credentials: accountId is the advertising id and isPremium tells
 * whether the user limits ad tracking.
 */
interface CredentialsProvider {
    fun provideCredentials(): Single<Optional<Credentials>>

    class Credentials(val accountId: String?, val isPremium: Boolean)

    /** Reads them from Google Play services; when these can't answer the value is empty. */
    class AccountCredentialsProvider(private val context: Context) : CredentialsProvider {
        override fun provideCredentials(): Single<Optional<Credentials>> = Single.fromCallable {
            try {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                Optional.of(Credentials(info.id, info.isLimitAdTrackingEnabled))
            } catch (e: Exception) {
                Optional.empty()
            }
        }
    }
}
