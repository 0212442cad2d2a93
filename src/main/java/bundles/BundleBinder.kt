/*
 * Wraps Bundle.putBinder so callers can store a binder under a key.
 */
package bundles

import android.annotation.TargetApi
import android.os.Bundle
import android.os.IBinder

@TargetApi(18)
fun putBinder(bundle: Bundle, key: String, value: IBinder?) = bundle.putBinder(key, value)
