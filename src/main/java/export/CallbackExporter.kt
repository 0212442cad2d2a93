package export

import android.content.Context
import com.veldanix.wikilocandroid.R

/**
 * Stands in for an exporter while none has been chosen: exporting runs the action instead of
 * sending the trail.
 */
class CallbackExporter(private val action: () -> Unit) : Exporter {

  override val id = ExporterType.Default

  override val actionTitleRes = R.string.sendToGps_action

  override fun export(context: Context, trailId: Long) {
    action()
  }

  override fun isVisible(): Boolean = true

  override fun clear() {}
}
