package json;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Base class of the JSON tree elements: {@link JsonObject}, {@link JsonArray},
 * {@link JsonPrimitive} and {@link JsonNull}.
 */
public abstract class JsonElement {

    /**
     * Returns this element as a {@link JsonPrimitive}.
     *
     * @throws IllegalStateException if this element is not a {@link JsonPrimitive}
     */
    public final JsonPrimitive asJsonPrimitive() {
        if (this instanceof JsonPrimitive) {
            // Only a JsonPrimitive can be returned. Any other element fails with its JSON text in
            // the message.
            return (JsonPrimitive) this;
        }
        throw new IllegalStateException("Not a JSON Primitive: " + this);
    }

    /**
     * Returns this element written out as JSON text.
     */
    @Override
    public final String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            lb.c_2 jsonWriter = new lb.c_2(stringWriter);
            jsonWriter.v = true;
            fb.q_2.a(this, jsonWriter);
            return stringWriter.toString();
        } catch (IOException e) {
            // Writing to a StringWriter does not throw IOException in practice, so one is treated
            // as impossible here.
            throw new AssertionError(e);
        }
    }
}
