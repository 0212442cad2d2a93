/*
 * Shows one stored trail in a map tab: its header, stats, photos, map preview, comments and claps,
 * plus the buttons that follow, save offline, share, edit, continue recording or send it to a GPS
 * device. onCreateView loads the trail from saved state or arguments and binds the views. It then
 * subscribes to changes of the trail, the saved list, the recording state and the unit
 * preferences, and may start a network refresh; most of these paths end in updateViews, which
 * redraws the screen from the trail. isTrailValid guards nearly every use of the trail and reloads
 * it when the held instance is no longer usable. Subscriptions live in disposables and
 * clapDisposables, which onDestroyView disposes, and a preview trail is deleted at that point too.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager

import app.trails.isEditable
import app.trails.TrailListUtils
import app.trails.removeFromSavedTrails
import app.valvirel.ValviRelFragment
import app.misc.AnalyticsLogger
import com.veldanix.wikilocandroid.AppDependencies
import app.misc.DateFormatUtils
import app.misc.DescriptionTranslationBinder
import app.misc.DrivingDirectionsLauncher
import app.misc.GradientShaderFactory
import app.misc.ColorStop
import app.misc.ImageLoader
import app.misc.ColoredText
import io.realm.Realm
import app.misc.ResourceUtils
import android.text.SpannableStringBuilder
import android.text.Spanned
import app.actions.MediaViewerFragment
import app.misc.ViewAnimations
import geo.UnitsPreferences
import rx.subscribe.EventObserver
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.VeldanixApp
import com.veldanix.wikilocandroid.data.model.NavigateTrail
import com.veldanix.wikilocandroid.data.model.PhotoDb
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.repository.TrailRepository
import com.veldanix.wikilocandroid.mvvm.onboarding.view.OnboardingCalloutView
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity
import com.veldanix.wikilocandroid.mvvm.upload.view.TrailUploadInfoView
import com.veldanix.wikilocandroid.sendtogps.FileExportBroadcastReceiver
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.utils.ConnectionUtils
import com.veldanix.wikilocandroid.utils.FileUtils
import com.veldanix.wikilocandroid.view.activities.MainActivity
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity
import com.veldanix.wikilocandroid.view.activities.ShareWithQrDialogActivity
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity
import com.veldanix.wikilocandroid.view.maps.MapControl
import com.veldanix.wikilocandroid.view.maps.MapViewFragment
import com.veldanix.wikilocandroid.view.views.MeteoView
import com.veldanix.wikilocandroid.view.views.ProfileView
import com.veldanix.wikilocandroid.view.views.ReviewsView
import com.veldanix.wikilocandroid.view.views.StatisticTrailDetailView
import com.veldanix.wikilocandroid.view.views.fullscreenImage.MediaGalleryView
import app.recording.LocationRecorder
import app.recording.RecordingManager
import feature.flags.FeatureFlags
import app.feature.AppFeature
import app.trail.detail.TrailDetailViewModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.sync2.LoggedUserProvider
import logging.ErrorLogger as ExceptionLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import api.AuthenticatedApiClient
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.realm.kotlin.where
import app.oblarel.CreateTrailListTransaction
import app.oblarel.RealmHelper
import app.remote.ConfigRepository
import geo.GeoUtils
import app.repository.TrailStore
import app.repository.TrailUploadStatusStore
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import app.premium.PremiumFeature
import app.callbacks4.BaseActivity
import app.dialogs2.ConfirmDialog
import app.dialogs2.BottomSheetCallback
import app.dialogs2.CourtesyDialog
import app.dialogs2.VeldanixDialogFragment
import app.navigate.NavigateTrailRepository
import util.PendingIntentUtils
import app.snackbar.ErrorLogger
import app.report.ReportAction
import user.block.BlockUserDialogFragment
import app.trail.TrailViewModel
import export.Event
import export.ExportEvent
import export.ExporterType
import export.SendToGpsViewModel
import app.callbacks4.SendToGpsResultHandler
import app.email.EmailIntentLauncher
import app.onboarding.OnboardingManager
import results.ResultLaunchers

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Acts as the single click and checked-change listener for its own views; onClick and
 * onCheckedChanged tell the source apart by comparing the view with each field.
 */
