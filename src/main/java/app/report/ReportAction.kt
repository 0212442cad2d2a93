/*
 * Lists the content kinds a user can report. Each kind pairs a string resource for its action
 * label with the matching UserGeneratedContentReport.ContentType.
 */
package app.report

import androidx.annotation.StringRes
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.UserGeneratedContentReport

/**
 * Each constant's contentType matches its own name, so the enum name and the report type stay in
 * step.
 */
enum class ReportAction(
    @StringRes val reportActionIdRes: Int,
    val contentType: UserGeneratedContentReport.ContentType
) {
    COMMENT(
        R.string.reportUserGeneratedContent_reportAction_comment,
        UserGeneratedContentReport.ContentType.COMMENT,
    ),
    PHOTO(
        R.string.reportUserGeneratedContent_reportAction_photo,
        UserGeneratedContentReport.ContentType.PHOTO,
    ),
    TRAIL(
        R.string.reportUserGeneratedContent_reportAction_trail,
        UserGeneratedContentReport.ContentType.TRAIL,
    ),
    USER(
        R.string.reportUserGeneratedContent_reportAction_user,
        UserGeneratedContentReport.ContentType.USER,
    )
}
