/*
 * Sync progress variants, each carrying an integer code held in the base class.
 */
package app.users

sealed class SyncState(val code: Int) {
    class Idle(code: Int) : SyncState(code)
    class Syncing(code: Int) : SyncState(code)
    /**
     * Only this variant carries fields beyond code.
     */
    class Synced(
        code: Int,
        val count: Int,
        val label: String?,
        val enabled: Boolean,
        val visible: Boolean,
    ) : SyncState(code)
    class Pending(code: Int) : SyncState(code)
    class Failed(code: Int) : SyncState(code)
}
