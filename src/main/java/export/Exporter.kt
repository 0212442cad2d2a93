package export

import android.content.Context

/**
 * One way of sending a trail out of the app (a GPS service, a file). Results come back as
 * ExportEvents on the navigation events the exporter was built with.
 */
interface Exporter {
  val id: ExporterType

  val actionTitleRes: Int

  fun export(context: Context, trailId: Long)

  fun isVisible(): Boolean

  /** Stops any export still running. */
  fun clear()
}
