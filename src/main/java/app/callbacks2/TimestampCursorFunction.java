/*
 * Builds a TimeRange from the long in the cursor's first column of its first row and the stored
 * timestamp.
 */
package app.callbacks2;

import android.database.Cursor;

import metrics.TimeRange;

public final class TimestampCursorFunction implements EventsDao.Callback {
    public final long sinceTimestamp;

    public TimestampCursorFunction(long sinceTimestamp) {
        this.sinceTimestamp = sinceTimestamp;
    }

    @Override
    public final Object apply(Object cursorObj) {
        Cursor cursor = (Cursor) cursorObj;
        // The result of the move is not checked, so the cursor must hold at least one row.
        cursor.moveToNext();
        return new TimeRange(cursor.getLong(0), this.sinceTimestamp);
    }
}
