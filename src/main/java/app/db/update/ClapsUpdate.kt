package app.db.update

import com.veldanix.wikilocandroid.data.model.TrailDb

/**
 * Writes an absolute clap count, not an increment: with 7, the trail ends at 7 whatever it held before.
 */
class ClapsUpdate(private val clapCount: Int) : (TrailDb) -> Unit {
    override fun invoke(db: TrailDb) {
        db.clapCount = clapCount
    }
}
