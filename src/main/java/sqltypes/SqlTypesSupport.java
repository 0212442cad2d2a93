/*
 * Checks once, when the class loads, whether java.sql.Date can be loaded, and publishes the
 * matching factories. When it can, two DateType instances rebuild a parsed java.util.Date as
 * java.sql.Date or Timestamp with the same milliseconds, and the three SQL adapter factories are
 * exposed. When it cannot, all five factory fields stay null and SQL_TYPES_AVAILABLE is false.
 */
package sqltypes;

import json.TypeAdapterFactory;
import json.adapter.DefaultDateTypeAdapter;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlTypesSupport {
    public static final boolean SQL_TYPES_AVAILABLE;
    /**
     * Non-final, but assigned only in the static block below.
     */
    public static DefaultDateTypeAdapter.DateType dateFactory;
    public static TypeAdapterFactory sqlDateAdapterFactory;
    public static TypeAdapterFactory sqlTimeAdapterFactory;
    public static TypeAdapterFactory sqlTimestampAdapterFactory;
    public static DefaultDateTypeAdapter.DateType timestampFactory;

    static {
        boolean sql_TYPES_AVAILABLE = true;
        try {
            // Only ClassNotFoundException counts as absence; any other failure propagates out of
            // class initialization.
            Class.forName("java.sql.Date");
        }
        catch (final ClassNotFoundException ex) {
            sql_TYPES_AVAILABLE = false;
        }
        SQL_TYPES_AVAILABLE = sql_TYPES_AVAILABLE;
        if (sql_TYPES_AVAILABLE) {
            dateFactory = new DefaultDateTypeAdapter.DateType(Date.class) {
                @Override
                public final java.util.Date deserialize(final java.util.Date date) {
                    return new Date(date.getTime());
                }
            };
            timestampFactory = new DefaultDateTypeAdapter.DateType(Timestamp.class) {
                @Override
                public final java.util.Date deserialize(final java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };
            sqlDateAdapterFactory = SqlDateAdapter.FACTORY;
            sqlTimeAdapterFactory = SqlTimeAdapter.FACTORY;
            sqlTimestampAdapterFactory = SqlTimestampAdapter.FACTORY;
        }
        else {
            sqlTimestampAdapterFactory = (sqlDateAdapterFactory = (sqlTimeAdapterFactory = null));
            timestampFactory = null;
            dateFactory = null;
        }
    }
}
