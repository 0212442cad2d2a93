package diagnostics

/**
 * Describes one diagnostics log: the app and device that wrote it, and, once known, the trail and
 * user it belongs to. Field order and meaning follow the upload's DiagnosticsMetadataData.
 */
data class DiagnosticsMetadata(
    val diagnosticsVersion: String,
    val manufacturer: String,
    val model: String,
    val device: String,
    val osVersion: String,
    val playServicesVersion: String,
    val trailId: Long?,
    val userId: Long?
)
