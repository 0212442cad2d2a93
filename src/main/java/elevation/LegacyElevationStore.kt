package elevation

import com.veldanix.wikilocandroid.VeldanixApp
import java.io.File

/**
 * The per-trail elevation logs ("trailElevations_<uuid>.log") that recording writes into the app's
 * cache folder.
 */
class LegacyElevationStore private constructor() {

    fun getFiles(): Array<File> =
        VeldanixApp.getAppContext().cacheDir
            .listFiles { file -> file.isFile && file.name.startsWith("trailElevations_") }
            ?: emptyArray()

    companion object {
        private val instance = LegacyElevationStore()

        @JvmStatic
        fun getInstance(): LegacyElevationStore = instance
    }
}
