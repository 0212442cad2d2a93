/*
 * Holds a JSON array's elements in a public ArrayList that keeps their order. Iteration, equality
 * and hashing all delegate to that list, so two arrays are equal exactly when they hold equal
 * elements in the same order.
 */
package json;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A JSON array: an ordered list of elements.
 */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
    public final ArrayList<JsonElement> elements;

    /** Creates an empty JsonArray. */
    public JsonArray() {
        elements = new ArrayList<JsonElement>();
    }

    @Override
    public final Iterator<JsonElement> iterator() {
        return elements.iterator();
    }

    @Override
    public final boolean equals(Object o) {
        return (o == this) || (o instanceof JsonArray && ((JsonArray) o).elements.equals(elements));
    }

    @Override
    public final int hashCode() {
        return elements.hashCode();
    }
}
