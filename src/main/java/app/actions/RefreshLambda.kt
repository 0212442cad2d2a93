/*
 * Delegates each invocation to the fragment's back-press handling.
 */
package app.actions

class RefreshLambda(
        private val fragment: MediaViewerFragment
) : () -> Unit {
    override fun invoke() {
        fragment.handleBackPress()
    }
}
