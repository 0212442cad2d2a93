/*
 * Inserts each ContentValues in the list as its own row of the measures table, in list order,
 * dropping the row ids insert returns.
 */
package app.cynotia

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

class InsertRowsTransaction(private val values: List<ContentValues>) : (SQLiteDatabase) -> Unit {

    private val tableName: String = "measures"

    override fun invoke(database: SQLiteDatabase) {
        this@InsertRowsTransaction.values.forEach { value ->
            database.insert(tableName, null, value)
        }
    }
}
