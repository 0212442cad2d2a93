package app.di

import app.db.update.ConfigFetcher
import app.db.update.PurchaseRepository
import app.db.update.SyncHelper
import app.db.update.SyncService
import app.db.update.UploadRepository
import app.db.update.UserRepository2
import com.veldanix.wikilocandroid.data.repository.TrailRepository
import com.veldanix.wikilocandroid.data.repository.UserRepository
import kotlin.Unit

class TrailModule : ModuleProvider() {
    override val module: co.a_2 =
        h3.g_2.L(TrailModuleDefinition)

    private object TrailModuleDefinition : Function1<co.a_2, Unit> {
        override fun invoke(instanceRegistry: co.a_2) {
            val m0 = instanceRegistry
            // Every definition here is Factory kind except PurchaseRepository, the only one
            // registered through al.c_2.e and eligible for m0.c.
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    UserRepository::class,
                    null,
                    UserRepositoryDefinition,
                    zn.c_2.Factory
                ), m0
            )
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    TrailRepository::class,
                    null,
                    TrailRepositoryFactory,
                    zn.c_2.Factory
                ), m0
            )
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    SyncService::class,
                    null,
                    SyncServiceFactory,
                    zn.c_2.Factory
                ), m0
            )
            // ConfigFetcher is built by UploadFactory; class and factory names do not match, so
            // trace bindings by class.
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    ConfigFetcher::class,
                    null,
                    UploadFactory,
                    zn.c_2.Factory
                ), m0
            )
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    UserRepository2::class,
                    null,
                    UploadFactory2,
                    zn.c_2.Factory
                ), m0
            )
            // UploadRepository comes from RemoteAdapterFactory and SyncHelper from
            // LocalAdapterFactory.
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    UploadRepository::class,
                    null,
                    RemoteAdapterFactory,
                    zn.c_2.Factory
                ), m0
            )
            a3.c_2.l(
                zn.a_2(
                    fo.a_2.f,
                    SyncHelper::class,
                    null,
                    LocalAdapterFactory,
                    zn.c_2.Factory
                ), m0
            )
            // PurchaseRepositoryFactory reads an hj.d_2 from parameter 0, so resolving this
            // singleton without that parameter fails at its cast.
            val m7 = al.c_2.e(
                zn.a_2(
                    fo.a_2.f,
                    PurchaseRepository::class,
                    null,
                    PurchaseRepositoryFactory,
                    zn.c_2.Singleton
                ), m0
            )
            // Singletons are also queued for eager creation when the module asks for it
            if (m0.a) {
                m0.c.add(m7)
            }
        }
    }
}
