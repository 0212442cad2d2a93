/*
 * Snapshot of the send-to-GPS screen: the preselected exporter, how many exporters exist and
 * whether progress shows. Equality and hash cover only those three fields, which also determine
 * the two derived values.
 */
package export

class SendToGpsViewState(
  val lastExporter: Exporter,
  val numExporters: Int,
  val showProgressBar: Boolean
) {

  /**
   * False for the CallbackExporter placeholder, or when only one exporter is offered, as for
   * trails without a valid id.
   */
  val canChooseExporter = lastExporter !is CallbackExporter && numExporters > 1

  val actionTitleRes = lastExporter.actionTitleRes

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SendToGpsViewState) return false

    if (lastExporter != other.lastExporter) return false
    if (numExporters != other.numExporters) return false
    if (showProgressBar != other.showProgressBar) return false

    return true
  }

  override fun hashCode(): Int {
    var result = lastExporter.hashCode()
    result = 31 * result + numExporters
    result = 31 * result + (if (showProgressBar) 1 else 0)
    return result
  }

  override fun toString(): String {
    return "SendToGpsViewState(" +
      "lastExporter=$lastExporter, " +
      "numExporters=$numExporters, " +
      "showProgressBar=$showProgressBar)"
  }
}
