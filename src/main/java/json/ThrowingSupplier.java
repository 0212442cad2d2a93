/*
 * Supplies an object whose creation may fail with a JsonParseException.
 */
package json;

import com.google.gson.JsonParseException;

public interface ThrowingSupplier<T> {

  Object get() throws JsonParseException;
}
