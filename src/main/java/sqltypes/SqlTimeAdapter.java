/*
 * Converts java.sql.Time to and from JSON text in the 12-hour pattern hh:mm:ss with an AM/PM
 * marker, such as 03:07:09 PM. FACTORY supplies an adapter only for Time.class itself and returns
 * null for every other type. A NULL token reads as null, and a null time is never formatted.
 */
package sqltypes;

import com.google.gson.JsonSyntaxException;

import json.Gson;
import json.TypeAdapter;
import json.TypeAdapterFactory;
import util.typeref.TypeToken;
import lb.JsonReader;
import lb.JsonToken;
import lb.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlTimeAdapter extends TypeAdapter<Time> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override 
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> typeToken) {
            return (typeToken.a == Time.class) ? (TypeAdapter<T>)new SqlTimeAdapter() : null;
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so every parse and format runs under
     * synchronized(this); the AM/PM marker follows the default locale.
     */
    public final SimpleDateFormat format;
    
    public SqlTimeAdapter() {
        this.format = new SimpleDateFormat("hh:mm:ss a");
    }
    
    @Override
    public Time read(final JsonReader reader) throws IOException {
        if (reader.U() == JsonToken.NULL) {
            reader.L();
            return null;
        }
        final String text = reader.R();
        try {
            synchronized (this) {
                // With no date fields in the pattern, the date part falls on the epoch day, so
                // only the time of day carries meaning.
                return new Time(this.format.parse(text).getTime());
            }
        }
        catch (final ParseException cause) {
            final StringBuilder message = new StringBuilder("Failed parsing '").append(text).append("' as SQL Time; at path ");
            message.append(reader.r());
            throw new JsonSyntaxException(message.toString(), cause);
        }
    }
    
    @Override
    public void write(final JsonWriter writer, final Time time) throws IOException {
        if (time == null) {
            writer.q();
            return;
        }
        String text;
        synchronized (this) {
            text = this.format.format(time);
        }
        writer.E(text);
    }
}
