package app.trails

import app.base.BaseActivity
import app.callbacks5.SwitchedCallback
import app.di.HintPreferencesProvider
import app.remoteconfig.CallableTask
import app.repository.PictureUploadStatusStore
import app.repository.TrailUploadStatusStore
import app.repository.WaypointUploadStatusRepository
import app.settings.UploadPreference
import com.veldanix.wikilocandroid.data.repository.TrailRepository
import org.koin.core.component.inject
import q3.c_2

class TrailListViewModel : BaseActivity() {
    /**
     * All five stores are resolved lazily with the same parameters, so each is created on first
     * access rather than when the model is built.
     */
    private val repository by inject<TrailRepository>(parameters = HintPreferencesProvider(lazyRealm, 0))
    private val service by inject<TrailUploadStatusStore>(parameters = HintPreferencesProvider(lazyRealm, 0))
    private val client by inject<PictureUploadStatusStore>(parameters = HintPreferencesProvider(lazyRealm, 0))
    private val user by inject<WaypointUploadStatusRepository>(parameters = HintPreferencesProvider(lazyRealm, 0))
    private val clock by inject<UploadPreference>(parameters = HintPreferencesProvider(lazyRealm, 0))

    private val disposables = gi.a_2()

    val mainStore = c_2()

    val resultRelay: ri.y<Any>

    init {
        val relay = xb.b_2<Any>()
        // The relay exists before init subscribes the load below, so a result mapped right away
        // already has a relay to go into.
        resultRelay = ri.y(relay)
        // loads from the repository, maps the result and pushes it into the relay
        com.facebook.imageutils.b_2.i(
            si.o_2(si.m_2(CallableTask(repository, 1)), SwitchedCallback(this, 8)).r(relay, ki.a_2.e),
            disposables
        )
    }

    override fun onCleared() {
        // Disposes what init registered in disposables before the base cleanup runs.
        disposables.d()
        super.onCleared()
    }
}
