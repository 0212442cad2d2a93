/*
 * Receives a TrailDb once it has been loaded.
 */
package app.trail.callbacks

import com.veldanix.wikilocandroid.data.model.TrailDb

interface TrailDbCallback {
    fun onTrailLoaded(trail: TrailDb)
}
