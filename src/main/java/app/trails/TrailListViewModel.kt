/*
 * A view model that loads trail data as soon as it is constructed and publishes the mapped result
 * through a read-only stream. It also exposes lazily injected upload-status stores and the upload
 * preference, all created with the same injection parameters. The load subscription lives in a
 * CompositeDisposable that is disposed when the view model is cleared.
 */
package app.trails

import app.base.BaseViewModel
import app.callbacks5.SwitchedCallback
import app.di.HintPreferencesProvider
import app.remoteconfig.CallableTask
import app.repository.PictureUploadStatusStore
import app.repository.TrailUploadStatusStore
import app.repository.WaypointUploadStatusRepository
import app.settings.UploadPreference
import com.veldanix.wikilocandroid.data.repository.TrailRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.rxkotlin.addTo
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersDefinition
import app.upload.UploadRepository

class TrailListViewModel : BaseViewModel() {
    private val repository by inject<TrailRepository>(parameters = HintPreferencesProvider(injectionParameter, 0) as ParametersDefinition)
    @JvmField val uploadStatusStore: Lazy<TrailUploadStatusStore> = inject(parameters = HintPreferencesProvider(injectionParameter, 0) as ParametersDefinition)
    @JvmField val pictureStatusStore: Lazy<PictureUploadStatusStore> = inject(parameters = HintPreferencesProvider(injectionParameter, 0) as ParametersDefinition)
    @JvmField val waypointStatusStore: Lazy<WaypointUploadStatusRepository> = inject(parameters = HintPreferencesProvider(injectionParameter, 0) as ParametersDefinition)
    @JvmField val uploadPreference: Lazy<UploadPreference> = inject(parameters = HintPreferencesProvider(injectionParameter, 0) as ParametersDefinition)

    private val disposables = CompositeDisposable()

    @JvmField val uploadStateResolver = UploadRepository()

    /**
     * Backed by a BehaviorRelay, so each new subscriber immediately gets the latest result, if one
     * has arrived.
     */
    val resultRelay: Observable<Any>

    init {
        val relay = BehaviorRelay.create<Any>()
        resultRelay = relay.hide()
        // loads from the repository, maps the result and pushes it into the relay
        Single.fromCallable(CallableTask(repository, 1)).map(SwitchedCallback(this, 8))
            .subscribe(relay, Functions.ON_ERROR_MISSING)
            .addTo(disposables)
    }

    override fun onCleared() {
        // Disposing first cancels the load if it has not finished, so nothing is pushed after
        // clearing.
        disposables.dispose()
        super.onCleared()
    }
}
