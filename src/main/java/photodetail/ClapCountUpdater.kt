/*
 * Writes the clap count captured at construction into each PhotoDb it receives.
 */
package photodetail

import com.veldanix.wikilocandroid.data.model.PhotoDb

class ClapCountUpdater(private val clapCount: Int) : (PhotoDb) -> Unit {
    override fun invoke(db: PhotoDb) {
        db.clapCount = clapCount
    }
}
