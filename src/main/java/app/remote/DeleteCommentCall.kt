/*
 * Call object that deletes one comment by id through the logged API.
 */
package app.remote

internal class DeleteCommentCall(
    private val service: SocialRequestHelper,
    private val commentId: Long
) : () -> io.reactivex.Maybe<Void> {
    override fun invoke() = service.loggedService.deleteComment(commentId)
}
