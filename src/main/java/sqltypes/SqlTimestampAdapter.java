/*
 * Handles java.sql.Timestamp by delegating to the adapter that the Gson instance supplies for
 * java.util.Date, looked up when the factory runs, so that adapter's format decides the JSON text.
 * Reads rebuild a Timestamp from the Date's milliseconds, and writes pass the Timestamp through as
 * a Date.
 */
package sqltypes;

import json.Gson;
import json.TypeAdapter;
import json.TypeAdapterFactory;
import util.typeref.TypeToken;
import lb.JsonReader;
import lb.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampAdapter extends TypeAdapter<Timestamp> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override 
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> typeToken) {
            if (typeToken.a == Timestamp.class) {
                return (TypeAdapter<T>)new SqlTimestampAdapter(gson.getAdapter(new TypeToken<Date>(Date.class)));
            }
            return null;
        }
    };
    public final TypeAdapter<Date> dateAdapter;

    /**
     * Private, so instances come only from FACTORY.
     */
    private SqlTimestampAdapter(final TypeAdapter<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }
    
    @Override
    public Timestamp read(final JsonReader reader) throws IOException {
        final Date d = this.dateAdapter.read(reader);
        Timestamp timestamp;
        if (d != null) {
            // Only milliseconds are carried, so any finer nanosecond part is not restored.
            timestamp = new Timestamp(d.getTime());
        }
        else {
            timestamp = null;
        }
        return timestamp;
    }
    
    @Override
    public void write(final JsonWriter writer, final Timestamp timestamp) throws IOException {
        this.dateAdapter.write(writer, timestamp);
    }
}
