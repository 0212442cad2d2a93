/*
 * Registers two singletons: an OkHttpClient under the qualifier TileProviderHttpClient, and a
 * NetworkStateTracker built from the Android context and the definition named appScope.
 */
package app.di

import app.recording.NetworkStateTracker
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

class NetworkModule : ModuleProvider() {
    override val module: Module = module {
        single(named("TileProviderHttpClient")) { OkHttpClient.Builder().build() }
        single { NetworkStateTracker(androidContext(), get(named("appScope"))) }
    }
}
