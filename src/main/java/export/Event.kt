package export

/**
 * A value sent once through LiveData: hasBeenHandled is set by the observer that delivers it.
 */
open class Event<out T>(val content: T) {
    var hasBeenHandled = false
}
