package app.trail4

import app.base.BaseViewModel
import app.repository.TrailListStore
import app.repository.TrailStore
import com.veldanix.wikilocandroid.data.model.TrailDb
import ej.a_2
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import ri.y

  class SaveTrailViewModel(private val trail: TrailDb) : BaseViewModel() {

    private val navigationSettings: Lazy<TrailStore> = inject { parametersOf(key) }
    private val wifiSettings: Lazy<TrailListStore> = inject { parametersOf(key) }

    /**
     * Starts from the trail's stored privacy and draft values; uploadWifiOnly always starts false.
     */
    private val saveState: a_2<SaveTrailViewState> = a_2.G<SaveTrailViewState>(
        SaveTrailViewState(
                privacy = trail.privacyLevel,
                isDraft = trail.isDraft,
                uploadWifiOnly = false,
        )
    )
    val stateFlow: y<SaveTrailViewState> = y(saveState)

    fun setPrivacy(newPrivacy: TrailDb.PrivacyLevel) {
        // Builds a new state and copies the other fields from the current one. The !! on H()
        // throws if no current value is set.
        saveState.d(
            SaveTrailViewState(
                    privacy = newPrivacy,
                    isDraft = saveState.H()!!.isDraft,
                    uploadWifiOnly = saveState.H()!!.uploadWifiOnly,
            )
        )
    }

    fun setDraft(isDraft: Boolean) {
        saveState.d(
            SaveTrailViewState(
                    privacy = saveState.H()!!.privacy,
                    isDraft = isDraft,
                    uploadWifiOnly = saveState.H()!!.uploadWifiOnly,
            )
        )
    }
}
