package app.report

import kotlin.Throwable

/**
 * Sealed so a `when` over the state can be exhaustive. Idle, Loading, Empty and Done are
 * singletons compared by identity; Message2 and Failure carry data.
 */
sealed class ViewState {

    /**
     * Initial state prior to meaningful work being done.
     */
    object Idle : ViewState()

    /**
     * State indicating that data is being loaded.
     */
    object Loading : ViewState()

    /**
     * State indicating an empty response, with nothing to show.
     */
    object Empty : ViewState()

    /**
     * State indicating that progress or loading has finished.
     */
    object Done : ViewState()

    /**
     * State used for displaying a message to the user.
     *
     * @param text The message text
     */
    class Message2(val text: String) : ViewState()

    /**
     * State indicating that an error occurred.
     *
     * @param error Root error which ended in failure
     */
    class Failure(val error: Throwable) : ViewState()

}
