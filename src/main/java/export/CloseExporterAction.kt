package export

/**
 * Ends the export without sending: the screen is told to open the exporter chooser.
 */
class CloseExporterAction(private val viewModel: SendToGpsViewModel) : () -> Unit {
  override fun invoke() {
    viewModel.mutableNavEvents.value = Event(ExportEvent.ExportStoppedEvent)
  }
}
