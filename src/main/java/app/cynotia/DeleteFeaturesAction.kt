/*
 * Deletes features rows whose id is at or above fromId and returns the count removed.
 */
package app.cynotia

import android.database.sqlite.SQLiteDatabase

class DeleteFeaturesAction(private val fromId: Long) : (SQLiteDatabase) -> Int {

    override fun invoke(database: SQLiteDatabase): Int {
        return database.delete("features", "id >= ?", arrayOf(fromId.toString()))
    }
}
