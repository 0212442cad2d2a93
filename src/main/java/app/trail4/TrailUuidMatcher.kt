/*
 * A predicate that is true when a trail's uuid equals the given string.
 */
package app.trail4

import com.veldanix.wikilocandroid.data.model.TrailDb

class TrailUuidMatcher(private val uuid: String) : (TrailDb) -> Boolean {
    override fun invoke(trail: TrailDb) = trail.uuid == uuid
}
