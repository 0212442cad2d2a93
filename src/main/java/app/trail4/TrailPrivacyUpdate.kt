/*
 * When invoked as a function, writes the chosen privacy level and draft flag onto a trail.
 */
package app.trail4

import com.veldanix.wikilocandroid.data.model.TrailDb

class TrailPrivacyUpdate(
        private val privacyLevel: TrailDb.PrivacyLevel,
        private val draft: Boolean,
) : (TrailDb) -> Unit {
    override fun invoke(trail: TrailDb) {
        trail.privacyLevel = privacyLevel
        trail.isDraft = draft
    }
}
