/*
 * Shows a scrolling list of users chosen by the list type and the optional user, trail or photo id
 * in the fragment arguments. onCreate turns those arguments into a view model obtained through
 * Koin, so it must run before onViewCreated, which reads viewModel. onViewCreated opens a fresh
 * CompositeDisposable and subscribes the view model's login, state and page streams. It then
 * builds the adapter with handler objects bound to this fragment and wires up the RecyclerView.
 * onDestroyView detaches the adapter and disposes everything, so each view gets its own set of
 * subscriptions, and the SocialActionsHost overrides mostly hand straight back to the inherited
 * implementations.
 */
package app.userfollow

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.SimpleItemAnimator
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.CallbackDispatcher
import app.clicks.ListenerDispatcher
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.view.OverscrollDetectingLinearLayoutManager
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity
import app.consumers.ConsumerDispatcher
import app.dialogs.SocialActionsHost
import app.ui.AbstractTabChildFragment
import userfollow.ChangesetHandler
import userlist.UserListType
import app.userlist.UserListPageLoader
import app.userlist.UserListViewModel
import app.onboarding.OnboardingManager

class UserListFragment : AbstractTabChildFragment(), SocialActionsHost {
    interface ViewFactory {
        fun createView(inflater: LayoutInflater, container: ViewGroup): View
    }
    /**
     * Holds the parsed arguments; an id that was absent or not positive is null.
     */
    data class UserListFragmentArgs(val userListType: UserListType, val userId: Long?, val trailId: Long?, val photoId: Long?)
    interface PositionListener {
        fun onPositionChanged(position: Int)
    }
    interface UserListCallbacks {
        fun onRefresh()
    }

