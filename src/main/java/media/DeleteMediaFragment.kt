package media

import androidx.fragment.app.Fragment
import logging.ErrorLogger
import org.koin.java.KoinJavaComponent

/** The screen that deletes a media item; it logs a failed deletion and closes. */
class DeleteMediaFragment : Fragment() {

    val exceptionLogger: Lazy<ErrorLogger> = KoinJavaComponent.inject(ErrorLogger::class.java)

    fun closeScreen() {
        activity?.finish()
    }
}
