/*
 * Holds the send-to-GPS screen state for one trail, found by uuid when the view model is built.
 * The preselected exporter comes from the "send_to_gps" preference and is published as a
 * SendToGpsViewState through viewState. The three exporters share this view model's realm and
 * mutableNavEvents, so their errors and requests reach observers of navEvents. sendTrail takes the
 * exporter from the current view state and passes it through withAuthorization, which either runs
 * the export or emits a navigation event. The preference listener is registered in init and
 * removed in onCleared, where every exporter is also cleared.
 */
package export

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldanix.wikilocandroid.AppDependencies
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.sendtogps.FileExporter
import app.repository.TrailStore
import logging.ErrorLogger
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.premium.PremiumFeature
import app.sync2.LoggedUserProvider
import viewmodel.RealmViewModel
import kotlin.LazyThreadSafetyMode

class SendToGpsViewModel(
  private val trailUuid: String
) : RealmViewModel() {

  val viewState: LiveData<SendToGpsViewState>
    get() = mutableViewState
  @JvmField internal val mutableViewState = MutableLiveData<SendToGpsViewState>()

  val navEvents: LiveData<Event<ExportEvent>>
    get() = mutableNavEvents
  /**
   * Passed to every exporter, so one observer sees events from all of them.
   */
  @JvmField internal val mutableNavEvents = MutableLiveData<Event<ExportEvent>>()

  @get:JvmName("lazyExporters")
  private val exporters: Map<ExporterType, Exporter> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    mapOf(
      ExporterType.Garmin to GarminExporter(realm, mutableNavEvents),
      ExporterType.File to FileExporter(realm, mutableNavEvents),
      ExporterType.Suunto to SuuntoExporter(realm, mutableNavEvents)
    )
  }

  fun getExporters(): Map<ExporterType, Exporter> = exporters

  private val trailRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get<TrailStore> { parametersOf(realmHolder) }
  }

  /**
   * The non-null assertion makes construction throw if no stored trail has this uuid. Only
   * sendTrail's retry reassigns it.
   */
  var trail: TrailDb = trailRepository.findByUuid(trailUuid)!!
    private set

  /**
   * Copied into each view state built afterwards; changing it alone leaves viewState as it was.
   */
  var showProgressBar: Boolean = false

  private val errorReporter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get<ErrorLogger>()
  }

  /**
   * Registered in init and removed in onCleared, so the two calls must stay paired.
   */
  private val prefListener = SendToGpsPreferenceListener(this)

  /**
   * Runs after the property initializers above because buildViewState reads trail and exporters;
   * placing this block before them would read an uninitialized trail.
   */
  init {
    mutableViewState.value = buildViewState()
    AppDependencies.sharedPreferences.registerOnSharedPreferenceChangeListener(
      prefListener
    )
  }

  override fun onCleared() {
    AppDependencies.sharedPreferences.unregisterOnSharedPreferenceChangeListener(
      prefListener
    )
    exporters.forEach { it.value.clear() }
    super.onCleared()
  }

  /**
   * For example, a saved "Garmin" and trail id 42 give the GarminExporter with a count of 3. A
   * trail id of 0 gives the FileExporter with a count of 1. No saved name gives a CallbackExporter
   * with a count of 3.
   */
  fun buildViewState(): SendToGpsViewState {
    // The name of the last used exporter is kept in the preferences
    val exporter = AppDependencies.sharedPreferences.getString("send_to_gps", null)
    return if (exporter != null) {
      // A count of 1 makes canChooseExporter false in the view state.
      if (trail.id <= 0L) {
        // Trails without a valid id can only be exported to a file
        SendToGpsViewState(exporters.getValue(ExporterType.File), 1, showProgressBar)
      } else {
        try {
          val lastExporter = ExporterType.valueOf(exporter)
          SendToGpsViewState(exporters.getValue(lastExporter), exporters.values.size, showProgressBar)
        } catch (e: Exception) {
          AppDependencies.sharedPreferences.edit().remove("send_to_gps").apply()
          SendToGpsViewState(
            CallbackExporter(CloseExporterAction(this@SendToGpsViewModel)),
            exporters.values.size,
            showProgressBar
          )
        }
      }
    } else {
      SendToGpsViewState(
        CallbackExporter(CloseExporterAction(this@SendToGpsViewModel)),
        exporters.values.size,
        showProgressBar
      )
    }
  }

  /**
   * Exports through the exporter held by the current view state, gated by withAuthorization.
   */
  fun sendTrail(context: Context) {
    val exporter = mutableViewState.value!!.lastExporter

    withAuthorization(exporter) {
      try {
        export(context, trail.id)
      } catch (e: IllegalStateException) {
        errorReporter.log(IllegalStateException("trailUuid: $trailUuid", e))
        try {
          realm.refresh()
          trail = trailRepository.findByUuid(trailUuid)!!
          export(context, trail.id)
        } catch (e: Exception) {
          errorReporter.log(e)
        }
      }
    }
  }

  fun saveExporter(exporter: Exporter) {
    // buildViewState later parses this constant name back with valueOf.
    val name = exporter.id.name
    AppDependencies.sharedPreferences.edit().putString("send_to_gps", name).apply()
  }

  // Runs onSelected when the user may export the trail, otherwise emits the matching navigation event
  fun withAuthorization(
    exporter: Exporter,
    onSelected: Exporter.() -> Unit
  ) {
    // Garmin exports run directly for users with a navigation pack or Garmin trial, or for trails
    // with no author or written by the logged user. Otherwise, organization trails get an event
    // that carries onSelected so the export can run later, and all other trails get the premium
    // prompt.
    if (exporter is GarminExporter) {
      val loggedUser = LoggedUserProvider.getLoggedUser(realm)
      if (loggedUser?.hasSomeNavPack() == true || loggedUser?.hasGarminTrial() == true) {
        //Navigation pack or garmin trial
        onSelected(exporter)
      } else {
        val trailOwner = trail.author
        if (trailOwner == null || loggedUser?.user?.id == trailOwner.id) {
          //Trail without author or owned by the logged user
          onSelected(exporter)
        } else {
          //Neither navigation pack nor garmin trial
          if (trailOwner!!.isOrg &&
            !LoggedUserProvider.hasNavPack(realm)
          ) {
            //Send to Garmin for trails of organizations
            mutableNavEvents.value = Event(ExportEvent.ExportWithCallbackEvent(exporter, onSelected))
          } else {
            mutableNavEvents.value = Event(ExportEvent.ShowPremiumEvent(PremiumFeature.SEND_TO_GPS))
          }
        }
      }
    } else if (exporter is SuuntoExporter) {
      // Exports run directly when the user has a navigation pack, the trail has no author, or the
      // logged user wrote it. Otherwise, organization trails get the callback event and other
      // trails the premium prompt.
      val trailOwner = trail.author
      if (!LoggedUserProvider.hasNavPack(
          realm
        ) && trailOwner != null &&
        LoggedUserProvider.getLoggedUser(realm)?.user?.id != trailOwner.id
      ) {
        if (trailOwner!!.isOrg && !LoggedUserProvider.hasNavPack(
            realm
          )
        ) {
          mutableNavEvents.value = Event(ExportEvent.ExportWithCallbackEvent(exporter, onSelected))
        } else {
          mutableNavEvents.value = Event(ExportEvent.ShowPremiumEvent(PremiumFeature.SEND_TO_GPS))
        }
      } else {
        onSelected(exporter)
      }
    } else if (exporter is FileExporter) {
      val trailOwner = trail.author
      if (!LoggedUserProvider.hasNavPack(
          realm
        ) && trailOwner != null &&
        LoggedUserProvider.getLoggedUser(realm)?.user?.id != trailOwner.id
      ) {
        if (trailOwner!!.isOrg && !LoggedUserProvider.hasNavPack(
            realm
          )
        ) {
          mutableNavEvents.value = Event(ExportEvent.ExportWithCallbackEvent(exporter, onSelected))
        } else {
          // Unlike Garmin and Suunto, files prompt for the NAVIGATION feature rather than
          // SEND_TO_GPS.
          mutableNavEvents.value = Event(ExportEvent.ShowPremiumEvent(PremiumFeature.NAVIGATION))
        }
      } else {
        onSelected(exporter)
      }
    } else {
      // Any other exporter, such as a CallbackExporter, runs without checks.
      onSelected(exporter)
    }
  }
}
