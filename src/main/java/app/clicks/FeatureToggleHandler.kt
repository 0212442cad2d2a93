/*
 * Handles a feature switch change by asking the labs view model's runtime flag provider to set an
 * override. It then publishes a Toggled or ToggleFailed upload state through featureState.
 */
package app.clicks

import app.feature.FeatureFlag
import app.sync.state.SyncStateManager
import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity

internal class FeatureToggleHandler(private val activity: VeldanixLabsActivity) : (FeatureFlag, Boolean) -> Unit {
    // Persists the new feature state and reports success or failure to the view model
    override fun invoke(feature: FeatureFlag, active: Boolean) {
        activity.labsViewModel.apply {
            // setOverride's Boolean result chooses the branch; false publishes ToggleFailed with
            // the same feature and requested state plus an explanatory exception.
            if (labsRuntimeFeatureFlagProvider.setOverride(feature, active)) {
                featureState.accept(SyncStateManager.UploadState.Toggled(feature, active))
            } else {
                featureState.accept(
                    SyncStateManager.UploadState.ToggleFailed(
                        feature,
                        active,
                        RuntimeException("the runtime feature flag provider could not commit the changes to persistent storage. The feature state could not be changed")
                    )
                )
            }
        }
    }
}
