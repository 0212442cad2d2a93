/*
 * Sends a trail to Suunto through a remote call and reports invalid ids and failures through the
 * navigation events shared with the view model. At most one request subscription is held: export
 * disposes the previous one before subscribing, and clear disposes the current one. isVisible is
 * true only when a user is logged in and has linked Suunto.
 */
package export

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.veldanix.wikilocandroid.R
import app.callbacks2.SwitchingCallback
import app.remote.SendTrailToSuuntoCall
import app.remote.TrailRequestHelper
import io.reactivex.disposables.Disposable
import io.realm.Realm
import logging.ErrorLogger
import koin.KoinComponent
import org.koin.core.component.get
import app.sync2.LoggedUserProvider
import kotlin.LazyThreadSafetyMode

class SuuntoExporter(
  private val realm: Realm,
  @JvmField val navEvents: MutableLiveData<Event<ExportEvent>>
) : Exporter, KoinComponent {

  private var subscription: Disposable? = null

  private val errorReporter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get<ErrorLogger>()
  }

  @JvmField val userSession = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get<GarminLogViewModel>()
  }

  override val id = ExporterType.Suunto

  override val actionTitleRes = R.string.sendToGps_suunto_action
  override fun export(context: Context, trailId: Long) {
    // Ids of zero or below are never sent. The error is logged and a ShowErrorEvent carrying this
    // exporter's id and a help address is posted instead.
    if (trailId <= 0L) {
      errorReporter.log(Exception("sendToSuunto: invalid trail"))
      navEvents.value = Event(
        ExportEvent.ShowErrorEvent(
          null,
          id,
          "https://www.trails.example/suunto-help"
        )
      )
    } else {
      // Only the latest request is kept, so clear disposes just that one. The response body is
      // dropped; a failure is logged and, for an account not linked with Suunto (417), asks for
      // the link.
      subscription?.dispose()
      subscription = SendTrailToSuuntoCall(get<TrailRequestHelper>(), trailId).invoke()
        .ignoreElement()
        .subscribe(
          DeferredActionRunnable(this, 0),
          SwitchingCallback(this, 16)
        )
    }
  }

  override fun clear() {
    subscription?.dispose()
  }

  override fun isVisible(): Boolean {
    // A missing logged user makes the comparison false rather than throwing.
    return LoggedUserProvider.isLoggedIn() && LoggedUserProvider.getLoggedUser(realm)?.suuntoLinked == true
  }
}
