package executor

import io.realm.Realm
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs blocks on one thread of its own, named [name], each with a Realm opened on that thread.
 */
class RealmExecutor(private val name: String) {

    private var executor: ExecutorService? = null

    fun prepare() {
        executor = Executors.newSingleThreadExecutor { runnable -> Thread(runnable, name) }
    }

    /**
     * Blocks until the block has run; its exception is thrown here.
     */
    fun <T> execute(block: (Realm) -> T): T {
        val future = executor!!.submit<T> {
            val realm = Realm.getDefaultInstance()
            try {
                block(realm)
            } finally {
                realm.close()
            }
        }
        try {
            return future.get()
        } catch (e: java.util.concurrent.ExecutionException) {
            throw e.cause ?: e
        }
    }

    fun quit() {
        executor?.shutdown()
        executor = null
    }
}
