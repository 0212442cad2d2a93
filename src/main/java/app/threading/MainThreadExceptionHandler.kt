package app.threading

import android.os.Build
import kotlinx.coroutines.CoroutineExceptionHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * On API levels 26 and 27, passes exceptions on to the thread's uncaught-exception pre-handler.
 * The accessor for the pre-handler is looked up by reflection once and the result is cached.
 */
internal class MainThreadExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

  // this until the lookup has run, afterwards the found method or null
  @Volatile private var _preHandler: Any? = this

  override fun handleException(context: CoroutineContext, e: Throwable) {
    // Any other API level drops the exception here without forwarding it.
    if (Build.VERSION.SDK_INT in 26 until 28) forward(e)
  }

  private fun forward(e: Throwable) {
    val expectedHandler = _preHandler.run {
      // The handler itself marks "not looked up yet". A failed lookup caches null, so reflection
      // runs at most once per instance.
      if (this == this@MainThreadExceptionHandler) {
        runCatching {
          val preHandlerMethod = Thread::class.java
              .getDeclaredMethod("getUncaughtExceptionPreHandler")
          val methodVisibility = preHandlerMethod.modifiers
          // Kept only if public and static, because it is invoked with a null receiver.
          preHandlerMethod.takeIf { Modifier.isPublic(methodVisibility) && Modifier.isStatic(methodVisibility) }
        }.getOrNull().also { _preHandler = it }
      } else this as Method? // can be [Method] or null once the lookup has run
    }
    // With no method or no pre-handler, the exception is not forwarded.
    val expectedPreHandler = expectedHandler?.invoke(null) as? Thread.UncaughtExceptionHandler
    expectedPreHandler?.uncaughtException(Thread.currentThread(), e)
  }
}
