package app.activity

import android.content.Context
import android.content.Intent

/**
 * An intent builder for the Activity Result APIs.
 *
 * You can think of [ActivityResultContract] as a factory, providing the keystone to three actions:
 *
 * - [createIntent]
 * - [parseResult]
 * - [getSynchronousResult]
 */
abstract class ActivityResultContract<I, O> {

    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * A non-null result is used instead of launching the intent; null means launch.
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        return null
    }

    /**
     * Wrapper lets a null O be told apart from no synchronous result.
     */
    class SynchronousResult<T>(val value: T)
}
