/*
 * Applied to a saved trail: it imports that trail through the importer, then returns a new result
 * that pairs the saved trail with the pending result's waypoint simplification flag.
 */
package app.misc

import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.utils.TrailImporter

class TrailImportMapper(
    private val importer: TrailImporter,
    private val pending: TrailImporter.ImportedTrailResult,
) : (TrailDb) -> TrailImporter.ImportedTrailResult {

    override fun invoke(savedTrail: TrailDb): TrailImporter.ImportedTrailResult {
        importer.importTrail(savedTrail)
        return TrailImporter.ImportedTrailResult(savedTrail, pending.areWaypointsSimplified)
    }
}
