/*
 * Holds the save-screen choices for one trail as observable state. The subject starts from the
 * trail's privacy level and draft flag, with Wi-Fi-only upload off. Each setter emits a fresh
 * state that changes one field and copies the others. Subscribers to stateFlow get the latest
 * state at once and then every later change.
 */
package app.trail4

import app.base.BaseViewModel
import app.repository.TrailListStore
import app.repository.TrailStore
import com.veldanix.wikilocandroid.data.model.TrailDb
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

  class SaveTrailViewModel(@JvmField val trail: TrailDb) : BaseViewModel() {

    /**
     * Both stores are resolved lazily from Koin, with the view model's injection parameter passed
     * in.
     */
    @JvmField val navigationSettings: Lazy<TrailStore> = inject { parametersOf(injectionParameter) }
    @JvmField val wifiSettings: Lazy<TrailListStore> = inject { parametersOf(injectionParameter) }

    @JvmField val saveState: BehaviorSubject<SaveTrailViewState> = BehaviorSubject.createDefault<SaveTrailViewState>(
        SaveTrailViewState(
                privacy = trail.privacyLevel,
                isDraft = trail.isDraft,
                uploadWifiOnly = false,
        )
    )
    /**
     * hide() exposes the subject as a read-only Observable, so outside code cannot push states
     * into it.
     */
    val stateFlow: Observable<SaveTrailViewState> = saveState.hide()

    fun setPrivacy(newPrivacy: TrailDb.PrivacyLevel) {
        // Builds a new state and copies the other fields from the current one. The !! on value
        // throws if no current value is set.
        saveState.onNext(
            SaveTrailViewState(
                    privacy = newPrivacy,
                    isDraft = saveState.value!!.isDraft,
                    uploadWifiOnly = saveState.value!!.uploadWifiOnly,
            )
        )
    }

    /**
     * Follows the same copy pattern as setPrivacy: privacy and the Wi-Fi flag carry over, and only
     * isDraft changes.
     */
    fun setDraft(isDraft: Boolean) {
        saveState.onNext(
            SaveTrailViewState(
                    privacy = saveState.value!!.privacy,
                    isDraft = isDraft,
                    uploadWifiOnly = saveState.value!!.uploadWifiOnly,
            )
        )
    }

    fun setUploadWifiOnly(uploadWifiOnly: Boolean) {
        saveState.onNext(
            SaveTrailViewState(
                    privacy = saveState.value!!.privacy,
                    isDraft = saveState.value!!.isDraft,
                    uploadWifiOnly = uploadWifiOnly,
            )
        )
    }
}
