package app.userdetail

import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks.CallbackDispatcher2
import app.callbacks3.ActionDispatcher
import app.callbacks3.CallbackDispatcher
import app.clicks.ListenerDispatcher
import app.clicks.SettingsClickListener
import app.consumers.ConsumerDispatcher
import app.dialogs.SocialActionsHost
import app.email.EmailIntentLauncher
import app.sync2.LoggedUserProvider
import app.ui.AbstractTabChildFragment
import app.ui.listeners.ActionClickListener
import app.users.SyncState
import com.facebook.drawee.view.SimpleDraweeView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.mvvm.onboarding.view.OnboardingCalloutView
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel
import com.veldanix.wikilocandroid.view.activities.UserDescriptionActivity
import com.veldanix.wikilocandroid.view.views.UsersItem
import geo.TrailListDefinition
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.ErrorLogger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import results.ResultLaunchers
import userdetail.AvatarUpdateHandler
import userdetail.OtherUserDetailViewModel
import userdetail.SelfUserDetailViewModel
import userdetail.UserIdHandler
import userfollow.ChangesetHandler
import userlist.UserListType

/**
 * Profile of a user: the logged user's own (in the profile tab) or another user's, with the
 * counters, description, contact buttons and trail lists. The view model's state is bound by
 * ActionDispatcher(this, 15).
 */
class UserDetailFragment : AbstractTabChildFragment(), View.OnClickListener, SocialActionsHost {

