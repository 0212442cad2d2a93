/*
 * Minimal lock contract, implemented by DefaultLocker over java.util.concurrent locks.
 */
package locking

interface Locker {
    fun unlock()
    fun lock()
}
