/*
 * Converts java.sql.Date to and from JSON text in the pattern of abbreviated month, day, comma and
 * four-digit year. FACTORY supplies an adapter only for Date.class itself and returns null for
 * every other type. A NULL token reads as null, and a null date is never formatted.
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
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override 
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> typeToken) {
            return (typeToken.a == Date.class) ? (TypeAdapter<T>)new SqlDateAdapter() : null;
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so every parse and format runs under
     * synchronized(this); it uses the default locale for month names.
     */
    public final SimpleDateFormat format;
    
    public SqlDateAdapter() {
        this.format = new SimpleDateFormat("MMM d, yyyy");
    }
    
    @Override
    public Date read(final JsonReader reader) throws IOException {
        if (reader.U() == JsonToken.NULL) {
            reader.L();
            return null;
        }
        final String text = reader.R();
        try {
            synchronized (this) {
                // The pattern has no time fields, so the result is midnight in the default time
                // zone.
                return new Date(this.format.parse(text).getTime());
            }
        }
        catch (final ParseException cause) {
            final StringBuilder message = new StringBuilder("Failed parsing '").append(text).append("' as SQL Date; at path ");
            message.append(reader.r());
            throw new JsonSyntaxException(message.toString(), cause);
        }
    }
    
    @Override
    public void write(final JsonWriter writer, final Date date) throws IOException {
        if (date == null) {
            writer.q();
            return;
        }
        String text;
        synchronized (this) {
            text = this.format.format(date);
        }
        writer.E(text);
    }
}
