/*
 * Update that records a clap on a trail: adds one to clapCount and marks it clapped.
 */
package app.db.update

import com.veldanix.wikilocandroid.data.model.TrailDb

object TrailClapUpdate : (TrailDb) -> Unit by { db: TrailDb ->
    db.clapCount += 1
    db.setClapped(true)
}