    /**
     * Both view references are set in onViewCreated and are null before it.
     */
    var adapter: UserListAdapter? = null
    var recyclerView: RecyclerView? = null
    lateinit var viewModel: UserListViewModel
    /**
     * Replaced by a new instance in every onViewCreated and disposed in onDestroyView; a disposed
     * CompositeDisposable disposes anything added later, so a fresh one per view is required.
     */
    lateinit var disposables: CompositeDisposable
    val resultLauncher: ActivityResultLauncher<Intent> = registerActivityCaller()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // The type is stored as an enum ordinal; a missing key reads 0, the first value, and an
        // out-of-range number throws.
        val userListType = UserListType.values()[args.getInt(ARGS_TYPE)]
        // Missing ids read NO_ARG (0), and takeIf turns 0 or a negative into null: a stored 0
        // becomes null while 42 stays 42.
        val userId = args.getLong(ARGS_USER_ID, NO_ARG.toLong()).takeIf { it > 0 }
        val trailId = args.getLong(ARGS_TRAIL_ID, NO_ARG.toLong()).takeIf { it > 0 }
        val photoId = args.getLong(ARGS_PHOTO_ID, NO_ARG.toLong()).takeIf { it > 0 }
        val usersArgs = UserListFragmentArgs(
            userListType,
            userId,
            trailId,
            photoId
        )
        // The view model is created here in onCreate rather than on first access.
        viewModel = getViewModel {
            // Koin hands these to the view model definition by position, so their order must match
            // it; the last is a lazy that calls getRealm on this fragment only when first read.
            parametersOf(usersArgs.userListType, usersArgs.userId, usersArgs.trailId, usersArgs.photoId, lazy(ParentFragmentProvider(this)))
        }
    }

    override fun onDestroyView() {
        recyclerView?.let {
            // Calls the adapter's detach hook by hand, before the subscriptions are disposed.
            adapter?.onDetachedFromRecyclerView(it)
        }
        // Stops every stream subscribed in onViewCreated, so none calls back into a destroyed
        // view.
        disposables.dispose()
        super.onDestroyView()
    }

    override fun getScreenName() = "UserList"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come first, because every subscription below is added to this container.
        disposables = CompositeDisposable()
        recyclerView = view.findViewById(R.id.usersList_recyclerView)

        disposables.add(viewModel.isUserLogged.subscribe(CallbackDispatcher(this, 14)))

        recyclerView!!.apply {
            val dataSource = UserListPageLoader(viewModel)
            disposables.add(
                viewModel.states
                    .toFlowable(BackpressureStrategy.BUFFER)
                    .subscribe(ListenerDispatcher(this@UserListFragment, 8))
            )

            disposables.add(
                viewModel.pages
                    .toFlowable(BackpressureStrategy.BUFFER)
                    .subscribe(ConsumerDispatcher(this@UserListFragment, 13))
            )

            this@UserListFragment.adapter = UserListAdapter(
                lifecycleOwner = viewLifecycleOwner,
                dataSource = dataSource,
                onUserClick = UnfollowUserHandler(this@UserListFragment),
                onFollowClick = UserFollowHandler(this@UserListFragment),
                onUnfollowClick = UnfollowClickAction(this@UserListFragment),
                refresh = RefreshFragmentAction(this@UserListFragment),
                scrollConfig = ScrollConfigProvider,
                itemFactory = (parentFragment as? ViewFactory)?.let { ViewInflaterAdapter(it) }
            )

            // Inside apply, this is the RecyclerView, so OverscrollModeListener receives the list
            // itself.
            layoutManager = OverscrollDetectingLinearLayoutManager(this@UserListFragment.requireContext(), OverscrollModeListener(this))
            setHasFixedSize(true)
            // The cast requires the layout manager set above to be a LinearLayoutManager; the
            // divider follows its orientation, and the !! throws if list_separator cannot be
            // loaded.
            addItemDecoration(DividerItemDecoration(this@UserListFragment.activity, (layoutManager as LinearLayoutManager).orientation).apply {
                setDrawable(ResourcesCompat.getDrawable(this@UserListFragment.resources, R.drawable.list_separator, null)!!)
            })
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            this.adapter = this@UserListFragment.adapter
        }

        disposables.add(
            subscribeUser(
                requireContext(), this, childFragmentManager, resultLauncher, viewModel,
                onUserUpdated = FollowChangeHandler(this), onError = ErrorLogger(this), onShowToast = FollowStateSetter(this)
            )
        )
    }

    /**
     * Like the overrides below except registerLauncher, this only forwards its arguments unchanged
     * to the inherited implementation.
     */
    override fun subscribeUser(
        context: Context, lifecycleOwner: LifecycleOwner, fragmentManager: FragmentManager, resultLauncher: ActivityResultLauncher<Intent>, changesetHandler: ChangesetHandler, anchorView: View?,
        onUserUpdated: (UserDb) -> Unit, onError: (Throwable) -> Unit, onShowToast: (Boolean, UserDb) -> Unit, onShowFollowOnOnboarding: (OnboardingManager, UserDb) -> Unit
    ) = super.subscribeUser(context, lifecycleOwner, fragmentManager, resultLauncher, changesetHandler, anchorView, onUserUpdated, onError, onShowToast, onShowFollowOnOnboarding)

    override fun requestNotifications(
        context: Context, launcher: ActivityResultLauncher<Intent>, requestNotificationsClicked: (Throwable) -> Unit
    ) = super.requestNotifications(context, launcher, requestNotificationsClicked)

    /**
     * Starts SignupLoginChooserActivity through the supplied launcher; the context is used only to
     * build the intent.
     */
    override fun registerLauncher(launcher: ActivityResultLauncher<Intent>, context: Context) {
        launcher.launch(SignupLoginChooserActivity.newIntent(context, false))
    }

    override fun showDialog(
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        followTarget: ChangesetHandler,
        action: ChangesetHandler.Event.ShowDialog
    ) = super.showDialog(lifecycleOwner, fragmentManager, followTarget, action)

    override fun showFollowDialog(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        launcher: ActivityResultLauncher<Intent>,
        onNegativeButtonClick: (Throwable) -> Unit
    ) = super.showFollowDialog(context, lifecycleOwner, fragmentManager, launcher, onNegativeButtonClick)

    /**
     * Provides the layout in which onViewCreated looks up usersList_recyclerView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_users_list, container, false)

    companion object {
        private const val ARGS_TYPE = "argsUsersType"
        private const val ARGS_USER_ID = "argsUserId"
        private const val ARGS_TRAIL_ID = "argsTrailId"
        private const val ARGS_PHOTO_ID = "argsPhotoId"
        // Default read for absent ids; onCreate treats it, like any value not above 0, as no id.
        const val NO_ARG = 0

    }
}
