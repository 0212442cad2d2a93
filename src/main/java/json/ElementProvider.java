/*
 * Supplies a JsonElement on demand through a single get method.
 */
package json;

public interface ElementProvider<T> {
    public JsonElement get();
}
