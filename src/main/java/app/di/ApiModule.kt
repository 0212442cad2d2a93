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
        factory { UserMapper() }
        factory { LocationMapper() }
        factory { PhotoMapper() }
        factory { WaypointMapper() }
        factory { MapperSet() }
        factory { ConfigMapper() }
        factory { TrailMapper() }
        factory { TrailListMapper() }
        factory { ListMapper() }
        factory { ContentUriRequestBody.Factory() }
        // VeldanixApi lookups are answered by the OpenVeldanixApi definition, so both types resolve
        // through one binding.
        factory<VeldanixApi> { get<OpenVeldanixApi>() }
        factory<SharedService> { PlainApiClient.getSharedService() }
        // Both API types are passed on. VeldanixApi itself resolves through OpenVeldanixApi above.
        factory { SocialRequestHelper(get<OpenVeldanixApi>(), get<VeldanixApi>()) }
        factory { UserRequestHelper(get<OpenVeldanixApi>(), get<VeldanixApi>()) }
        factory { PushTokenService(get<OpenVeldanixApi>(), get<VeldanixApi>()) }
        factory { NotificationSettingsService(get(), get()) }
        factory { OpenAuthService(get(), get()) }
        factory { OfflineMapsService(get(), get()) }
        // Each of the seventeen arguments is resolved by its parameter type, so every one needs a
        // definition.
        factory { ServiceHub(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        factory { PhotoRepository.Factory(get(), get(), get()) }
        factory { AnalyticsService.Factory(get(), get(), get()) }
        factory { TrailRequestHelper.Factory(get(), get()) }
        factory { ListRepository.Factory(get(), get(), get(), get()) }
        factory { UserRemoteRepository.Factory(get(), get(), get(), get()) }
        factory { WaypointEditService.Factory(get(), get(), get(), get()) }
        factory { ConfigRepository.Factory(get(), get(), get(), get(), get(), get()) }
        factory { PurchasesApiAdapter() }
    }
}
