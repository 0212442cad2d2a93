/*
 * When invoked, submits the stored report through the user repository's logged-in API, passing the
 * report body on unchanged.
 */
package app.remote

import com.veldanix.dtomobile.request.ReportData

class ReportContentCall(
    private val userServices: UserRepository2,
    private val report: ReportData
) : Function0<io.reactivex.Maybe<Void>> {
    override fun invoke(): io.reactivex.Maybe<Void> {
        return userServices.loggedService.reportContent(report)
    }
}
