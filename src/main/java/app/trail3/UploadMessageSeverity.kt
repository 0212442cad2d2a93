/*
 * Severity levels; UploadState defaults to INFO, and each error state uses ERROR.
 */
package app.trail3

enum class UploadMessageSeverity {
    ERROR,
    WARNING,
    INFO
}
