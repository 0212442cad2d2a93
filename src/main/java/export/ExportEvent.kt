package export

import app.premium.PremiumFeature

/**
 * What an export asks the screen to do next.
 */
abstract class ExportEvent {

  object ExportStoppedEvent : ExportEvent()

  object ExportNotAllowedEvent : ExportEvent()

  object ExportFailedEvent : ExportEvent()

  object DoneTrailDeleted : ExportEvent()

  class ShowGarminHelpEvent(@JvmField val helpTitle: Int, @JvmField val helpUrl: Int) : ExportEvent()

  class ShowSuccessEvent(
    @JvmField val exporter: Exporter,
    @JvmField val title: Int,
    @JvmField val msg: Int,
    @JvmField val detail: String?
  ) : ExportEvent()

  class ShowErrorEvent(
    @JvmField val messageRes: Int?,
    @JvmField val exporterKey: ExporterType,
    @JvmField val helpUrl: String?
  ) : ExportEvent()

  class ShowError(@JvmField val error: Throwable) : ExportEvent()

  class ShareGpxEvent(@JvmField val path: String) : ExportEvent()

  class ShowPremiumEvent(@JvmField val premiumFeature: PremiumFeature) : ExportEvent()

  /** Runs callback on exporter once the user has gone through the courtesy dialog. */
  class ExportWithCallbackEvent(
    @JvmField val exporter: Exporter,
    @JvmField val callback: Exporter.() -> Unit
  ) : ExportEvent()
}
