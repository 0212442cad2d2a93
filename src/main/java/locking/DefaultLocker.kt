/*
 * Locker forwarding lock and unlock to a Lock, a fresh ReentrantLock unless one is supplied.
 */
package locking

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DefaultLocker(@JvmField val lock: Lock = ReentrantLock()) : Locker {

    final override fun unlock() = lock.unlock()

    override fun lock() = lock.lock()

}
