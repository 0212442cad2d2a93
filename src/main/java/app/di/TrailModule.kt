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

class TrailModule : ModuleProvider() {
    override val module: Module =
        module(moduleDeclaration = TrailModuleDefinition)

    private object TrailModuleDefinition : Function1<Module, Unit> {
        override fun invoke(instanceRegistry: Module) {
            val m0 = instanceRegistry
            // Every definition here is Factory kind except BillingManager, the only one
            // registered as a single and eligible for eager creation.
            m0.factory<UserRepository>(definition = UserRepositoryDefinition)
            m0.factory<TrailRepository>(definition = TrailRepositoryFactory)
            m0.factory<RealmMerger> { params -> RealmMerger(params.component1<Lazy<Realm>>()) }
            m0.factory<UploadRepository> { params -> UploadRepository(params.getOrNull<Realm>()) }
            m0.factory<TrailLegacyMigrator> { TrailLegacyMigrator() }
            // VeldanixConfigFetcher is built by UploadFactory; class and factory names do not match,
            // so trace bindings by class.
            m0.factory<VeldanixConfigFetcher>(definition = UploadFactory)
            // PurchaseRepositoryFactory reads a Lazy Realm from parameter 0, so resolving this
            // singleton without that parameter fails at its cast.
            m0.single<BillingManager>(definition = PurchaseRepositoryFactory)
            m0.factory<VeldanixConfigRepository>(definition = ScopedNavigatorFactory)
            m0.factory<TrailStore>(definition = TrailStoreDefinition)
            m0.factory<TrailListStore>(definition = TrailListStoreDefinition)
            m0.factory<TrailUploadStatusStore>(definition = TrailUploadStatusStoreDefinition)
            m0.factory<PictureUploadStatusStore>(definition = PictureUploadStatusStoreDefinition)
            m0.factory<WaypointUploadStatusRepository>(definition = UploadStatusRepositoryDefinition)
            m0.factory<PhotoStore>(definition = PhotoStoreDefinition)
            m0.factory<WayPointStore>(definition = WayPointStoreDefinition)
            m0.factory<UserStore>(definition = UserStoreDefinition)
            m0.factory<FollowedTrailStore>(definition = FollowedTrailStoreDefinition)
            m0.factory<TrailAttributionStore>(definition = FeatureFactoryB)
            m0.factory<OfflineMapStore>(definition = BindingFactory)
            m0.factory<TrailListSource>(definition = TrailListSourceDefinition)
            m0.factory<UserSource>(definition = UserRepositoryFactory)
            m0.factory<TrailListDataSource>(definition = TrailListDataSourceDefinition)
            m0.factory<UserRepository2>(definition = ProfileFactory)
            m0.factory<TrailListRepository>(definition = TrailListRepositoryDefinition)
            m0.factory<FirebaseTokenStore>(definition = FirebaseTokenStoreDefinition)
            m0.factory<RemoteAdapter>(definition = RemoteAdapterFactory)
            // Singletons are also queued for eager creation when the module asks for it
        }
    }
}
