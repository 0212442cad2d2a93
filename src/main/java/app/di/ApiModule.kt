package app.di

import api.ContentUriRequestBody
import api.OpenVeldanixApi
import api.PlainApiClient
import api.SharedService
import api.VeldanixApi
import app.remote.AnalyticsService
import app.remote.ConfigRepository
import app.remote.ListRepository
import app.remote.NotificationSettingsService
import app.remote.OfflineMapsService
import app.remote.OpenAuthService
import app.remote.PhotoRepository
import app.remote.PushTokenService
import app.remote.ServiceHub
import app.remote.SocialRequestHelper
import app.remote.TrailRequestHelper
import app.remote.UserRemoteRepository
import app.remote.UserRequestHelper
import app.remote.WaypointEditService
import app.trail.callbacks.LoggedUserHelper
import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter
import mappers.ConfigMapper
import mappers.ListMapper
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
     * Every entry is a factory, so each lookup builds a fresh instance and no caller shares one
     * with another.
     */
    override val module: Module = module {
        factory { LoggedUserHelper() }
        factory { UserMapper(get()) }
        factory { LocationMapper() }
        factory { PhotoMapper(get()) }
        factory { WaypointMapper(get(), get()) }
        factory { MapperSet(get(), get(), get(), get()) }
        factory { ConfigMapper() }
        factory { TrailMapper() }
        factory { TrailListMapper() }
        factory { ListMapper() }
        factory { ContentUriRequestBody.Factory() }
        // VeldanixApi lookups are answered by the OpenVeldanixApi definition, so both types resolve
        // through one binding.
        factory<VeldanixApi> { get<OpenVeldanixApi>() }
        factory<SharedService> { PlainApiClient.getSharedService() }
        // Each argument is resolved by its parameter type.
        factory { SocialRequestHelper(get(), get()) }
        factory { UserRequestHelper(get(), get()) }
        factory { PushTokenService(get(), get()) }
        factory { NotificationSettingsService(get(), get()) }
        factory { OpenAuthService(get(), get()) }
        factory { OfflineMapsService(get(), get()) }
        // Each argument is resolved by its parameter type, so every one needs a definition.
        factory { ServiceHub(get(), get(), get(), get()) }
        factory { PhotoRepository.Factory(get(), get(), get()) }
        factory { AnalyticsService(get(), get(), get()) }
        factory { TrailRequestHelper(get(), get(), get(), get(), get(), get()) }
        factory { ListRepository.Factory(get(), get(), get(), get()) }
        factory { UserRemoteRepository.Factory(get(), get(), get(), get()) }
        factory { WaypointEditService(get(), get()) }
        factory { ConfigRepository.Factory(get(), get(), get(), get(), get(), get()) }
        factory { PurchasesApiAdapter(get(), get()) }
    }
}
