/*
 * Registers mappers, the logged-in and session-less API services, and the request helpers and
 * repositories built on them, all as Koin factories. Koin resolves each get() inside a definition
 * when that definition runs. So a helper lookup builds fresh instances of whatever it depends on
 * among this module's factories. Definitions may appear in any order, because resolution happens
 * at lookup time, not at registration.
 */
package app.di

import api.AuthenticatedApiClient
import api.ContentUriRequestBody
import api.OpenVeldanixApi
import api.PlainApiClient
import api.VeldanixApi
import app.remote.AnalyticsService
import app.remote.ConfigRepository
import app.remote.NotificationSettingsService
import app.remote.OfflineMapsService
import app.remote.OpenAuthService
import app.remote.PhotoRepository
import app.remote.PushTokenService
import app.remote.ServiceHub
import app.remote.SocialRequestHelper
import app.remote.TrailRequestHelper
import app.remote.UserRequestHelper
import app.remote.WaypointEditService
import app.trail.callbacks.LoggedUserHelper
import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter
import mappers.ConfigMapper
import mappers.LocationMapper
import mappers.MapperSet
import mappers.PhotoMapper
import mappers.TrailListMapper
import mappers.TrailMapper
import mappers.UserMapper
import mappers.WaypointMapper
import org.koin.core.module.Module
import org.koin.dsl.module

class ApiModule : ModuleProvider() {
    /**
     * factory caches no instance, so every lookup runs the lambda again.
     */
    override val module: Module = module {
        // LoggedUserHelper is built with no arguments, so it needs nothing else from the
        // container.
        factory { LoggedUserHelper() }
        factory { UserMapper(get()) }
        factory { LocationMapper() }
        factory { PhotoMapper(get()) }
        factory { WaypointMapper(get(), get()) }
        factory { MapperSet(get(), get(), get(), get()) }
        factory { ConfigMapper() }
        factory { TrailMapper() }
        factory { TrailListMapper() }
        // The nested Factory class is registered, not ContentUriRequestBody itself.
        factory { ContentUriRequestBody.Factory() }
        // VeldanixApi is the logged-in service, OpenVeldanixApi the one without a session.
        factory<VeldanixApi> { AuthenticatedApiClient.getService() }
        factory<OpenVeldanixApi> { PlainApiClient.getService() }
        // Each argument is resolved by its parameter type.
        factory { SocialRequestHelper(get(), get()) }
        factory { UserRequestHelper(get(), get()) }
        factory { PushTokenService(get(), get()) }
        factory { NotificationSettingsService(get(), get()) }
        factory { OpenAuthService(get(), get()) }
        factory { OfflineMapsService(get(), get()) }
        // Each argument is resolved by its parameter type, so every one needs a definition.
        factory { ServiceHub(get(), get(), get(), get()) }
        factory { PhotoRepository(get(), get(), get(), get()) }
        factory { AnalyticsService(get(), get(), get()) }
        factory { TrailRequestHelper(get(), get(), get(), get(), get(), get()) }
        factory { WaypointEditService(get(), get()) }
        factory { ConfigRepository(get(), get()) }
        // PurchasesApiAdapter sits in another package but is resolved from this module like the
        // services above.
        factory { PurchasesApiAdapter(get(), get()) }
    }
}
