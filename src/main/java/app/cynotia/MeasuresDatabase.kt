/*
 * Keeps one SQLite database per uuid in the database field, creating the measures, features and
 * experiments tables on open. Writes go through small action objects run by runInTransaction. open
 * must come before insert, vacuumFeatures or updateVeldanixId: insert throws while the field is
 * null, updateVeldanixId silently does nothing, and vacuumFeatures queries the field directly.
 * Each action is wrapped in one transaction that commits only when the action returns normally.
 * deleteDatabase closes the current handle before removing the file named by databaseName.
 */
package app.cynotia

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import java.io.File

/**
 * Data logger database generation and management
 */
class MeasuresDatabase(val context: Context) {

    /**
     * Null until open runs; close leaves the closed handle here, so isOpen, not null, tells
     * whether it is usable.
     */
    var database: SQLiteDatabase? = null

    fun close() {
        if (database?.isOpen == true) {
            database?.close()
        }
    }

    /**
     * The file name is the uuid with measures.sqlite appended, e.g. uuid "a1" gives
     * "a1measures.sqlite".
     */
    fun databaseName(uuid: String): String {
        return "${uuid}measures.sqlite"
    }

    /**
     * Closes whatever database is currently held, even one for another uuid, then returns true
     * only if the context removed the file.
     */
    fun deleteDatabase(uuid: String): Boolean {
        close()
        return context.deleteDatabase(databaseName(uuid))
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the row; throws before anything is written
     * if open was never called.
     */
    fun insert(table: String, values: ContentValues?): Long {
        return database?.run { runInTransaction(this, InsertRowAction(table, values)) }
            ?: throw IllegalStateException("the database is not opened!")
    }

    /**
     * Replaces the field without closing a previously opened handle; IF NOT EXISTS keeps existing
     * tables and rows and never changes an older table's columns.
     */
    fun open(uuid: String) {
        database = context.openOrCreateDatabase(databaseName(uuid), Context.MODE_PRIVATE, null)
        database?.apply {
            execSQL(
                "CREATE TABLE if not exists measures (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "experiment INTEGER,"
                        + "time INTEGER,"
                        + "lat REAL,"
                        + "lon REAL,"
                        + "speed REAL,"
                        + "x REAL,"
                        + "y REAL,"
                        + "z REAL,"
                        + "ux REAL,"
                        + "uy REAL,"
                        + "uz REAL,"
                        + "diff integer,"
                        + "surface integer,"
                        + "timestamp integer,"
                        + "photo integer)"
            );
            execSQL("CREATE TABLE if not exists features (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "experiment INTEGER,"
                    + "time INTEGER,"
                    + "max_res REAL,"
                    + "min_res REAL,"
                    + "mean_res REAL,"
                    + "std_res REAL,"
                    + "abs_energy_res REAL,"
                    + "autocorrelation_100_res REAL,"
                    + "autocorrelation_150_res REAL,"
                    + "autocorrelation_50_res REAL,"
                    + "cid_ce_res REAL,"
                    + "fft_centroid_res REAL,"
                    + "fft_skew_res REAL,"
                    + "fft_variance_res REAL,"
                    + "low_q_percentile_res REAL,"
                    + "high_q_percentile_res REAL,"
                    + "peaks_supp_1_res REAL,"
                    + "peaks_supp_3_res REAL,"
                    + "peaks_supp_5_res REAL,"
                    + "median_res REAL,"
                    + "samples INTEGER,"
                    + "fft_total_power_res REAL,"
                    + "fft_max_power_res REAL,"
                    + "fft_max_power_bin_res REAL,"
                    + "fft1_res REAL," + "fft2_res REAL," + "fft3_res REAL,"
                    + "fft4_res REAL," + "fft5_res  REAL," + "fft6_res  REAL,"
                    + "fft7_res  REAL," + "fft8_res  REAL," + "fft9_res  REAL,"
                    + "fft10_res  REAL," + "fft11_res  REAL," + "fft12_res  REAL,"
                    + "fft13_res  REAL," + "fft14_res  REAL," + "fft15_res  REAL,"
                    + "fft16_res  REAL," + "fft17_res  REAL," + "fft18_res  REAL,"
                    + "fft19_res  REAL," + "fft20_res  REAL," + "fft21_res  REAL,"
                    + "fft22_res  REAL," + "fft23_res  REAL," + "fft24_res  REAL,"
                    + "fft25_res  REAL"
                    + ")"
            );
            execSQL(
                "CREATE TABLE if not exists experiments (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "name TEXT,"
                        + "position TEXT,"
                        + "bike TEXT,"
                        + "time INTEGER,"
                        + "app_version_code INTEGER,"
                        + "app_version TEXT,"
                        + "terrain_version TEXT,"
                        + "veldanix_id INTEGER,"
                        + "veldanix_uuid TEXT,"
                        + "phone_model TEXT,"
                        + "followed_trail TEXT,"
                        + "public bool"
                        + ")"
            );
        }
    }

    /**
     * Synchronized on this instance, so two threads using the same object cannot interleave
     * transactions; an exception from block skips setTransactionSuccessful, so endTransaction
     * rolls back and the exception propagates.
     */
    @Synchronized
    fun <T> runInTransaction(db: SQLiteDatabase, block: (SQLiteDatabase) -> T): T {
        db.beginTransaction()
        try {
            val result = block(db)
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    /**
     * nToDelete is the smaller of nSamples - 10 and 9 MiB scaled by rows per byte: 1000 rows in an
     * 18 MiB file give min(990, 500) = 500, which is then passed as the lowest id to delete. A
     * dbSize of 0 throws ArithmeticException.
     */
    fun vacuumFeatures(dbSize: Long) {
        val nSamples =
            DatabaseUtils.queryNumEntries(database, "features")
        val nToDelete: Long = minOf(
            nSamples - 10,
            (9 * 1024 * 1024) * nSamples / dbSize
        )

        // With 10 or fewer rows, nSamples - 10 is at most 0, so the check fails and nothing is
        // deleted or vacuumed.
        if (1 <= nToDelete && nToDelete < nSamples) {
            database?.run { runInTransaction(this, DeleteFeaturesAction(nToDelete)) }
            // Runs after the transaction ends because SQLite refuses VACUUM inside a transaction;
            // it rebuilds the file so freed pages shrink it.
            database?.execSQL("vacuum")
        }
    }

    /**
     * Matches rows by veldanix_uuid; nothing happens when the database is not open.
     */
    fun updateVeldanixId(uuid: String, veldanixId: Long, aPublic: Boolean) {
        val values = ContentValues()
        values.put("veldanix_id", veldanixId)
        values.put("public", aPublic)
        // The uuid is the only bind argument, matching the single placeholder in
        // UpdateExperimentAction's where clause; the updated row count is dropped.
        val where = arrayOf(uuid)
        database?.run { runInTransaction(this, UpdateExperimentAction(values, where)) }
    }

    /**
     * Resolves the path from the name alone, so it works whether or not the database is open or
     * the file exists.
     */
    fun getDatabaseFile(uuid: String): File = context.getDatabasePath(databaseName(uuid))
}
