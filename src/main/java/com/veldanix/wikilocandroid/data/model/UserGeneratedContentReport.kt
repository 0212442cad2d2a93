/*
 * Holds one content report made by the logged-in user, and toString renders it as readable
 * multi-line text.
 */
package com.veldanix.wikilocandroid.data.model

data class UserGeneratedContentReport(
    val loggedUserId: Long,
    val loggedUserName: String,
    val loggedUserEmail: String?,
    val reportedContentType: ContentType,
    val reportedContentId: Long,
    val reportMessage: String
) {
    enum class ContentType {
        COMMENT, PHOTO, TRAIL, USER
    }

    /**
     * Indented lines name the reporter, the content type and the id, then a blank line comes
     * before the message; a null email prints as the word null.
     */
    override fun toString(): String {
        return "User $loggedUserName (id=$loggedUserId, email=$loggedUserEmail)\n" +
                "  is reporting that the ${reportedContentType.name} with id=$reportedContentId\n" +
                "  is inappropriate and violates Routeshare's Terms of Service and provides the following\n" +
                "  report message:\n\n" +
                reportMessage
    }
}
