package app.cynotia

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

class UpdateExperimentAction(
    private val values: ContentValues,
    private val whereArgs: Array<String>
) : (SQLiteDatabase) -> Int {

    private val table: String = "experiments"

    /**
     * whereArgs must hold exactly one value, the uuid compared with veldanix_uuid.
     */
    private val whereClause: String = "veldanix_uuid = ?"


    override fun invoke(database: SQLiteDatabase): Int {
        return database.update(table, values, whereClause, whereArgs)
    }
}
