package app.dialogs

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.n_2
import app.onboarding.OnboardingManager
import com.veldanix.wikilocandroid.data.model.UserDb
import gi.b_2
import userfollow.ChangesetHandler

/**
 * Follow and notification actions that screens delegate, each taking the lifecycle owner and
 * fragment manager it runs under.
 */
interface SocialActionsHost {

    fun showDialog(
        lifecycleOwner: n_2,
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
        lifecycleOwner: n_2,
        fragmentManager: FragmentManager,
        resultLauncher: ActivityResultLauncher<Intent>,
        changesetHandler: ChangesetHandler,
        anchorView: View,
        onUserUpdated: (UserDb) -> Unit,
        onError: (Throwable?) -> Unit,
        onShowToast: (Boolean, UserDb) -> Unit,
        onShowFollowOnOnboarding: (OnboardingManager, UserDb) -> Unit
    ): b_2

    fun registerLauncher(resultLauncher: ActivityResultLauncher<Intent>, context: Context)

    fun showFollowDialog(
        context: Context,
        lifecycleOwner: n_2,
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
