/*
 * Caches the Firebase messaging token in a dedicated preferences file. fetchToken returns the
 * stored token when there is one. Otherwise it waits for Firebase, saves the result and returns
 * it. Errors are mapped through ApiResultMapper.mapper3.
 */
package notifications

import app.callbacks2.ApiResultMapper
import app.preferences.PreferencesProvider
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class FirebaseTokenStore constructor(
        val sharedPreferencesFactory: PreferencesProvider
) {
    val prefs by lazy {
        sharedPreferencesFactory.getSharedPreferences(PreferencesProvider.PreferenceFile.FIREBASE_MESSAGING)
    }

    // Returns the cached token, or fetches it from Firebase (blocking) and caches it
    fun fetchToken(): Single<String> = Single.fromCallable {
        // Tasks.await blocks, which is why the Single subscribes on the io scheduler; a fetched
        // token is saved, so later calls skip Firebase.
        prefs.getString(PREF_TOKEN, null) ?: Tasks.await(FirebaseMessaging.getInstance().token).also(::saveToken)
    }.onErrorReturn(ApiResultMapper.mapper3 as io.reactivex.functions.Function<Throwable, String>)
        .subscribeOn(Schedulers.io())

    fun saveToken(token: String) {
        prefs.edit().run {
            putString(PREF_TOKEN, token)
            // apply writes to disk asynchronously and returns without a success result.
            apply()
        }
    }

    companion object {
        private const val PREF_TOKEN = "firebaseMessagingToken"
    }
}
