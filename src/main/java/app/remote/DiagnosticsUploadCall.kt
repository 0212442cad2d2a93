/*
 * Uploads a diagnostics log file with device and app metadata through the logged API.
 * Pre-authorization runs first, and the upload is sent only after it has completed. The invoke
 * result is typed Any? even though it is built as an Rx chain.
 */
package app.remote

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import com.veldanix.dtomobile.request.DiagnosticsMetadataData
import diagnostics.DiagnosticsMetadata
import java.io.File

internal class DiagnosticsUploadCall(
    private val service: UserRequestHelper,
    private val metadata: DiagnosticsMetadata,
    private val file: File
) : () -> Any? {
    /**
     * This flag is fixed at true, so the file part is labelled application/x-gzip.
     */
    private val gzipped: Boolean = true

    /**
     * andThen subscribes to the upload only after preAuthorize completes, so a pre-authorization
     * error ends the chain without uploading. The metadata is copied field by field into
     * DiagnosticsMetadataData in constructor order.
     */
    override fun invoke() =
        service.preAuthorize(service.loggedService)
            .andThen(
                service.loggedService.uploadLogFile(
                    DiagnosticsMetadataData(
                        metadata.diagnosticsVersion,
                        metadata.manufacturer,
                        metadata.model,
                        metadata.device,
                        metadata.osVersion,
                        metadata.playServicesVersion,
                        metadata.trailId,
                        metadata.userId
                    ),
                    service.buildFilePart(
                        file, if (gzipped)
                            "application/x-gzip".toMediaTypeOrNull() else "text/plain".toMediaTypeOrNull()
                    )
                )
            )
}
