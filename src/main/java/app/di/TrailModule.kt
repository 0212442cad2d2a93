/*
 * Registers the trail, user, upload-status, config and offline-map stores and sources with Koin.
 * Apart from the one single, each lookup builds a new object. Several definitions take their Realm
 * from the caller's parameters instead of the scope. The config repository, attribution store and
 * offline map store read a Lazy Realm at position 0, and RealmMerger and UploadRepository read
 * theirs inline below. So the Realm in use is decided by whoever resolves the object, and a lookup
 * without it fails or, for UploadRepository, yields a null Realm.
 */
package app.di

import app.repository.TrailStore
import app.repository.TrailListStore
import app.repository.TrailUploadStatusStore
import app.repository.PictureUploadStatusStore
import app.repository.PhotoStore
import app.repository.WayPointStore
import app.repository.UserStore
import app.repository.FollowedTrailStore
import app.repository.TrailAttributionStore
import app.repository.OfflineMapStore
import app.repository.VeldanixConfigRepository
import app.repository.WaypointUploadStatusRepository
import app.user2.TrailListSource
import app.user2.UserSource
import app.favorites2.TrailListDataSource
import app.remote.UserRepository2
import app.db.update.TrailListRepository
import notifications.FirebaseTokenStore
import app.adapter.RemoteAdapter
import org.koin.core.module.Module
import org.koin.dsl.module
import app.db.update.VeldanixConfigFetcher
import app.db.update.BillingManager
import com.veldanix.wikilocandroid.data.repository.TrailRepository
import com.veldanix.wikilocandroid.data.repository.UserRepository
import kotlin.Unit
import io.realm.Realm
import migration.TrailLegacyMigrator
import app.sync2.RealmMerger
import app.upload.UploadRepository

/**
 * The module property is built once, when a TrailModule is constructed. module() runs
 * TrailModuleDefinition at that point to add all the definitions.
 */
class TrailModule : ModuleProvider() {
    override val module: Module =
        module(moduleDeclaration = TrailModuleDefinition)

    /**
     * Passed as the moduleDeclaration. Its invoke receives the new Module and registers every
     * definition on it.
     */
    private object TrailModuleDefinition : Function1<Module, Unit> {
        override fun invoke(instanceRegistry: Module) {
            // Every definition here is Factory kind except BillingManager, the only one
            // registered as a single and eligible for eager creation.
            instanceRegistry.factory<UserRepository>(definition = UserRepositoryDefinition)
            instanceRegistry.factory<TrailRepository>(definition = TrailRepositoryFactory)
            // component1 takes the first parameter as a Lazy Realm, so callers must pass one.
            instanceRegistry.factory<RealmMerger> { params -> RealmMerger(params.component1<Lazy<Realm>>()) }
            // getOrNull looks for a Realm among the parameters and returns null if there is none.
            // For example, resolving with no parameters builds UploadRepository(null).
            instanceRegistry.factory<UploadRepository> { params -> UploadRepository(params.getOrNull<Realm>()) }
            // Needs no parameters or scope lookups.
            instanceRegistry.factory<TrailLegacyMigrator> { TrailLegacyMigrator() }
            // VeldanixConfigFetcher is built by ConfigFetcherFactory.
            instanceRegistry.factory<VeldanixConfigFetcher>(definition = ConfigFetcherFactory)
            // PurchaseRepositoryFactory reads a Lazy Realm from parameter 0, so resolving this
            // singleton without that parameter fails at its cast.
            instanceRegistry.single<BillingManager>(definition = PurchaseRepositoryFactory)
            // Its factory reads a Lazy Realm from parameter 0.
            instanceRegistry.factory<VeldanixConfigRepository>(definition = ConfigRepositoryFactory)
            instanceRegistry.factory<TrailStore>(definition = TrailStoreDefinition)
            instanceRegistry.factory<TrailListStore>(definition = TrailListStoreDefinition)
            instanceRegistry.factory<TrailUploadStatusStore>(definition = TrailUploadStatusStoreDefinition)
            instanceRegistry.factory<PictureUploadStatusStore>(definition = PictureUploadStatusStoreDefinition)
            instanceRegistry.factory<WaypointUploadStatusRepository>(definition = UploadStatusRepositoryDefinition)
            instanceRegistry.factory<PhotoStore>(definition = PhotoStoreDefinition)
            instanceRegistry.factory<WayPointStore>(definition = WayPointStoreDefinition)
            instanceRegistry.factory<UserStore>(definition = UserStoreDefinition)
            instanceRegistry.factory<FollowedTrailStore>(definition = FollowedTrailStoreDefinition)
            // The Realm-backed implementations are bound to the store interfaces, so lookups by
            // the interface type get them.
            instanceRegistry.factory<TrailAttributionStore>(definition = TrailAttributionStoreFactory)
            // Parameter 0 must be a Lazy Realm here too.
            instanceRegistry.factory<OfflineMapStore>(definition = OfflineMapRealmStoreFactory)
            instanceRegistry.factory<TrailListSource>(definition = TrailListSourceDefinition)
            instanceRegistry.factory<UserSource>(definition = UserRepositoryFactory)
            instanceRegistry.factory<TrailListDataSource>(definition = TrailListDataSourceDefinition)
            instanceRegistry.factory<UserRepository2>(definition = ProfileFactory)
            instanceRegistry.factory<TrailListRepository>(definition = TrailListRepositoryDefinition)
            instanceRegistry.factory<FirebaseTokenStore>(definition = FirebaseTokenStoreDefinition)
            instanceRegistry.factory<RemoteAdapter>(definition = RemoteAdapterFactory)
            // Singletons are also queued for eager creation when the module asks for it
        }
    }
}
