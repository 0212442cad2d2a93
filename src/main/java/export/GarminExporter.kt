package export

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.remote.SendTrailToGarminCall
import app.remote.TrailRequestHelper
import app.sync2.LoggedUserProvider
import com.veldanix.wikilocandroid.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import logging.ErrorLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Asks the server to push a trail to the user's Garmin account.
 */
class GarminExporter(
  private val realm: Realm,
  private val navEvents: MutableLiveData<Event<ExportEvent>>
) : Exporter, KoinComponent {

  private var subscription: Disposable? = null

  override val id = ExporterType.Garmin

  override val actionTitleRes = R.string.send_to_garmin

  override fun export(context: Context, trailId: Long) {
    val helpUrl = context.getString(R.string.sendToGps_garmin_helpUrl)
    subscription?.dispose()
    subscription = SendTrailToGarminCall(get<TrailRequestHelper>(), trailId).invoke()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        {},
        { error ->
          get<ErrorLogger>().logError(error)
          navEvents.value = Event(ExportEvent.ShowErrorEvent(R.string.sendToGps_garmin_failureMsg, id, helpUrl))
        },
        {
          navEvents.value = Event(
            ExportEvent.ShowSuccessEvent(this, R.string.sendToGps_garmin_successTitle, R.string.sendToGps_garmin_successMsg, helpUrl)
          )
        }
      )
  }

  override fun isVisible(): Boolean = LoggedUserProvider.isLoggedIn()

  override fun clear() {
    subscription?.dispose()
  }
}
