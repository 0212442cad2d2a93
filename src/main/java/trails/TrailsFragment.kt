package trails

import androidx.fragment.app.Fragment
import app.realm.UploadScheduler
import org.koin.java.KoinJavaComponent

/** A screen listing trails; its upload banner retries the failed uploads. */
class TrailsFragment : Fragment() {

    val uploadController: UploadScheduler by KoinJavaComponent.inject(UploadScheduler::class.java)
}
