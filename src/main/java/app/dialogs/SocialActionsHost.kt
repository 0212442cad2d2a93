package app.dialogs

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.onboarding.OnboardingManager
import com.veldanix.wikilocandroid.data.model.UserDb
import io.reactivex.disposables.Disposable
import userfollow.ChangesetHandler

/**
 * Follow and notification actions that screens delegate, each taking the lifecycle owner and
 * fragment manager it runs under.
 */
interface SocialActionsHost {

    fun showDialog(
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        changesetHandler: ChangesetHandler,
        origin: ChangesetHandler.Source.Origin
    )

    /**
     * Outcomes come back through the callbacks: onUserUpdated with the changed user, onError with
     * a cause that may be null.
     */
    fun subscribeUser(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        resultLauncher: ActivityResultLauncher<Intent>,
        changesetHandler: ChangesetHandler,
        anchorView: View,
        onUserUpdated: (UserDb) -> Unit,
        onError: (Throwable?) -> Unit,
        onShowToast: (Boolean, UserDb) -> Unit,
        onShowFollowOnOnboarding: (OnboardingManager, UserDb) -> Unit
    ): Disposable

    fun registerLauncher(resultLauncher: ActivityResultLauncher<Intent>, context: Context)

    fun showFollowDialog(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        resultLauncher: ActivityResultLauncher<Intent>,
        onError: (Throwable?) -> Unit
    )

    /**
     * Errors reach onError; the launcher carries any settings screen opened on the way.
     */
    fun requestNotifications(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>,
        onError: (Throwable?) -> Unit
    )
}
