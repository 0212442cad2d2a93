/*
 * Defines the upload states, each with an optional title string resource, an optional action
 * string resource, a loading flag and a severity. Most states are singletons;
 * UploadingPicturesState and DuplicateTrailState are classes because they carry counts or a trail
 * id. By default a state has no text, no action, is not loading and has INFO severity.
 */
package app.trail3

import com.veldanix.wikilocandroid.R

// immutable states
sealed class UploadState(
    val titleRes: Int? = null,
    val actionRes: Int? = null,
    val isLoading: Boolean = false,
    val severity: UploadMessageSeverity = UploadMessageSeverity.INFO) {

    /**
     * Uses every default: no title, no action, not loading, INFO.
     */
    object IdleState: UploadState()
    /**
     * Has a title but no action, unlike WaitingForWifiState, which also offers an upload-now
     * action.
     */
    object WaitingForInternetState: UploadState(R.string.trailDetail_upload_waitingForInternetConnection, severity = UploadMessageSeverity.WARNING)
    object WaitingForWifiState: UploadState(R.string.trailDetail_upload_waitingForWiFi, R.string.trailDetail_upload_uploadNow, severity = UploadMessageSeverity.WARNING)
    /**
     * UploadingState and UpdatingState differ only in title; TrailUploadStateSupplier chooses
     * between them.
     */
    object UploadingState: UploadState(R.string.trailDetail_upload_uploading, isLoading = true)
    object UpdatingState: UploadState(R.string.trailDetail_upload_updating, isLoading = true)
    /**
     * The counts stay on the instance only; the title resource is the same whatever the progress.
     */
    class UploadingPicturesState(val uploadedCount: Int, val totalCount: Int): UploadState(R.string.trailDetail_upload_uploadingPictures, isLoading = true)
    object LocalCopyOnlyState: UploadState(R.string.trailDetail_upload_localCopyOnly, R.string.trailDetail_upload_upload, severity = UploadMessageSeverity.WARNING)
    class DuplicateTrailState(val trailId: Long): UploadState(R.string.trailDetail_upload_duplicateTrail, R.string.trailDetail_upload_viewOriginal, severity = UploadMessageSeverity.ERROR)
    object FeedbackSentState: UploadState(R.string.trailDetail_upload_feedbackSent)
    /**
     * Shares title, action and severity with ErrorFeedbackState, so only the type tells them
     * apart.
     */
    object ErrorContactUsState: UploadState(R.string.trailDetail_upload_errorUploadingTrail, R.string.trailDetail_upload_contactUs, severity = UploadMessageSeverity.ERROR)
    object ErrorFeedbackState: UploadState(R.string.trailDetail_upload_errorUploadingTrail, R.string.trailDetail_upload_contactUs, severity = UploadMessageSeverity.ERROR)
    /**
     * The three retry states have identical properties; WaypointsUploadStateSupplier returns
     * ErrorRetryAltState.
     */
    object ErrorRetryState: UploadState(R.string.trailDetail_upload_errorUploadingTrail, R.string.trailDetail_upload_retry, severity = UploadMessageSeverity.ERROR)
    object ErrorRetryAltState: UploadState(R.string.trailDetail_upload_errorUploadingTrail, R.string.trailDetail_upload_retry, severity = UploadMessageSeverity.ERROR)
    object ErrorRetryDefaultState: UploadState(R.string.trailDetail_upload_errorUploadingTrail, R.string.trailDetail_upload_retry, severity = UploadMessageSeverity.ERROR)
    object ErrorPhotosContactUsState: UploadState(R.string.trailDetail_upload_errorUploadingPhotos, R.string.trailDetail_upload_contactUs, severity = UploadMessageSeverity.ERROR)
    object ErrorPhotosRetryState: UploadState(R.string.trailDetail_upload_errorUploadingPhotos, R.string.trailDetail_upload_retry, severity = UploadMessageSeverity.ERROR)
    object MaxUploadState: UploadState(R.string.trailDetail_upload_errorMaxUpload, R.string.trailDetail_upload_retry, severity = UploadMessageSeverity.ERROR)
    object DraftState: UploadState(R.string.trailDetail_upload_draft, R.string.trailDetail_upload_edit, severity = UploadMessageSeverity.WARNING)
    object TrailPreviewState: UploadState(R.string.trailDetail_upload_trailPreview, R.string.trailDetail_upload_import, severity = UploadMessageSeverity.WARNING)
}