class TrailDetailFragment :
    AbstractMapTabChildFragment(),
    View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    lateinit var descriptionText: TextView
    lateinit var farText: TextView
    lateinit var farLabelText: TextView
    lateinit var nearText: TextView
    lateinit var titleText: TextView
    /**
     * The JVM name is set because the getter of a property called mapFragment would clash with the
     * getMapFragment override at the end of the class. updateViews finds or creates the fragment
     * once, and onDestroyView clears its click listener and this reference.
     */
    @get:JvmName("getMapViewFragment")
    var mapFragment: MapViewFragment? = null
    lateinit var userText: TextView
    @Deprecated("")
    lateinit var movingTimeStat: StatisticTrailDetailView
    /**
     * Looked up in onActivityCreated; if it is missing there, the rest of that setup is skipped.
     * After the editor returns OK, it is redrawn from the current uiState.
     */
    @JvmField var uploadInfoView: TrailUploadInfoView? = null
    lateinit var continueButton: Button
    lateinit var editAlternateAction: View
    lateinit var driveButton: Button
    lateinit var clapAction: View
    lateinit var readMoreButton: Button
    lateinit var commentAction: View
    lateinit var removeFromMapButton: Button
    lateinit var editAction: View
    lateinit var sendToGpsButton: Button
    lateinit var saveToListAction: View
    lateinit var floatingButtonsContainer: ConstraintLayout
    lateinit var availableOfflineLayout: View
    lateinit var sendToGpsContainer: ConstraintLayout
    lateinit var progressBar: View
    lateinit var actionsGroup: Group
    lateinit var availableProgressBar: View
    lateinit var editGroup: Group
    lateinit var reviewsSeparator: View
    lateinit var alternateGroup: Group
    lateinit var reviewsBottomSeparator: View
    lateinit var editButton: ImageButton
    lateinit var orgText: View
    lateinit var shareButton: ImageButton
    lateinit var movingTimeDivider: View
    lateinit var extendedMenuButton: ImageButton
    lateinit var movingTimeContainer: ViewGroup
    lateinit var sendToGpsMoreButton: ImageButton
    lateinit var mainScrollView: NestedScrollView
    lateinit var favoriteButton: ImageButton
    /**
     * Read from the argsFromFavoritesOrgId argument, which defaults to 0 when absent, and passed
     * to the repository's loadTrail for the refresh.
     */
    var fromOrgId: Long? = null
    lateinit var favoriteToolbarButton: ImageButton
    /**
     * Binds the description and translation views to the trail; isTrailValid points it at the new
     * instance after a reload.
     */
    var translationHelper: DescriptionTranslationBinder? = null
    lateinit var activityTypeIcon: ImageView
    var descriptionExpanded: Boolean = false
    lateinit var saveToListIcon: ImageView
    lateinit var navigateButton: LinearLayout
    /**
     * Created anew in each onCreateView and disposed in onDestroyView, so a disposed container is
     * never reused after the view is recreated.
     */
    lateinit var disposables: CompositeDisposable
    lateinit var privateTrailIndicator: LinearLayout
    /**
     * Kept apart from disposables so that a repeated clap can clear its pending timer without
     * touching the other subscriptions.
     */
    lateinit var clapDisposables: CompositeDisposable
    lateinit var clapIcon: LottieAnimationView
    lateinit var mediaGallery: MediaGalleryView
    /**
     * The pending load of the clap animation, kept so that onDestroyView can detach
     * clapCompositionListener, which writes to clapIcon.
     */
    var clapAnimationTask: LottieTask<LottieComposition>? = null
    lateinit var meteoView: MeteoView
    lateinit var clapsOnboardingCallout: OnboardingCalloutView
    lateinit var profileView: ProfileView
    /**
     * Comes from argsIsPreview. A preview trail is deleted in onDestroyView, and the layout hides
     * the action groups and the floating buttons. A saved edit clears the flag.
     */
    @JvmField var isPreview: Boolean = false
    lateinit var ratingBar: RatingBar
    /**
     * Screen density from onCreateView, used by updateScrollPadding to turn dp into pixels.
     */
    @JvmField var density: Float = 0f
    lateinit var reviewsView: ReviewsView
    lateinit var avatarView: SimpleDraweeView
    lateinit var accumulatedStat: StatisticTrailDetailView
    lateinit var accumulatedDownStat: StatisticTrailDetailView
    lateinit var avgSpeedStat: StatisticTrailDetailView
    lateinit var circularTrailStat: StatisticTrailDetailView
    lateinit var dateStat: StatisticTrailDetailView
    lateinit var difficultyStat: StatisticTrailDetailView
    lateinit var distanceStat: StatisticTrailDetailView
    lateinit var maxAltitudeStat: StatisticTrailDetailView
    lateinit var minAltitudeStat: StatisticTrailDetailView
    lateinit var totalTimeStat: StatisticTrailDetailView
    lateinit var trailRankStat: StatisticTrailDetailView
    /**
     * The Realm-managed trail on screen. A Realm object stops being valid once it is deleted or
     * its Realm closes, which is why most methods go through isTrailValid before they read it.
     */
    @JvmField var trail: TrailDb? = null
    lateinit var availableOfflineSwitch: SwitchMaterial
    lateinit var clapCounter: TextView
    lateinit var commentCounter: TextView
    lateinit var privateTrailText: TextView
    lateinit var activityTypeText: TextView
    lateinit var barTitleText: TextView

    /**
     * Koin view models keyed by the trail's uuid. Each lazy parameter block reads trail!!, so the
     * first access must come after onCreateView has set the trail.
     */
    @JvmField
    val trailViewModel: Lazy<TrailDetailViewModel> = viewModel { parametersOf(trail!!.uuid) }
    /**
     * Stores resolved through Koin that receive this fragment's Realm lazily, so getRealm runs
     * when a store is first used and not when the fragment is constructed.
     */
    val trailUploadDAO: Lazy<TrailUploadStatusStore> =
        KoinJavaComponent.inject(TrailUploadStatusStore::class.java, null) { parametersOf(lazyOf(getRealm())) }
    @JvmField
    val actionsViewModel: Lazy<SendToGpsViewModel> = viewModel { parametersOf(trail!!.uuid) }
    /**
     * Delegates to actionsViewModel, so both names refer to the same instance.
     */
    private val sendToGpsViewModel: SendToGpsViewModel by actionsViewModel
    /**
     * Shared with the activity, so the media viewer and this gallery agree on the photo shown.
     */
    @JvmField
    val viewModel: Lazy<TrailViewModel> = sharedViewModel<TrailViewModel> { parametersOf(trail!!.uuid) }
    val trailDAO: Lazy<TrailStore> =
        KoinJavaComponent.inject(TrailStore::class.java, null) { parametersOf(lazyOf(getRealm())) }
    val trailRepository: Lazy<TrailRepository> =
        KoinJavaComponent.inject(TrailRepository::class.java, null) { parametersOf(lazyOf(getRealm())) }
    /**
     * Resolved eagerly when the fragment is constructed, unlike the lazy dependencies around it.
     */
    val exceptionLogger: ExceptionLogger = KoinJavaComponent.get(ExceptionLogger::class.java, null, null)
    val configRepository: Lazy<ConfigRepository> = KoinJavaComponent.inject(ConfigRepository::class.java, null, null)
    /**
     * Sends the emails the upload info asks for, picking the mail app when several can send it.
     */
    @JvmField val resolveInfoContract = EmailIntentLauncher()
    @JvmField val resolveLauncher: ActivityResultLauncher<List<ResolveInfo>> = ResultLaunchers.register(this, resolveInfoContract)
    @JvmField val tipsManager: Lazy<OnboardingManager> = KoinJavaComponent.inject(OnboardingManager::class.java)
    /** True while the send-to-GPS container slides; no new slide starts meanwhile. */
    @JvmField var uploadPending: Boolean = false
    /**
     * Subscription to the shared gallery position. It is kept outside disposables, replaced on
     * every updateViews pass that shows photos, and disposed in onDestroy.
     */
    var photoSelectionDisposable: Disposable? = null
    /**
     * Errors passed here are only logged; the user sees nothing.
     */
    val errorConsumer: Consumer<Throwable> = Consumer { error -> exceptionLogger.logException(error) }
    /**
     * Sets the loaded clap animation on clapIcon. It is registered by updateClaps and removed in
     * onDestroyView.
     */
    val clapCompositionListener: LottieListener<LottieComposition> =
        LottieListener { composition -> clapIcon.setComposition(composition) }
    /**
     * Set to true where updateViews shows actionsGroup and to false where it hides it.
     * setPreviewMode hides the group without touching this value.
     */
    var actionsBarVisible: Boolean = false

    // Offers driving directions when the user is farther than 1 km from the start, the end
    // and every sampled point (about one each 250 m) of the trail.
    val farFromTrailCheck: Runnable = Runnable {
        // With no last known location, the check below is skipped, tooFar stays false and no
        // dialog appears.
        val location = LocationRecorder.getLastFix()
        var tooFar = false
        // return@check leaves this block as soon as one sampled point lies within 1 km, with
        // tooFar still false.
        run check@{
            if (location != null && (trail!!.startCoordinate == null
                        || !(GeoUtils.distance(location, trail!!.startCoordinate) < 1000.0))
                && (trail!!.lastLocation == null
                        || !(GeoUtils.distance(location, trail!!.lastLocation) < 1000.0))) {
                val coordinates = trail!!.lazyCoordinates()
                if (coordinates != null) {
                    // For a 5,000 m trail, segments is 20; with 400 coordinates, step is 20, so
                    // indices 20, 40 … 380 are tested. A trail under 250 m gives 0 segments and a
                    // step equal to the size, so the loop tests nothing and only the start and end
                    // count.
                    val segments = (trail!!.distance / 250.0).toInt()
                    val step = Math.max(1, if (segments <= 0) coordinates.size else coordinates.size / segments)
                    // Starting at step skips index 0, which the start check has already covered
                    // when startCoordinate is set.
                    var index = step
                    while (index < coordinates.size) {
                        if (GeoUtils.distance(location, coordinates[index]) < 1000.0) {
                            return@check
                        }
                        index += step
                    }
                }
                // Also reached when lazyCoordinates is null; being farther than 1 km from both the
                // start and the end is then enough.
                tooFar = true
            }
        }
        if (tooFar) {
            val dialog = VeldanixDialogFragment()
            dialog.titleState.state = R.string.trailDetail_followTrail_dialogTooFar_trailVeryFar
            dialog.messageState.state = R.string.trailDetail_followTrail_dialogTooFar_msg
            dialog.setButtonId(1, R.string.trailDetail_followTrail_dialogTooFar_actionYes)
            dialog.setButtonId(2, R.string.trailDetail_followTrail_dialogTooFar_actionNo)
            dialog.listener = object : BottomSheetCallback {
                override fun onStateChanged(buttonId: Int) {
                    // Button 1 logs a driving-directions event with the SUGGESTED source and then
                    // opens directions; any other button only closes the dialog.
                    if (buttonId == 1) {
                        val analytics = AppDependencies.analyticsLogger
                        val source = AnalyticsLogger.TrailSource.SUGGESTED
                        val bundle = Bundle()
                        bundle.putString("source", source.toString())
                        analytics.logEvent(AnalyticsLogger.AnalyticsEvent.DRIVING_DIRECTIONS, bundle)
                        openDrivingDirections()
                    }
                }

                override fun onSlide() {}
            }
            activity?.let { dialog.showDialogOrPost(it) }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Results come back on the main thread, where the views they update live; the subscription
     * itself goes in disposables, which onDestroyView disposes.
     */
    fun <T> bindToLifecycle(source: Observable<T>): Observable<T> =
        source.observeOn(AndroidSchedulers.mainThread())

    /** The refresh has ended, successfully or not. */
    fun finishLoading() {
        progressBar.visibility = View.GONE
    }

    /** The action bar's buttons take taps only while enabled. */
    fun setActionsEnabled(enabled: Boolean) {
        clapAction.isEnabled = enabled
        commentAction.isEnabled = enabled
        editAction.isEnabled = enabled
        saveToListAction.isEnabled = enabled
    }

    /**
     * Wires the upload info view, the trail view model's flows and the send-to-GPS buttons once
     * the activity exists. A missing root view or info view is logged and ends the method early,
     * so none of the later wiring happens.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val root = view
        if (root == null) {
            exceptionLogger.logException(IllegalStateException("rootView is null"))
            return
        }
        val infoView: TrailUploadInfoView? = root.findViewById(R.id.vwUploadInfo)
        uploadInfoView = infoView
        if (infoView == null) {
            exceptionLogger.logException(IllegalStateException("vwUploadInfo is null"))
            return
        }
        // The info view and the gallery follow the trail's upload state while the view exists;
        // the info view's action button acts on the state shown.
        viewLifecycleOwner.lifecycleScope.launch {
            // collect suspends until the view lifecycle scope is cancelled when the view is
            // destroyed, so no manual cancellation is needed.
            trailViewModel.value.uiState.collect { state -> MediaGalleryActions(this@TrailDetailFragment, 0).accept(state) }
        }
        // This subscription goes in disposables and ends with the view.
        disposables.add(trailViewModel.value.eventFlow.subscribe(TrailDetailActions(this, 2)))
        sendToGpsButton = root.findViewById(R.id.sendToGps_action)
        sendToGpsMoreButton = root.findViewById(R.id.sendToGps_more)
        sendToGpsButton.setOnClickListener { sendToGpsViewModel.sendTrail(requireContext()) }
        // The more button stops the current exporter, which opens the exporter chooser.
        sendToGpsMoreButton.setOnClickListener {
            sendToGpsViewModel.mutableNavEvents.value = Event<ExportEvent>(ExportEvent.ExportStoppedEvent)
        }
        // Both LiveData observers are tied to viewLifecycleOwner, so they stop with the view and
        // attach again to a new one.
        sendToGpsViewModel.viewState.observe(viewLifecycleOwner, TrailUploadListeners(this))
        sendToGpsViewModel.navEvents.observe(
            viewLifecycleOwner,
            EventObserver { event: ExportEvent -> SendToGpsResultHandler(this, 1).invoke(event) }
        )
        val args = arguments
        if (args != null) {
            // A photo id of 0 or more is left for updateViews, which opens the media viewer with
            // the claps flag. Only without a photo does the claps list open here. The flag is
            // removed first because arguments survive recreation and would otherwise open the list
            // again.
            val photoId = args.getInt("argsPhotoId", -1)
            if (args.getBoolean("argsOpenClapsList", false) && photoId < 0) {
                args.remove("argsOpenClapsList")
                openClapsList()
            }
        }
    }

    /**
     * Request codes: 2 is the trail editor, 3 the QR share dialog, 5 the paywall, 1337 the
     * send-to-GPS paywall, after which the last exporter runs again, and 1338 the Suunto link.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (2 == requestCode) {
            // Result 1 from the editor means the trail was deleted. The parent is told through a
            // fragment result and the host activity closes. parentFragmentManager throws when the
            // fragment is not attached, which the catch turns into a log entry.
            if (1 == resultCode) {
                try {
                    val bundle = Bundle()
                    bundle.putBoolean("resultTrailDeleted", true)
                    parentFragmentManager.setFragmentResult("requestListenDeleteTrail", bundle)
                } catch (e: Exception) {
                    exceptionLogger.logException(e)
                }
                finishHostActivity()
            } else if (resultCode == Activity.RESULT_OK) {
                isPreview = false
                arguments?.remove("argsIsPreview")
                uploadInfoView!!.updateState(trailViewModel.value.uiState.value)
            }
        } else if (3 == requestCode) {
            if (resultCode == 1) {
                // The QR share dialog returns 1 together with the path of a GPX file to pass to
                // the system share sheet.
                shareGpxFile(data!!.getStringExtra("extraGpxPath")!!)
            }
        } else if (5 == requestCode) {
            // After the paywall, the premium state is read again so the forecast view can unlock.
            meteoView.hasPremium = LoggedUserProvider.hasPremiumFeatures(getRealm())
        } else if (1337 == requestCode) {
            if (resultCode == 1) {
                // Result 1 reruns the last exporter the view state remembers; with no view state
                // or exporter, nothing runs.
                sendToGpsViewModel.viewState.value?.lastExporter?.export(requireContext(), sendToGpsViewModel.trail.id)
            }
        } else if (1338 == requestCode && resultCode == Activity.RESULT_OK) {
            sendToGpsViewModel.getExporters().getValue(ExporterType.Suunto)
                .export(requireContext(), sendToGpsViewModel.trail.id)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        density = requireContext().resources.displayMetrics.density
        disposables = CompositeDisposable()
        clapDisposables = CompositeDisposable()
        // A trail that is already set is kept; otherwise it is loaded from saved state or
        // arguments, with saved state taking precedence.
        if (trail == null) {
            trail = loadTrail(arguments, savedInstanceState)
        }
        val currentTrail = trail
        if (currentTrail != null && currentTrail.isValid && currentTrail.isManaged) {
            currentTrail.id
            isPreview = false
            val args = arguments
            if (args != null) {
                fromOrgId = args.getLong("argsFromFavoritesOrgId", 0L)
                isPreview = args.getBoolean("argsIsPreview", false)
            }
            val view = inflater.inflate(R.layout.fragment_trail_detail, container, false)
            setupBackNavigation(view.findViewById<Toolbar>(R.id.toolbar))
            mainScrollView = view.findViewById(R.id.lyMain)
            userText = view.findViewById(R.id.txtUser)
            barTitleText = view.findViewById(R.id.txtBarTitle)
            titleText = view.findViewById(R.id.txtTitle)
            descriptionText = view.findViewById(R.id.txtDescription)
            activityTypeText = view.findViewById(R.id.txtActivitytype)
            farText = view.findViewById(R.id.txtFar)
            farLabelText = view.findViewById(R.id.txtFarLabel)
            nearText = view.findViewById(R.id.txtNear)
            navigateButton = view.findViewById(R.id.trailDetail_navigateButton)
            removeFromMapButton = view.findViewById(R.id.btRemoveFromMap)
            driveButton = view.findViewById(R.id.btDrive)
            readMoreButton = view.findViewById(R.id.btReadMore)
            mediaGallery = view.findViewById(R.id.mediaGallery)
            avatarView = view.findViewById(R.id.imgAvatar)
            activityTypeIcon = view.findViewById(R.id.imgActivitytype)
            favoriteButton = view.findViewById(R.id.tgFavorite)
            favoriteToolbarButton = view.findViewById(R.id.tgFavoriteToolbar)
            availableOfflineSwitch = view.findViewById(R.id.swAvailableOffline)
            profileView = view.findViewById(R.id.profile)
            progressBar = view.findViewById(R.id.pgBar)
            availableProgressBar = view.findViewById(R.id.pgBarAvailable)
            shareButton = view.findViewById(R.id.btShare)
            extendedMenuButton = view.findViewById(R.id.trailDetail_toolbar_extendedMenu)
            editButton = view.findViewById(R.id.btEdit)
            val appBar = view.findViewById<AppBarLayout>(R.id.app_bar)
            continueButton = view.findViewById(R.id.btContinue)
            orgText = view.findViewById(R.id.txtOrg)
            reviewsView = view.findViewById(R.id.rvReview)
            availableOfflineLayout = view.findViewById(R.id.lyAvailableOffline)
            meteoView = view.findViewById(R.id.vwMeteo)
            // The binder receives the current trail here; isTrailValid hands it a reloaded one
            // later.
            translationHelper = DescriptionTranslationBinder(
                trail!!, descriptionText, view.findViewById<View>(R.id.imgTranslated),
                view.findViewById<View>(R.id.vwTranslated),
                view.findViewById<TextView>(R.id.txtTranslated),
                view.findViewById<ViewGroup>(R.id.trailDetail_translatedContainer)
            )
            distanceStat = view.findViewById(R.id.txtDistance)
            accumulatedStat = view.findViewById(R.id.txtAccumulated)
            difficultyStat = view.findViewById(R.id.txtDifficulty)
            maxAltitudeStat = view.findViewById(R.id.txtMaxAltitud)
            accumulatedDownStat = view.findViewById(R.id.txtAccumulatedDown)
            totalTimeStat = view.findViewById(R.id.txtTotalTime)
            dateStat = view.findViewById(R.id.txtDate)
            minAltitudeStat = view.findViewById(R.id.txtMinAltitud)
            circularTrailStat = view.findViewById(R.id.txtCircularTrail)
            trailRankStat = view.findViewById(R.id.txtTrailRank)
            movingTimeStat = view.findViewById(R.id.txtMovingTime)
            avgSpeedStat = view.findViewById(R.id.txtAvgSpeed)
            privateTrailText = view.findViewById(R.id.trailDetail_privateTrailIndicator)
            val actionsBarContainer = view.findViewById<View>(R.id.trailDetail_actionsBar_container)
            commentAction = view.findViewById(R.id.trailDetail_actionsBar_comment_action)
            commentCounter = view.findViewById(R.id.trailDetail_actionsBar_comment_counter)
            ratingBar = view.findViewById(R.id.trailDetail_actionsBar_ratingBar)
            saveToListAction = view.findViewById(R.id.trailDetail_actionsBar_saveToList_action)
            saveToListIcon = view.findViewById(R.id.trailDetail_actionsBar_saveToList_icon)
            clapCounter = view.findViewById(R.id.trailDetail_actionsBar_clap_counter)
            clapIcon = view.findViewById(R.id.trailDetail_actionsBar_clap_icon)
            clapAction = view.findViewById(R.id.trailDetail_actionsBar_clap_action)
            editAction = view.findViewById(R.id.trailDetail_actionsBar_edit_action)
            actionsGroup = view.findViewById(R.id.trailDetail_actionsBar_group_actions)
            editGroup = view.findViewById(R.id.trailDetail_actionsBar_group_edit)
            alternateGroup = view.findViewById(R.id.trailDetail_actionsBar_group_alternate)
            editAlternateAction = view.findViewById(R.id.trailDetail_actionsBar_edit_action_alternate)
            privateTrailIndicator = view.findViewById(R.id.trailDetail_actionsBar_privateTrailIndicator)
            reviewsSeparator = view.findViewById(R.id.sepRev)
            reviewsBottomSeparator = view.findViewById(R.id.sepRevBottom)
            movingTimeContainer = view.findViewById(R.id.trailDetail_stats_movingTimeContainer)
            movingTimeDivider = view.findViewById(R.id.trailDetail_stats_movingTimeContainerDivider)
            clapsOnboardingCallout = view.findViewById(R.id.trailDetail_clapsOnboardingCallout)
            // The private-trail label is built as a span in the secondary gray color, not taken as
            // plain text.
            val privacyIndicator = privateTrailText
            val privacyBuilder = SpannableStringBuilder()
            val privacyLabel = getString(R.string.trailDetail_privacyPrivate)
            val privacyColor = ContextCompat.getColor(requireContext(), R.color.wkl_secondary_gray_1)
            privacyBuilder.append(privacyLabel, ForegroundColorSpan(privacyColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            privacyIndicator.text = privacyBuilder
            // Ten lines is the collapsed height. The read-more branch of onClick expands only
            // while maxLines is still 10, and updateViews shows the read-more button only when the
            // text needs more lines.
            descriptionText.maxLines = 10
            // The actions bar and the comment and alternate-edit listeners exist only with the
            // CLAPS feature on. The listeners below are set in every case, even when their
            // container stays hidden.
            if (FeatureFlags.isFeatureEnabled(AppFeature.CLAPS)) {
                actionsBarContainer.visibility = View.VISIBLE
                commentAction.setOnClickListener(this)
                commentCounter.setOnClickListener(this)
                editAlternateAction.setOnClickListener(this)
            }
            favoriteButton.setOnClickListener(this)
            favoriteToolbarButton.setOnClickListener(this)
            clapAction.setOnClickListener(this)
            clapCounter.setOnClickListener(this)
            editAction.setOnClickListener(this)
            saveToListAction.setOnClickListener(this)
            navigateButton.setOnClickListener(this)
            removeFromMapButton.setOnClickListener(this)
            driveButton.setOnClickListener(this)
            readMoreButton.setOnClickListener(this)
            userText.setOnClickListener(this)
            avatarView.setOnClickListener(this)
            shareButton.setOnClickListener(this)
            extendedMenuButton.setOnClickListener(this)
            editButton.setOnClickListener(this)
            continueButton.setOnClickListener(this)
            availableOfflineSwitch.setOnCheckedChangeListener(this)
            profileView.setOnClickListener(this)
            reviewsView.setOnClickListener(this)
            availableOfflineLayout.setOnClickListener(this)
            floatingButtonsContainer = view.findViewById(R.id.floatingButtonsContainer)
            // Both calls run again at the end of every updateViews pass; here they set the layout
            // before any trail data has been drawn.
            setPreviewMode(isPreview)
            updateScrollPadding()
            // The gradient is applied only on API 26 and above; older versions keep the layout's
            // background. Stops 0 and 0.4 are solid, 0.4 to 0.6 blends and 0.6 to 1 is clear.
            if (Build.VERSION.SDK_INT >= 26) {
                // White behind the upper floating buttons, fading to transparent below them
                val gradientView: View = floatingButtonsContainer
                val colors = intArrayOf(-1, -1, 0, 0)
                val positions = floatArrayOf(0.0f, 0.4f, 0.6f, 1.0f)
                val stops = colors.zip(positions.toTypedArray()) { color, position ->
                    ColorStop(color, position)
                }.toTypedArray()
                val shaderFactory = GradientShaderFactory(gradientView, stops)
                val drawable: ShapeDrawable = PaintDrawable()
                drawable.shape = RectShape()
                drawable.shaderFactory = shaderFactory
                gradientView.background = drawable
            }
            sendToGpsContainer = view.findViewById(R.id.sendToGps_container)
            meteoView.startPoint = trail!!.startCoordinate
            meteoView.idTrail = trail!!.id
            mainScrollView.setOnScrollChangeListener(ScrollAndUploadListener(this))
            meteoView.getPremiumClickedListener = View.OnClickListener {
                // Request code 5 brings the result back to onActivityResult, which rereads the
                // premium state for the forecast view.
                startActivityForResult(Intent(requireContext(), PaywallActivity::class.java), 5)
            }
            disposables.add(
                LoggedUserProvider.observeLoggedUser(getRealm()).subscribe(UserActionConsumer(this, 0), errorConsumer)
            )
            // Subscribes to the trail's own changes and to the followed trails before the
            // saved-list subscription below.
            observeTrailChanges()
            val realm = getRealm()
            val saved = TrailListDb.Type.saved
            // The saved list is created in a transaction when missing. Its changes redraw the
            // screen and set the offline switch to whether the trail is saved, and
            // isTrailValid(false) avoids a reload from inside this callback.
            var savedList = realm.where<TrailListDb>().equalTo("typeDescription", saved.name).findFirst()
            if (savedList == null) {
                val transaction = CreateTrailListTransaction(saved)
                realm.executeTransaction(transaction)
                savedList = transaction.value as TrailListDb
            }
            disposables.add(
                savedList.trails.asFlowable()
                    .filter { isTrailValid(false) }
                    .subscribe({ updateViews(false); TrailDetailActions(this, 1).accept(TrailListUtils.isInList(trail!!, saved)) }, errorConsumer)
            )
            // Each change of the recording state redraws the continue button, because it is shown
            // only while no recording runs.
            disposables.add(
                RecordingManager.getInstance().stateSubject
                    .subscribe({ updateContinueButton() }, errorConsumer)
            )
            // A new distance unit redraws the distance stats and the forecast temperatures.
            disposables.add(UnitsPreferences.getInstance().distanceUnitsObservable().subscribe(TrailActionConsumer(this, 0)))
            disposables.add(UnitsPreferences.getInstance().elevationUnitsObservable().subscribe(TrailDetailTasks(this, 0)))
            // On a first open, saved state is null, so the first part is true; the refresh is
            // skipped only when saved state stored false, or when the trail already has its detail
            // flag and the arguments ask not to refresh.
            if ((savedInstanceState?.getBoolean("argsRefreshOnRecreate", true) ?: true)
                && (!trail!!.isFlagDetail || !arguments!!.getBoolean("extraDoNotRefreshDetail"))) {
                // The progress bar stays up until updateViews hides it on success; the error
                // handler hides it itself. The third argument handles completion.
                progressBar.visibility = View.VISIBLE
                val repository = trailRepository.value
                disposables.add(
                    bindToLifecycle(repository.loadTrail(trail!!, null, fromOrgId))
                        .subscribe({ updateViews(false) }, { error ->
                            progressBar.visibility = View.GONE
                            ErrorLogger.showErrorInActivity(error, activity)
                        }, TrailDetailTasks(this, 1))
                )
            }
            // Fades in the bar title, and the bookmark toolbar button for uploaded public trails,
            // over the last quarter of the app bar's collapse.
            appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                var threshold = 0f
                var titleShown = false
                var scrollRange = -1

                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    // -1 marks the range as unread; it is taken on the first callback, after
                    // layout, and then kept.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.totalScrollRange
                        threshold = scrollRange * 0.25f
                    }
                    val range = scrollRange
                    val limit = threshold
                    // With a range of 400, the threshold is 100. An offset of -350 leaves 50,
                    // below 100, so alpha = 1 - 50/100 = 0.5; at -400 alpha reaches 1.
                    if (range + verticalOffset < limit) {
                        val alpha = 1.0f - (range + verticalOffset) / limit
                        barTitleText.alpha = alpha
                        if (isTrailValid(true) && trail!!.isUploaded && !trail!!.isPrivate) {
                            favoriteToolbarButton.alpha = alpha
                            // With CLAPS on, only the alpha is set here, so the button becomes
                            // visible only if something else has made it so.
                            if (!FeatureFlags.isFeatureEnabled(AppFeature.CLAPS)) {
                                favoriteToolbarButton.visibility = View.VISIBLE
                            }
                        } else {
                            favoriteToolbarButton.visibility = View.INVISIBLE
                        }
                        titleShown = true
                    } else if (titleShown) {
                        barTitleText.alpha = 0.0f
                        favoriteToolbarButton.visibility = View.INVISIBLE
                        titleShown = false
                    }
                }
            })
            return view
        }
        // A null trail and a trail that is not valid or not managed are logged with different
        // messages before the screen closes.
        if (trail == null) {
            exceptionLogger.logException(AndroidUtils.FakeError("trail detail without trail"))
        } else {
            exceptionLogger.logException(AndroidUtils.FakeError("trail must be managed on TrailDetailFragment"))
        }
        finishHostActivity()
        val emptyView = View(context)
        emptyView.setBackgroundColor(-1)
        return emptyView
    }

    /**
     * The shared gallery selection goes back to the first photo only while the trail is still
     * valid. The gallery subscription lives outside disposables, so it is disposed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        val current = trail
        if (current != null && current.isValid) {
            viewModel.value.selectPhoto(0)
        }
        photoSelectionDisposable?.dispose()
    }

    /**
     * A preview trail is removed from the saved list and deleted from Realm, and the parent is
     * told to dismiss the preview; the catch covers the case where parentFragmentManager throws.
     * Cleanup runs before super.
     */
    override fun onDestroyView() {
        if (isPreview) {
            val current = trail
            if (current != null && current.isValid) {
                trail!!.removeFromSavedTrails()
                RealmHelper.deleteTrail(trail, getRealm())
                try {
                    val bundle = Bundle()
                    bundle.putBoolean("resultDismissTrailPreview", true)
                    parentFragmentManager.setFragmentResult("requestShowTrailPreview", bundle)
                } catch (e: Exception) {
                    exceptionLogger.logException(e)
                }
            }
        }
        // Detaching the listener stops a late animation load from writing to clapIcon after the
        // view is gone.
        clapAnimationTask?.removeListener(clapCompositionListener)
        disposables.dispose()
        clapDisposables.dispose()
        // Clearing the click listener drops the map's link back to this fragment before the
        // reference itself is released.
        val map = mapFragment
        if (map != null) {
            map.onMapClickListener = null
            mapFragment = null
        }
        super.onDestroyView()
    }

    /**
     * Adds the trail to the map for following. It first saves or downloads the trail through
     * saveTrail, then passes each emitted trail to AddTrailToMapFunction. With confirmIfFollowing
     * set and another trail already followed, the user is asked first.
     */
    fun followTrail(confirmIfFollowing: Boolean) {
        if (confirmIfFollowing && NavigateTrailRepository.getInstance().findFirstTrail(getRealm()) != null) {
            val dialog = ConfirmDialog()
            dialog.messageState.state = R.string.trailDetail_changeFollowingTrailConfirmation
            dialog.isCancelable = true
            dialog.listener = object : BottomSheetCallback {
                override fun onStateChanged(buttonId: Int) {
                    // Button 6 confirms: the followed trail's uuid is passed to updateTrail, then
                    // followTrail runs again with confirmation off, so the dialog cannot appear
                    // again.
                    if (buttonId == 6) {
                        val repository = NavigateTrailRepository.getInstance()
                        repository.findFirstTrail(getRealm())?.let { repository.updateTrail(it.uuid, getRealm()) }
                        followTrail(false)
                    }
                }

                override fun onSlide() {}
            }
            activity?.let { dialog.showDialogOrPost(it) }
            return
        }
        AppDependencies.analyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.FOLLOW_TRAIL, null)
        // concatMap handles emitted trails in order. An empty source, which is what saveTrail
        // returns after sending the user to login or the paywall, adds nothing to the map.
        disposables.add(
            saveTrail()
                .concatMap { savedTrail -> AddTrailToMapFunction(this).apply(savedTrail) as Observable<*> }
                .subscribe(TrailDetailTasks(this, 1), errorConsumer)
        )
    }

    /**
     * Returns the trail once it is available for offline use or for the map. An invalid trail
     * yields an error and closes the screen. A trail without an author needs a logged-in user with
     * a nav pack. An organization trail the user lacks a nav pack for waits on the offer dialog.
     * An unsaved trail by another author downloads once canAddTrailToMap passes. A trail already
     * saved, or the user's own, is downloaded again and falls back to the local copy.
     */
    fun saveTrail(): Observable<TrailDb> {
        // The error is shown right away, and the returned error also reaches the subscriber.
        val source: Observable<TrailDb> = if (!isTrailValid(true)) {
            val error = AndroidUtils.FakeError(getString(R.string.trailDetail_saveTrail_errorInvalidTrail))
            val errorSource = Observable.error<TrailDb>(error)
            ErrorLogger.showErrorInActivity(error, activity)
            finishHostActivity()
            errorSource
        } else if (trail!!.author == null
            && !(LoggedUserProvider.hasValidUser(getRealm()) && LoggedUserProvider.getLoggedUser(getRealm()).hasSomeNavPack())) {
            Observable.error(ConnectionUtils.FakeNavPackError())
        } else if (!(TrailListUtils.isInList(trail!!, TrailListDb.Type.saved) || TrailListUtils.isInList(trail!!, TrailListDb.Type.notMarkedToUpload))
            && (trail!!.author == null || trail!!.author.id != LoggedUserProvider.getUserId(getRealm()))) {
            if (LoggedUserProvider.hasValidUser(getRealm()) && trail!!.author != null
                && trail!!.author.id != LoggedUserProvider.getUserId(getRealm())
                && trail!!.author.isOrg && !LoggedUserProvider.getLoggedUser(getRealm()).hasSomeNavPack()) {
                // Organization trails need a nav pack; the download starts only if the user accepts the offer
                val subject = PublishSubject.create<TrailDb>()
                val dialog = CourtesyDialog()
                dialog.trail = trail
                dialog.listener = object : BottomSheetCallback {
                    override fun onStateChanged(buttonId: Int) {
                        downloadTrail(trail!!).subscribe(subject)
                    }

                    override fun onSlide() {
                        subject.onComplete()
                    }
                }
                if (activity != null && !activity!!.isFinishing) {
                    activity?.let { dialog.showDialogOrPost(it) }
                }
                subject.hide()
            } else if (canAddTrailToMap()) {
                // A trail with a negative id and no other author is returned as it is. This early
                // return skips the wrapper below, so neither the progress bar nor the switch
                // changes for it.
                if (trail!!.id < 0L && (trail!!.author == null
                            || trail!!.author != null && trail!!.author.id == LoggedUserProvider.getUserId(getRealm()))) {
                    return Observable.just(trail!!)
                }
                downloadTrail(trail!!)
            } else {
                Observable.empty()
            }
        } else {
            // A failed or timed-out download still emits the local trail, so the caller carries on
            // with the stored data.
            downloadTrail(trail!!).onErrorReturnItem(trail!!)
        }
        // The progress bar shows and the offline switch locks while the source runs;
        // onSaveFinished undoes both on error or completion. A source that stays open, such as the
        // dialog subject before any answer, leaves them locked.
        return source
            .doOnSubscribe {
                availableProgressBar.visibility = View.VISIBLE
                setOfflineSwitchEnabled(false)
            }
            .doOnError { onSaveFinished() }
            .doOnComplete { onSaveFinished() }
    }

    // Reloads the trail from the arguments when the current instance is no longer usable
    fun isTrailValid(reloadIfInvalid: Boolean): Boolean {
        val current = trail
        var valid = false
        val wasValid: Boolean
        // A valid instance returns true with no side effects.
        if (current != null && current.isValid && current.isManaged) {
            wasValid = true
        } else {
            // With reloadIfInvalid false, the held instance stays as it is, so callers inside
            // Realm callbacks get false without starting a reload.
            if (reloadIfInvalid) {
                trail = loadTrail(arguments, null)
            }
            wasValid = false
        }
        val reloaded = trail
        if (reloaded != null && reloaded.isValid && reloaded.isManaged) {
            valid = true
        }
        // Invalid even after any reload: the failure is logged and callers skip their work.
        if (!valid) {
            exceptionLogger.logException(RuntimeException("Trail not valid on TrailDetailFragment"))
        } else if (!wasValid) {
            val helper = translationHelper
            if (helper != null) {
                helper.trailOrWaypoint = trail!!
            }
            observeTrailChanges()
            updateViews(true)
        }
        return valid
    }

    /**
     * The host activity is finished first; the map tab is then selected on the activity. The check
     * compares exact classes, so a subclass of MainActivity also takes the logging path.
     */
    fun continueRecording() {
        RecordingManager.getInstance().continueRecording(trail)
        finishHostActivity()
        if (activity != null && activity!!.javaClass == MainActivity::class.java) {
            (activity as MainActivity).selectMapTab()
        } else {
            exceptionLogger.logException(RuntimeException("TrailDetailFragment not inside of a MainActivity"))
        }
    }

    /**
     * The counter has three states: a plural count that opens the list when there are claps,
     * hidden on the author's own unclapped trail, or a gray placeholder that cannot be tapped.
     * With resetFrame, the icon returns to frame 0.
     */
    fun updateClaps(resetFrame: Boolean) {
        if (trail!!.getClapCount() > 0) {
            clapCounter.visibility = View.VISIBLE
            clapCounter.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            clapCounter.text = resources.getQuantityString(
                R.plurals.trailDetail_clapCounter_claps,
                trail!!.getClapCount(), trail!!.getClapCount()
            )
            clapCounter.isClickable = true
        } else if (trail!!.author != null && trail!!.author.id == LoggedUserProvider.getUserId(getRealm())) {
            clapCounter.visibility = View.GONE
        } else {
            clapCounter.visibility = View.VISIBLE
            clapCounter.setTextColor(ContextCompat.getColor(requireContext(), R.color.wkl_secondary_gray_2))
            clapCounter.setText(R.string.trailDetail_clapCounter_empty)
            clapCounter.isClickable = false
        }
        // While an animation plays, the icon is left alone. A clapped trail shows the filled
        // drawable; otherwise the Lottie composition is loaded once, asynchronously, and applied
        // by clapCompositionListener.
        if (!clapIcon.isAnimating) {
            if (trail!!.isClapped()) {
                clapIcon.setImageResource(R.drawable.ic_clap_filled)
            } else if (clapIcon.composition == null) {
                val task = LottieCompositionFactory.fromRawRes(requireContext(), R.raw.lottie_clap_trail)
                clapAnimationTask = task
                task.addListener(clapCompositionListener)
            }
        }
        if (resetFrame) {
            clapIcon.frame = 0
        }
    }

    override fun onResume() {
        super.onResume()
        // isTrailValid(true) tries a reload first; only a trail that stays invalid closes the
        // screen.
        if (!isTrailValid(true)) {
            finishHostActivity()
        }
    }

    /**
     * Opens SaveTrailActivity for the trail with request code 2, whose result onActivityResult
     * handles. A trail with another author only shows a message.
     */
    fun editTrail() {
        if (isTrailValid(true)) {
            if (trail!!.author != null && trail!!.author.id != LoggedUserProvider.getLoggedUser(getRealm()).user.id) {
                AndroidUtils.showDialogMessage(activity, getString(R.string.trailDetail_dialogEditNotOwnedTrail))
            } else {
                val context = requireContext()
                val trailId = trail!!.id
                val intent = Intent(context, SaveTrailActivity::class.java)
                intent.putExtra("extraIsRecordedTrail", false)
                intent.putExtra("extraTrailId", trailId)
                startActivityForResult(intent, 2, null)
            }
        }
    }

    /**
     * Storing the id lets loadTrail find the trail after recreation, and the false refresh flag
     * makes onCreateView skip the network refresh in that case.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (isTrailValid(false)) {
            outState.putLong("argsTrailId", trail!!.id)
            outState.putBoolean("argsRefreshOnRecreate", false)
        }
    }

    /**
     * The row and the switch are enabled together because a tap on the row toggles the switch only
     * while it is enabled.
     */
    fun setOfflineSwitchEnabled(enabled: Boolean) {
        availableOfflineSwitch.isEnabled = enabled
        availableOfflineLayout.isEnabled = enabled
    }

    /**
     * Shares an existing file through the system chooser using a FileProvider content URI; a
     * missing file does nothing. On API 22 and above, the chooser also receives the IntentSender
     * of a broadcast to FileExportBroadcastReceiver, which fires once a target is picked.
     */
    fun shareGpxFile(path: String) {
        val file = File(path)
        if (file.exists()) {
            val context: Context = context!!
            val uri: Uri = FileProvider.getUriForFile(context, FileUtils.FILE_PROVIDER_AUTHORITY, file)
            val intent = Intent()
            intent.action = "android.intent.action.SEND"
            intent.clipData = ClipData.newRawUri("", uri)
            intent.putExtra("android.intent.extra.STREAM", uri)
            intent.type = "file/*"
            intent.addFlags(1)
            if (Build.VERSION.SDK_INT >= 22) {
                val receiverContext = this.context!!
                val receiverIntent = Intent(this.context, FileExportBroadcastReceiver::class.java)
                val pendingIntent: PendingIntent =
                    PendingIntentUtils.getBroadcast(receiverContext, receiverIntent, 0, PendingIntent.FLAG_UPDATE_CURRENT)
                startActivity(
                    Intent.createChooser(
                        intent,
                        this.context!!.resources.getString(R.string.sendToGps_file_action),
                        pendingIntent.intentSender
                    )
                )
            } else {
                startActivity(
                    Intent.createChooser(
                        intent,
                        this.context!!.resources.getString(R.string.sendToGps_file_action)
                    )
                )
            }
        }
    }

    /**
     * Saved state takes precedence over arguments. With neither holding argsTrailId,
     * Long.MIN_VALUE is passed to the store as it is.
     */
    fun loadTrail(arguments: Bundle?, savedInstanceState: Bundle?): TrailDb? {
        var trailId = Long.MIN_VALUE
        if (savedInstanceState != null && savedInstanceState.containsKey("argsTrailId")) {
            trailId = savedInstanceState.getLong("argsTrailId", Long.MIN_VALUE)
        } else if (arguments != null && arguments.containsKey("argsTrailId")) {
            trailId = arguments.getLong("argsTrailId", Long.MIN_VALUE)
        }
        return trailDAO.value.findById(trailId)
    }

    /**
     * Emits the trail passed in, not the downloaded value, so callers keep the managed instance
     * they already hold. A download slower than 2,000 ms ends with a TimeoutException.
     */
    fun downloadTrail(trail: TrailDb): Observable<TrailDb> {
        val repository = trailRepository.value
        val trailId = trail.id
        return repository.downloadTrail(trailId)
            .timeout(2000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map { trail }
    }

    /**
     * Needs an activity, a valid trail and a start coordinate; otherwise it shows the
     * no-valid-location error. The last known location may be null when passed to the launcher.
     * Any exception from the launcher is shown as the maps-app-not-found error, or only logged
     * without an activity.
     */
    fun openDrivingDirections() {
        if (activity != null && isTrailValid(true) && trail!!.startCoordinate != null) {
            val location = LocationRecorder.getLastFix()
            try {
                DrivingDirectionsLauncher(activity!!).open(trail!!.startCoordinate, location)
            } catch (e: Exception) {
                if (activity != null) {
                    ErrorLogger.showErrorInActivity(
                        AndroidUtils.FakeError(getString(R.string.trailDetail_drivingDirections_googleMapsNotFound)),
                        activity
                    )
                } else {
                    exceptionLogger.logException(e)
                }
            }
        } else {
            ErrorLogger.showErrorInActivity(
                AndroidUtils.FakeError(getString(R.string.trailDetail_drivingDirections_noCurrentValidLocation)),
                activity
            )
        }
    }

    /**
     * Opens the claps list as a child fragment, passing the trail id and the current clap count in
     * its arguments.
     */
    fun openClapsList() {
        val trailId = trail!!.id
        val clapCount = trail!!.clapCount
        val fragment = ValviRelFragment()
        val bundle = Bundle()
        bundle.putLong("argsTrailId", trailId)
        bundle.putInt("argsClaps", clapCount)
        fragment.arguments = bundle
        pushChildFragment(fragment, true, true)
    }

    /**
     * Opens the elevation profile as a child fragment, only for a trail that is present when
     * canNavigate allows it.
     */
    fun openElevationProfile() {
        val current = trail
        if (current != null && canNavigate()) {
            val trailId = current.id
            val fragment = TrailElevationProfileFragment()
            val bundle = Bundle()
            bundle.putLong("argsTrailId", trailId)
            fragment.arguments = bundle
            pushChildFragment(fragment, false, false)
        }
    }

    // Only the author's own unfinished recording, not pending upload and with no recording running, can be continued
    fun updateContinueButton() {
        if (isTrailValid(true) && LoggedUserProvider.hasValidUser(getRealm()) && trail!!.author != null
            && trail!!.author.id == LoggedUserProvider.getUserId(getRealm())
            && trail!!.id < 0L && trailUploadDAO.value.findUploadStatus(trail!!.uuid) == null
            && RecordingManager.getInstance().getState() == RecordingManager.RecordingState.stopped) {
            continueButton.visibility = View.VISIBLE
        } else {
            continueButton.visibility = View.GONE
        }
    }

    /**
     * Preview hides the action groups and the floating buttons. Leaving preview shows only the
     * floating container; the groups keep whatever updateViews last set.
     */
    fun setPreviewMode(preview: Boolean) {
        if (preview) {
            actionsGroup.visibility = View.GONE
            editGroup.visibility = View.GONE
            alternateGroup.visibility = View.GONE
            floatingButtonsContainer.visibility = View.GONE
        } else {
            floatingButtonsContainer.visibility = View.VISIBLE
        }
    }

    /**
     * On the map, the remove button replaces the navigate and edit buttons. Off the map, the edit
     * button also needs a valid, editable trail and the CLAPS feature off, because with CLAPS on,
     * editing goes through the actions bar.
     */
    fun updateMapButtons(isOnMap: Boolean) {
        if (isOnMap) {
            navigateButton.visibility = View.GONE
            editButton.visibility = View.GONE
            removeFromMapButton.visibility = View.VISIBLE
        } else {
            removeFromMapButton.visibility = View.GONE
            navigateButton.visibility = View.VISIBLE
            editButton.visibility =
                if (!isTrailValid(true) || !trail!!.isEditable() || FeatureFlags.isFeatureEnabled(AppFeature.CLAPS)) View.GONE else View.VISIBLE
        }
    }

    /**
     * Each call adds two subscriptions to disposables: trail changes redraw without zoom, and the
     * set of followed trails is mapped and passed on only when the mapped value changes.
     * isTrailValid calls this again after a reload to follow the new instance.
     */
    fun observeTrailChanges() {
        disposables.add(
            bindToLifecycle(trail!!.asChangesetObservable<TrailDb>())
                .subscribe({ updateViews(false) }, errorConsumer)
        )
        val navigateTrails = getRealm().where(NavigateTrail::class.java).findAll().asFlowable()
        disposables.add(
            navigateTrails
                .map(ScrollAndUploadListener(this))
                .distinctUntilChanged()
                .subscribe(UserActionConsumer(this, 3), errorConsumer)
        )
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val offlineSwitch: View = availableOfflineSwitch
        if (offlineSwitch == buttonView && offlineSwitch.isEnabled) {
            // The switch is reverted here and follows the trail state once saving or removing is done
            val checked = availableOfflineSwitch.isChecked
            // The listener is removed around the revert so that setting isChecked does not call
            // this method again.
            availableOfflineSwitch.setOnCheckedChangeListener(null)
            availableOfflineSwitch.isChecked = !checked
            availableOfflineSwitch.setOnCheckedChangeListener(this)
            // checked holds the state the user chose: unchecking removes the trail from the saved
            // list, and checking runs saveTrail. In both cases the saved-list observer from
            // onCreateView later sets the switch.
            if (!checked) {
                trail!!.removeFromSavedTrails()
            } else {
                disposables.add(saveTrail().doOnNext(UserActionConsumer(this, 1)).subscribe({ updateViews(false) }, errorConsumer))
            }
        }
    }

    override fun onClick(view: View) {
        if (navigateButton == view) {
            followTrail(true)
        } else if (removeFromMapButton == view) {
            val realm = getRealm()
            // Asks for confirmation only when the trail is being followed; otherwise the tap does
            // nothing.
            if (NavigateTrailRepository.getInstance().isTrailNavigated(trail, realm)) {
                val dialog = ConfirmDialog()
                dialog.messageState.state = R.string.trailDetail_removeTrailFromMap_dialogMsg
                dialog.listener = object : BottomSheetCallback {
                    override fun onStateChanged(buttonId: Int) {
                        // Button 6 confirms, and the trail's uuid is passed to updateTrail.
                        if (buttonId == 6) {
                            val manager = NavigateTrailRepository.getInstance()
                            manager.updateTrail(trail!!.uuid, realm)
                        }
                    }

                    override fun onSlide() {}
                }
                activity?.let { dialog.showDialogOrPost(it) }
            }
        } else if (driveButton == view) {
            val analytics = AppDependencies.analyticsLogger
            val source = AnalyticsLogger.TrailSource.TRAIL_DETAILS
            val bundle = Bundle()
            bundle.putString("source", source.toString())
            analytics.logEvent(AnalyticsLogger.AnalyticsEvent.DRIVING_DIRECTIONS, bundle)
            openDrivingDirections()
        } else if (readMoreButton == view) {
            // maxLines still at 10 means the text is collapsed. Expanding also makes it
            // selectable, and the button hides because there is no collapse back.
            if (descriptionText.maxLines == 10) {
                descriptionText.setTextIsSelectable(true)
                ViewAnimations.expandTextView(descriptionText, null)
                readMoreButton.visibility = View.GONE
            }
        } else if (favoriteButton == view || favoriteToolbarButton == view || saveToListAction == view) {
            AndroidUtils.addTrailToFavorites(trail, activity as BaseActivity?)
        } else if (userText == view || avatarView == view) {
            val current = trail
            if (current != null && current.author != null) {
                // Opens the map for the author's id; trails without an author ignore the tap.
                openMapFragment(trail!!.author.id, null)
            }
        } else if (shareButton == view) {
            val current = trail
            if (current != null) {
                if (current.isUploaded) {
                    if (isTrailValid(true)) {
                        val intent = Intent(context, ShareWithQrDialogActivity::class.java)
                        val shared = trail!!
                        // The flag passed tells the dialog whether the trail is saved, not marked
                        // for upload, or a draft. Request 3 returns the GPX path to share.
                        ShareWithQrDialogActivity.putTrailExtras(
                            intent, shared,
                            TrailListUtils.isInList(shared, TrailListDb.Type.saved)
                                    || TrailListUtils.isInList(trail!!, TrailListDb.Type.notMarkedToUpload)
                                    || trail!!.isDraft
                        )
                        startActivityForResult(intent, 3, null)
                    }
                } else {
                    // A trail not uploaded yet goes to the save screen, where it can be uploaded.
                    editTrail()
                }
            }
        } else if (profileView == view) {
            openElevationProfile()
        } else if (continueButton == view) {
            if (isTrailValid(true)) {
                // No last known location, or no coordinates, means the distance cannot be checked,
                // so recording continues without asking.
                if (LocationRecorder.getLastFix() == null) {
                    continueRecording()
                    return
                }
                val coordinates = trail!!.lazyCoordinates()
                if (coordinates == null || coordinates.isEmpty()) {
                    continueRecording()
                    return
                }
                val distance = GeoUtils.distance(coordinates[coordinates.size - 1], LocationRecorder.getLastFix())
                // Within 250 m of the last recorded point, recording continues at once. Farther
                // away, the dialog shows the distance truncated to whole meters, for example 812.7
                // m shown as 812.
                if (distance <= 250.0) {
                    continueRecording()
                    return
                }
                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle(R.string.trailDetail_continueRecording_tooFarConfirmation_title)
                val message = getString(R.string.trailDetail_continueRecording_tooFarConfirmation_msg, distance.toInt())
                builder.setMessage(message)
                builder.setPositiveButton(R.string.trailDetail_continueRecording) { _, _ -> continueRecording() }
                builder.setNegativeButton(R.string.common_dialog_cancel) { dialog, _ -> dialog.dismiss() }
                builder.create().show()
            }
        } else if (availableOfflineLayout == view) {
            // A tap on the row toggles the switch, which calls onCheckedChanged; while the switch
            // is disabled, the tap is ignored.
            if (availableOfflineSwitch.isEnabled) {
                val offlineSwitch = availableOfflineSwitch
                offlineSwitch.isChecked = !offlineSwitch.isChecked
            }
        } else if (reviewsView == view || commentCounter == view) {
            if (isTrailValid(true)) {
                val current = trail
                // Both comment entry points open the comments; the boolean passed differs between
                // the counter and the action.
                if (canNavigate()) {
                    openTrailComments(current, false)
                }
            }
        } else if (commentAction == view) {
            if (isTrailValid(true)) {
                val current = trail
                if (canNavigate()) {
                    openTrailComments(current, true)
                }
            }
        } else if (editButton == view || editAction == view || editAlternateAction == view) {
            editTrail()
        } else if (clapAction == view) {
            // Claps apply only to uploaded trails. An already clapped trail, or the user's own
            // trail, opens the claps list. A user who is not logged in goes to login, and
            // otherwise the tap claps.
            if (trail!!.isUploaded) {
                if (trail!!.isClapped() && !clapIcon.isAnimating
                    || trail!!.author != null && trail!!.author.id == LoggedUserProvider.getUserId(getRealm())) {
                    openClapsList()
                } else if (!LoggedUserProvider.isLoggedIn()) {
                    SignupLoginChooserActivity.startChooserForFragment(this, false, 0)
                } else {
                    clapIcon.performHapticFeedback(1, 2)
                    if (clapIcon.isAnimating) {
                        // Clapping again while animating keeps the clap loop running one more second
                        clapIcon.repeatCount = -1
                        clapIcon.setMinFrame(3)
                        clapDisposables.clear()
                        clapDisposables.add(
                            Completable.timer(1000L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(TrailDetailTasks(this, 0))
                        )
                    } else {
                        // The first tap plays the animation and sends the clap on the io
                        // scheduler; success needs no handling here, and errors go to the consumer
                        // passed second.
                        clapIcon.playAnimation()
                        val repository = trailRepository.value
                        val trailId = trail!!.id
                        disposables.add(
                            repository.clapTrail(trailId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ }, UserActionConsumer(this, 2))
                        )
                    }
                }
            }
        } else if (clapCounter == view) {
            openClapsList()
        } else if (extendedMenuButton == view) {
            val contentType = ReportAction.TRAIL
            val trailId = trail!!.id
            // Reads author without a null check, unlike the other author uses; updateViews shows
            // this button only for trails with an author.
            val authorId = trail!!.author.id
            val authorName = trail!!.author.name
            BlockUserDialogFragment.newInstance(contentType, trailId, authorId, authorName).show(childFragmentManager)
        }
    }

    fun updateDistanceStats() {
        if (isTrailValid(true)) {
            val current = trail
            val farView = farText
            val farLabel: View = farLabelText
            val location = LocationRecorder.getLastFix()
            // Distance from the last known location to the start, in the user's unit: the value is
            // set in bold and the unit in regular type. Without a location or a start coordinate,
            // the value and its label hide.
            if (location != null && current != null && current.startCoordinate != null) {
                val meters = GeoUtils.distance(location, current.startCoordinate)
                val distanceUnit = UnitsPreferences.MeasureFormat.distance
                val value = distanceUnit.getLocalizedValueFromMeters(meters)
                val builder = ColoredText(value, TextAppearanceSpan(farView.context, R.style.fontRobotoBold))
                val units = " " + distanceUnit.getLocalizedUnitsDescription()
                builder.appendWithSpans(units, TextAppearanceSpan(farView.context, R.style.fontRoboto))
                farView.text = builder
                farView.visibility = View.VISIBLE
                farLabel.visibility = View.VISIBLE
            } else {
                farView.visibility = View.GONE
                farLabel.visibility = View.GONE
            }
            // Distance and average speed use the nautical unit when the activity type calls for
            // it, so the unit label follows the trail rather than only the preference.
            distanceStat.setValueText(
                trail!!.getDistanceText(false),
                UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(UnitsPreferences.MeasureFormat.distance, trail!!.activityTypeId)
                    .getLocalizedUnitsDescription()
            )
            avgSpeedStat.setValueText(
                trail!!.getAverageSpeedText(false),
                UnitsPreferences.MeasureFormat.getNauticalTypeIfCorresponds(UnitsPreferences.MeasureFormat.speed, trail!!.activityTypeId)
                    .getLocalizedUnitsDescription()
            )
        }
    }

    fun updateElevationStats() {
        if (isTrailValid(true)) {
            val accumulated = accumulatedStat
            val accumulatedText = trail!!.getAccumulatedText(false)
            val elevation = UnitsPreferences.MeasureFormat.elevation
            accumulated.setValueText(accumulatedText, elevation.getLocalizedUnitsDescription())
            // Only accumulated ascent shows before the detail flag; the max, min and descent
            // values need detailed data.
            if (trail!!.isFlagDetail) {
                maxAltitudeStat.setValueText(trail!!.getMaxAltitudeText(false), elevation.getLocalizedUnitsDescription())
                accumulatedDownStat.setValueText(trail!!.getAccumulatedDownText(false), elevation.getLocalizedUnitsDescription())
                minAltitudeStat.setValueText(trail!!.getMinAltitudeText(false), elevation.getLocalizedUnitsDescription())
            }
        }
    }

    fun onSaveFinished() {
        availableProgressBar.visibility = View.INVISIBLE
        // Following needs the detail flag, so the navigate button re-enables only for a detailed
        // trail, even after a successful save.
        navigateButton.isEnabled = isTrailValid(true) && trail!!.isFlagDetail
        setOfflineSwitchEnabled(true)
    }

    /**
     * The top padding clears the floating buttons: 20 dp with none, 116 dp without the continue
     * button, and 171 dp with it. At density 2.0 these give 40, 232 and 342 px.
     */
    fun updateScrollPadding() {
        if (floatingButtonsContainer.visibility == View.GONE) {
            val scroll: View = mainScrollView
            scroll.setPadding(scroll.paddingLeft, (density * 20.0f).toInt(), mainScrollView.paddingRight, mainScrollView.paddingBottom)
        } else if (continueButton.visibility == View.GONE) {
            val scroll: View = mainScrollView
            scroll.setPadding(scroll.paddingLeft, (density * 116.0f).toInt(), mainScrollView.paddingRight, mainScrollView.paddingBottom)
        } else {
            val scroll: View = mainScrollView
            scroll.setPadding(scroll.paddingLeft, (density * 171.0f).toInt(), mainScrollView.paddingRight, mainScrollView.paddingBottom)
        }
    }

    /**
     * Redraws the whole screen from the trail; every observer and the refresh call it, and
     * zoomToTrail also fits the map to the trail. Later blocks override earlier ones: the private
     * block sets the action groups, the not-uploaded block may hide them again, and setPreviewMode
     * at the end hides everything for a preview.
     */
    fun updateViews(zoomToTrail: Boolean) {
        if (isTrailValid(true)) {
            // Observers can fire before onCreateView has bound the views; navigateButton stands in
            // for all of them, so the pass is logged and skipped.
            if (!this::navigateButton.isInitialized) {
                exceptionLogger.logException(RuntimeException("UpdateViews without views"))
                return
            }
            // Only made visible here, never hidden, for uploaded public trails by someone other
            // than the last user.
            if (trail!!.isUploaded && !trail!!.isPrivate && trail!!.author != null
                && trail!!.author.id != LoggedUserProvider.getLastUserId()) {
                extendedMenuButton.visibility = View.VISIBLE
            }
            val flagDetail = trail!!.isFlagDetail
            // With neither the detail flag nor geometry, saving, following, comments and clapping
            // stay disabled until a later pass has the data.
            if (!flagDetail && TextUtils.isEmpty(trail!!.geometry)) {
                setOfflineSwitchEnabled(false)
                navigateButton.isEnabled = false
                removeFromMapButton.isEnabled = false
                reviewsView.visibility = View.GONE
                reviewsSeparator.visibility = View.GONE
                reviewsBottomSeparator.visibility = View.GONE
                clapAction.isClickable = false
            } else {
                if (!trail!!.isFlagDetail) {
                    // Geometry alone is enough to store the detail flag, so later passes take the
                    // detailed path.
                    trailDAO.value.update(trail!!) { setFlagDetail(true) }
                }
                meteoView.startPoint = trail!!.startCoordinate
                progressBar.visibility = View.GONE
                setOfflineSwitchEnabled(true)
                navigateButton.isEnabled = true
                removeFromMapButton.isEnabled = true
                shareButton.visibility = if (trail!!.isPrivate) View.GONE else View.VISIBLE
                updateMapButtons(NavigateTrailRepository.getInstance().isTrailNavigated(trail, getRealm()))
                // After recreation, the child fragment manager may still hold the map fragment,
                // which is reused; a new one is added only when none is found. A tap on the map
                // starts following with confirmation.
                if (mapFragment == null) {
                    mapFragment = childFragmentManager.findFragmentById(R.id.lyMapHolder) as MapViewFragment?
                    if (mapFragment == null) {
                        mapFragment = MapViewFragment.newInstance(MapControl.MapMode.littleDetailMap)
                        val manager: FragmentManager = childFragmentManager
                        val transaction = manager.beginTransaction()
                        transaction.add(R.id.lyMapHolder, mapFragment!!)
                        transaction.commit()
                    }
                    mapFragment!!.onMapClickListener = { followTrail(true) }
                }
                // Zooming happens only on request: the reload path in isTrailValid asks for it,
                // and the change observers do not.
                if (zoomToTrail) {
                    mapFragment!!.showTrail(
                        trail, MapControl.TrailStyle.trackWithWaypoints,
                        MapControl.CameraFitMode.zoomToTrailBounds
                    )
                }
                profileView.setTrail(trail)
                if (trail!!.isUploaded) {
                    // For uploaded trails, this condition reduces to private with no comments or
                    // reviews; only in that case do the list and its separators hide.
                    if (trail!!.isPrivate && (!trail!!.isPrivate || !trail!!.hasCommentsOrReviews())) {
                        reviewsView.visibility = View.GONE
                        reviewsSeparator.visibility = View.GONE
                        reviewsBottomSeparator.visibility = View.GONE
                    } else {
                        reviewsView.visibility = View.VISIBLE
                        reviewsSeparator.visibility = View.VISIBLE
                        reviewsBottomSeparator.visibility = View.VISIBLE
                    }
                } else {
                    reviewsView.visibility = View.GONE
                    reviewsSeparator.visibility = View.GONE
                    reviewsBottomSeparator.visibility = View.GONE
                }
                reviewsView.setTrail(trail)
                clapAction.isClickable = true
            }
            val favoriteView: ImageView = favoriteButton
            val favorite = trail!!.isFavorite
            val filledBookmark = R.drawable.ic_bookmark_filled
            favoriteView.setImageResource(if (favorite) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark_gray)
            favoriteToolbarButton.setImageResource(
                if (trail!!.isFavorite) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark_gray
            )
            if (trail!!.isFlagDetail && trail!!.isEditable() && FeatureFlags.isFeatureEnabled(AppFeature.CLAPS)) {
                editGroup.visibility = View.VISIBLE
            } else {
                editGroup.visibility = View.GONE
            }
            saveToListIcon.setImageResource(if (!trail!!.isFavorite) R.drawable.ic_bookmark else filledBookmark)
            val photos: List<PhotoDb> = RealmHelper.collectAllPhotos(trail)
            val photoList = photos as ArrayList<PhotoDb>
            if (photoList.isEmpty()) {
                mediaGallery.visibility = View.GONE
            } else {
                mediaGallery.visibility = View.VISIBLE
                mediaGallery.setMedia(childFragmentManager, RealmHelper.photoUrls(photos)) { position: Int ->
                    GalleryItemListener(this).onPhotoClick(position)
                }
                var photoId = -1
                val args = arguments
                if (args != null) {
                    photoId = args.getInt("argsPhotoId", -1)
                }
                val openClaps = arguments != null && arguments!!.getBoolean("argsOpenClapsList", false)
                // A photo id from the arguments selects that photo and opens the media viewer
                // once. Both keys are removed after a match so that later passes do not open it
                // again.
                if (photoId >= 0) {
                    var index = 0
                    while (index < photoList.size) {
                        if (photoList[index].id.toLong() != photoId.toLong()) {
                            index++
                            continue
                        }
                        mediaGallery.setCurrentItem(index)
                        pushChildFragment(MediaViewerFragment.Factory.newInstance(trail!!, null, index, false, true, openClaps), false, true)
                        val photoArgs = arguments
                        if (photoArgs != null) {
                            photoArgs.remove("argsPhotoId")
                            photoArgs.remove("argsOpenClapsList")
                        }
                        break
                    }
                    // The key is still present only when no photo matched the id, so a snackbar
                    // says the photo is not available. The key is not removed, so each later pass
                    // shows the snackbar again.
                    if (arguments!!.containsKey("argsPhotoId")) {
                        val errorMessage = getString(R.string.common_error_photoNotAvailable)
                        val snackbarContainer = view!!.findViewById<View>(R.id.lyCoord)
                        ErrorLogger.showErrorMessage(errorMessage, snackbarContainer)
                    }
                }
                // The previous gallery subscription is disposed before a new one starts, so only
                // one keeps moving the gallery to the shared position.
                photoSelectionDisposable?.dispose()
                photoSelectionDisposable = viewModel.value.galleryPosition.subscribe { position ->
                    mediaGallery.setCurrentItem(position)
                }
            }
            if (isPreview) {
                avatarView.visibility = View.GONE
            } else {
                userText.text = if (trail!!.author == null) "" else trail!!.author.name
                if (trail!!.author != null) {
                    ImageLoader.loadAvatar(avatarView, trail!!.author.avatar, false)
                    orgText.visibility = if (trail!!.author.isOrg) View.VISIBLE else View.GONE
                } else {
                    orgText.visibility = View.GONE
                }
                avatarView.visibility = View.VISIBLE
            }
            val typeIcon = activityTypeIcon
            val iconTrail = trail
            typeIcon.setImageResource(ResourceUtils.findActivityIconId(if (iconTrail == null) 0 else iconTrail.activityTypeId))
            val typeText = activityTypeText
            val nameTrail = trail
            if (nameTrail == null) {
                typeText.text = ""
            } else {
                ResourceUtils.setActivityText(typeText, nameTrail.activityTypeId)
            }
            titleText.text = trail!!.name
            barTitleText.text = trail!!.name
            titleText.isFocusable = true
            descriptionText.setTextIsSelectable(false)
            translationHelper!!.updateDescription()
            // lineCount is known only after layout, so the read-more check is posted to run after
            // the new text has been laid out.
            if (!TextUtils.isEmpty(descriptionText.text)) {
                descriptionText.post {
                    readMoreButton.visibility =
                        if (descriptionText.lineCount > descriptionText.maxLines) View.VISIBLE else View.GONE
                }
            }
            difficultyStat.setValue(AndroidUtils.getDifficultyLabel(trail!!.difficulty))
            if (trail!!.isFlagDetail) {
                totalTimeStat.setValueText(trail!!.totalTimeString, "")
                dateStat.setValueText(DateFormatUtils.formatDate(trail!!.date), "")
                circularTrailStat.setValue(
                    if (trail!!.isClosed) R.string.trailDetail_statsTrailType_loop
                    else R.string.trailDetail_statsTrailType_oneWay
                )
                // A rank of 0 or less, or a private trail, shows a dash.
                trailRankStat.setValueText(
                    if (trail!!.trailRank > 0 && !trail!!.isPrivate) trail!!.trailRank.toString() else "-",
                    null
                )
                // A null or zero moving time hides the stat together with its divider.
                if (trail!!.movingTime != null && trail!!.movingTime.toLong() != 0L) {
                    movingTimeContainer.visibility = View.VISIBLE
                    movingTimeDivider.visibility = View.VISIBLE
                    movingTimeStat.setValueText(trail!!.movingTimeString, "")
                } else {
                    movingTimeContainer.visibility = View.GONE
                    movingTimeDivider.visibility = View.GONE
                }
                // An empty nearest place hides the line with INVISIBLE, so it keeps its space.
                if (TextUtils.isEmpty(trail!!.nearestPlace)) {
                    nearText.visibility = View.INVISIBLE
                } else {
                    nearText.visibility = View.VISIBLE
                    nearText.text = context!!.getString(R.string.trailDetail_labelNear, trail!!.nearestPlace)
                }
            }
            updateDistanceStats()
            updateElevationStats()
            updateContinueButton()
            // With CLAPS on, a private trail shows the indicator inside the actions bar and the
            // alternate group; without CLAPS, only the plain text label shows.
            if (trail!!.isPrivate) {
                if (FeatureFlags.isFeatureEnabled(AppFeature.CLAPS)) {
                    privateTrailIndicator.visibility = View.VISIBLE
                    actionsGroup.visibility = View.GONE
                    actionsBarVisible = false
                    editGroup.visibility = View.GONE
                    alternateGroup.visibility = View.VISIBLE
                } else {
                    privateTrailText.visibility = View.VISIBLE
                }
            } else {
                privateTrailText.visibility = View.GONE
                privateTrailIndicator.visibility = View.GONE
                actionsGroup.visibility = View.VISIBLE
                actionsBarVisible = true
                alternateGroup.visibility = View.GONE
            }
            // A trail not yet uploaded loses the offline row, the bookmark and the action groups,
            // and falls back to the alternate group, whatever the private block above set.
            if (isTrailValid(true) && trail!!.isUploaded) {
                availableOfflineLayout.visibility = View.VISIBLE
                favoriteButton.visibility =
                    if (!trail!!.isPrivate && !FeatureFlags.isFeatureEnabled(AppFeature.CLAPS)) View.VISIBLE else View.GONE
            } else {
                availableOfflineLayout.visibility = View.GONE
                favoriteButton.visibility = View.GONE
                actionsGroup.visibility = View.GONE
                actionsBarVisible = false
                editGroup.visibility = View.GONE
                alternateGroup.visibility = View.VISIBLE
            }
            if (trail!!.hasCommentsOrReviews()) {
                commentCounter.visibility = View.VISIBLE
                commentCounter.text = resources.getQuantityString(
                    R.plurals.trailDetail_commentCounter_comments,
                    trail!!.commentCount.toInt(), trail!!.commentCount
                )
                // The rating bar is only ever made visible here, and only when there are reviews
                // with a rating.
                if (trail!!.hasReviews() && trail!!.rating != null) {
                    ratingBar.visibility = View.VISIBLE
                    ratingBar.rating = trail!!.rating.toFloat()
                }
            }
            setPreviewMode(isPreview)
            updateScrollPadding()
            updateClaps(false)
        }
    }

    /**
     * Checks that a logged-in user may add this trail to the map. When that fails, it opens login
     * or the navigation paywall itself, so callers only need to stop on false.
     */
    fun canAddTrailToMap(): Boolean {
        if (!LoggedUserProvider.hasValidUser(getRealm())) {
            SignupLoginChooserActivity.startChooserForFragment(this, false, 0)
            return false
        }
        if (!LoggedUserProvider.getLoggedUser(getRealm()).canAddToMap(trail)) {
            PaywallActivity.start(requireActivity(), PremiumFeature.NAVIGATION)
            return false
        }
        return true
    }

    override fun getScreenName(): String {
        // The name this screen reports under.
        return "TrailDetail"
    }

    override fun getMapFragment(): MapViewFragment? {
        // Null until updateViews has found or created the map fragment, and again after
        // onDestroyView.
        return mapFragment
    }
}
