package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Creates handlers for the main looper. On first use it also tries to build the main dispatcher;
 * if that fails, the dispatcher stays null.
 */
internal object MainThreadHandlers {

  @Volatile private var choreographer: Choreographer? = null

  /**
   * Built while the object is initialised. Any exception is swallowed and leaves the dispatcher
   * null.
   */
  private val mainDispatcher: MainDispatcher? = runCatching {
    MainHandler(createMainHandler(Looper.getMainLooper()), null, false)
  }.getOrNull()

  fun createMainHandler(looper: Looper): Handler {
    // API 28 and later expose createAsync.
    return if (Build.VERSION.SDK_INT >= 28) {
      val methodCreateAsync = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
      methodCreateAsync.invoke(null, looper) as Handler
    } else try {
      /* hidden constructor taking looper, callback and the asynchronous flag */
      val constructor = Handler::class.java.getDeclaredConstructor(
          Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
      ); constructor.newInstance(looper, null, true)
    } catch (ignored: NoSuchMethodException) {
      // Without the hidden constructor, the handler falls back to a plain one that is not
      // asynchronous.
      Handler(looper)
    }
  }
}
