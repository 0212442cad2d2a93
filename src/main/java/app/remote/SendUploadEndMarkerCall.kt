package app.remote

/**
 * Sends the marker that closes a trail upload for this trail id.
 */
class SendUploadEndMarkerCall(
    private val trailServices: TrailRequestHelper,
    private val trailId: Long
) : Function0<Call<ApiResponse<Void>>> {
    override fun invoke(): Call<ApiResponse<Void>> {
        return trailServices.loggedService.sendUploadEndMarker(trailId)
    }
}
