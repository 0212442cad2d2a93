/*
 * Wraps Bundle.putSize and putSizeF, both marked for API 21, so callers store size values by key.
 */
package bundles

import android.annotation.TargetApi
import android.os.Bundle
import android.util.Size
import android.util.SizeF

@TargetApi(21)
fun putSize(bundle: Bundle, key: String, value: Size?) = bundle.putSize(key, value)

@TargetApi(21)
fun putSizeF(bundle: Bundle, key: String, value: SizeF?) = bundle.putSizeF(key, value)
