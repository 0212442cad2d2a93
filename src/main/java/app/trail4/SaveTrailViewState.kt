/*
 * An immutable snapshot of a trail's save options, emitted by SaveTrailViewModel.
 */
package app.trail4

import com.veldanix.wikilocandroid.data.model.TrailDb

data class SaveTrailViewState(
        val privacy: TrailDb.PrivacyLevel,
        val isDraft: Boolean,
        val uploadWifiOnly: Boolean,
)
