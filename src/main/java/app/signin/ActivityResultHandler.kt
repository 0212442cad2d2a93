/*
 * Base for sign-in result handlers: each subclass turns an activity result into a call to one of
 * the optional success, cancel or error callbacks.
 */
package app.signin

import android.content.Intent

internal abstract class ActivityResultHandler<T> {

    var callbacks: Callbacks<T>? = null

    abstract fun onActivityResult(resultCode: Int, appAuthData: Intent?)

    // CALLBACKS for UI

    class Callbacks<T> internal constructor() {
        var onSuccess: ((T) -> Unit)? = null
        var onCancel: (() -> Unit)? = null
        var onError: ((Exception) -> Unit)? = null
    }
}