    companion object {
        /**
         * userId is ignored for the logged user's own profile; trailId, when given, is put on top
         * of the user's trail list when it is opened.
         */
        fun newInstance(userId: Long, trailId: Long?, isLoggedUser: Boolean): UserDetailFragment {
            val fragment = UserDetailFragment()
            val args = Bundle()
            args.putLong("argsUserId", userId)
            if (trailId != null) {
                args.putLong("argsTrailId", trailId)
            }
            args.putBoolean("argsIsLoggedUser", isLoggedUser)
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var viewModel: UserDetailViewModel
    /** The follow view model the follow button goes through. */
    val sharedViewModel: ChangesetHandler by sharedViewModel()

    @JvmField val serviceLazy: Lazy<ErrorLogger> = KoinJavaComponent.inject(ErrorLogger::class.java)
    @JvmField val appPickerContract = EmailIntentLauncher()
    @JvmField val appPickerLauncher: ActivityResultLauncher<List<ResolveInfo>> = ResultLaunchers.register(this, appPickerContract)
    @JvmField val followLauncher: ActivityResultLauncher<Intent> = registerActivityCaller()
    /**
     * Opens the login screen; a login brings the profile up to date.
     */
    @JvmField val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { viewModel.logout() }

    @JvmField var isLoggedUser = false
    @JvmField var trailId: Long? = null
    @JvmField var shownUser: UserDb? = null
    @JvmField var trailListToOpen: Int? = null
    @JvmField var avatarPermissionCallback: app.misc.AvatarChanger.PermissionCallback? = null
    @JvmField val viewDisposables = CompositeDisposable()

    @JvmField var swipeRefreshLayout: SwipeRefreshLayout? = null
    @JvmField var contentView: View? = null
    @JvmField var avatarImage: SimpleDraweeView? = null
    @JvmField var userNameText: TextView? = null
    @JvmField var userRankText: TextView? = null
    @JvmField var orgText: View? = null
    @JvmField var premiumBadge: View? = null
    @JvmField var mutedBadge: View? = null
    @JvmField var followsYouText: View? = null
    @JvmField var overflowMenuButton: View? = null
    @JvmField var followButton: View? = null
    @JvmField var notificationButton: View? = null
    @JvmField var editProfileButton: View? = null
    @JvmField var settingsButton: View? = null
    @JvmField var calloutView: OnboardingCalloutView? = null
    @JvmField var blockedExplanationText: TextView? = null
    @JvmField var unblockButton: View? = null
    @JvmField var descriptionText: TextView? = null
    @JvmField var readMoreButton: View? = null
    @JvmField var memberText: TextView? = null
    @JvmField var linkButton: ImageButton? = null
    @JvmField var mailButton: ImageButton? = null
    @JvmField var followersItem: UsersItem? = null
    @JvmField var followingItem: UsersItem? = null
    @JvmField var matesItem: UsersItem? = null
    @JvmField var listsSection: View? = null
    @JvmField var listDeletedText: TextView? = null
    @JvmField var newListButton: View? = null
    lateinit var trailListsAdapter: TrailListsAdapter

    override fun getScreenName(): String = if (isLoggedUser) "LoggedUserDetail" else "UserDetail"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        isLoggedUser = args.getBoolean("argsIsLoggedUser", false)
        trailId = if (args.containsKey("argsTrailId")) args.getLong("argsTrailId") else null
        val userId = args.getLong("argsUserId", -1L)
        viewModel = if (isLoggedUser) {
            KoinJavaComponent.get(SelfUserDetailViewModel::class.java, null) { parametersOf(lazyOf(getRealm())) }
        } else {
            KoinJavaComponent.get(OtherUserDetailViewModel::class.java, null) { parametersOf(userId, lazyOf(getRealm())) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_user_detail, container, false)
        swipeRefreshLayout = view.findViewById(R.id.userDetail_swipeRefresh)
        contentView = view.findViewById(R.id.userDetail_content)
        avatarImage = view.findViewById(R.id.userDetail_avatar)
        userNameText = view.findViewById(R.id.userDetail_name)
        userRankText = view.findViewById(R.id.userDetail_rank)
        orgText = view.findViewById(R.id.userDetail_org)
        premiumBadge = view.findViewById(R.id.userDetail_premium)
        mutedBadge = view.findViewById(R.id.userDetail_muted)
        followsYouText = view.findViewById(R.id.userDetail_followsYou)
        overflowMenuButton = view.findViewById(R.id.userDetail_overflow)
        followButton = view.findViewById(R.id.userDetail_follow)
        notificationButton = view.findViewById(R.id.userDetail_notifications)
        editProfileButton = view.findViewById(R.id.userDetail_editProfile)
        settingsButton = view.findViewById(R.id.userDetail_settings)
        calloutView = view.findViewById(R.id.userDetail_callout)
        blockedExplanationText = view.findViewById(R.id.userDetail_blockedExplanation)
        unblockButton = view.findViewById(R.id.userDetail_unblock)
        descriptionText = view.findViewById(R.id.userDetail_description)
        readMoreButton = view.findViewById(R.id.userDetail_readMore)
        memberText = view.findViewById(R.id.userDetail_member)
        linkButton = view.findViewById(R.id.userDetail_link)
        mailButton = view.findViewById(R.id.userDetail_mail)
        followersItem = view.findViewById(R.id.userDetail_followers)
        followingItem = view.findViewById(R.id.userDetail_following)
        matesItem = view.findViewById(R.id.userDetail_mates)
        listsSection = view.findViewById(R.id.userDetail_listsSection)
        listDeletedText = view.findViewById(R.id.userDetail_listDeleted)
        newListButton = view.findViewById(R.id.userDetail_newList)

        followersItem?.type = UserListType.FOLLOWERS
        followingItem?.type = UserListType.FOLLOWING
        matesItem?.type = UserListType.MATES
        trailListsAdapter = TrailListsAdapter(this)
        val lists: RecyclerView = view.findViewById(R.id.userDetail_lists)
        lists.layoutManager = LinearLayoutManager(requireContext())
        lists.adapter = trailListsAdapter

        swipeRefreshLayout?.setOnRefreshListener(CallbackDispatcher2(this, 0))
        readMoreButton?.setOnClickListener(this)
        avatarImage?.setOnClickListener(this)
        editProfileButton?.setOnClickListener(UserDetailClickListener(this, 0))
        settingsButton?.setOnClickListener(SettingsClickListener(this, 7))
        editProfileButton?.visibility = if (isLoggedUser) View.VISIBLE else View.GONE
        settingsButton?.visibility = if (isLoggedUser) View.VISIBLE else View.GONE
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDisposables.add(
            viewModel.liveEvents.observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActionDispatcher(this, 15), ConsumerDispatcher(this, 14))
        )
        viewDisposables.add(
            viewModel.loadingState.observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this, 15), ConsumerDispatcher(this, 14))
        )
        viewDisposables.add(
            viewModel.debouncedInput.observeOn(AndroidSchedulers.mainThread())
                .subscribe(ListenerDispatcher(this, 9), ConsumerDispatcher(this, 14))
        )
        val errorHandler = ErrorLogHandler(this)
        viewDisposables.add(
            viewModel.debouncedErrors.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ errorHandler.invoke(it) }, ConsumerDispatcher(this, 14))
        )
        viewModel.loadUser(FollowedUserHandler(this))
        viewDisposables.add(
            subscribeUser(
                requireContext(), viewLifecycleOwner, childFragmentManager, followLauncher, sharedViewModel,
                onUserUpdated = FollowedUserHandler(this), onError = errorHandler,
                onShowToast = { _, _ -> }
            )
        )
    }

    /** Only the profile of the user to unfollow asks to confirm. */
    override fun showDialog(lifecycleOwner: LifecycleOwner, fragmentManager: FragmentManager, changesetHandler: ChangesetHandler, event: ChangesetHandler.Event.ShowDialog) {
        if (event.user.id == shownUser?.id) {
            super.showDialog(lifecycleOwner, fragmentManager, changesetHandler, event)
        }
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        viewModel.disposables.dispose()
        super.onDestroy()
    }

    /**
     * Shows the follow state of the user: the follow and notification buttons for another user,
     * nothing of that for the logged user.
     */
    fun bindUser(user: UserDb) {
        if (!user.isValid) {
            return
        }
        shownUser = user
        val own = isLoggedUser || user.id == LoggedUserProvider.getUserId(getRealm())
        followButton?.visibility = if (own) View.GONE else View.VISIBLE
        followButton?.isSelected = user.isFollowing
        followButton?.setOnClickListener(ActionClickListener(user, this, 2))
        (followButton as? TextView)?.setText(if (user.isFollowing) R.string.userDetail_buttonFollowing else R.string.userDetail_buttonFollow)
        notificationButton?.visibility = if (!own && user.isFollowing) View.VISIBLE else View.GONE
        followsYouText?.visibility = if (!own && user.isFollowsMe) View.VISIBLE else View.GONE
    }

    /**
     * Shows the read-more button once the description is laid out, if it does not fit.
     */
    fun addLayoutListener() {
        val description = descriptionText ?: return
        description.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // a layout that left the description out (a tab not shown yet) tells nothing: wait for the next
                val layout = description.layout ?: return
                description.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val cut = layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0
                readMoreButton?.visibility = if (cut) View.VISIBLE else View.GONE
            }
        })
    }

    fun launchActivity(intent: Intent) {
        startActivity(intent)
    }

    fun pushFragment(fragment: AbstractTabChildFragment, transition: Boolean, disableNavigationBarRemoval: Boolean) {
        pushChildFragment(fragment, transition, disableNavigationBarRemoval)
    }

    /**
     * Opens the trail list shown at this position of the lists.
     */
    fun openTrailList(position: Int) {
        val user = shownUser ?: return
        if (!user.isValid) {
            return
        }
        val item = trailListsAdapter.items.getOrNull(position) ?: return
        val definition = when (item) {
            is SyncState.Idle -> TrailListDefinition.createUserTrails(user, getRealm())
            is SyncState.Syncing -> TrailListDefinition.createSavedTrails()
            is SyncState.Pending -> TrailListDefinition.createLocalCopies()
            is SyncState.Synced -> TrailListDefinition.favoritesOf(user, item.count, item.label, !item.enabled)
            else -> return
        }
        val trailOnTop = if (item is SyncState.Idle) {
            trailId?.let { id -> getRealm().where(TrailDb::class.java).equalTo("id", id).findFirst() }
        } else {
            null
        }
        if (canNavigate()) {
            openUserTrails(definition, user, trailOnTop, false, true)
        }
    }

    override fun onClick(v: View) {
        val user = shownUser
        when {
            v === readMoreButton -> {
                if (user != null && user.isValid) {
                    val intent = Intent(requireContext(), UserDescriptionActivity::class.java)
                    intent.putExtra("extraUserId", user.id)
                    startActivity(intent)
                }
            }
            v === avatarImage -> {
                if (user != null && user.isValid) {
                    AvatarUpdateHandler(viewModel).invoke(user)
                }
            }
            v is UsersItem -> {
                viewModel.loadUser(UserIdHandler(viewModel, v.type))
            }
        }
    }
}
