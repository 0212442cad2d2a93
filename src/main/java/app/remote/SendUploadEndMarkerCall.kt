/*
 * When invoked, tells the logged-in API that the upload of the stored trail has ended, and returns
 * the raw Retrofit response.
 */
package app.remote

class SendUploadEndMarkerCall(
    private val trailServices: TrailRequestHelper,
    private val trailId: Long
) : Function0<io.reactivex.Maybe<retrofit2.Response<Void>>> {
    override fun invoke(): io.reactivex.Maybe<retrofit2.Response<Void>> {
        return trailServices.loggedService.endTrailUpload(trailId)
    }
}
