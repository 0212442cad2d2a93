/*
 * Inserts one row of values into the given table and returns the new row id, or -1 on error.
 */
package app.cynotia

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

class InsertRowAction(
    private val table: String,
    private val values: ContentValues?
) : (SQLiteDatabase) -> Long {

    override fun invoke(database: SQLiteDatabase): Long {
        return database.insert(table, null, values)
    }
}
