package app.remote

import com.veldanix.dtomobile.request.ReportData

/**
 * Sends a content report through the logged API only.
 */
class ReportContentCall(
    private val userServices: UserRepository,
    private val report: ReportData
) : Function0<Call<Void>> {
    override fun invoke(): Call<Void> {
        return userServices.loggedService.reportUserGeneratedContent(report)
    }
}
