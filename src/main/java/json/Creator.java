/*
 * Supplies an object on demand through a single untyped get method.
 */
package json;

public interface Creator<T> {
    public Object get();
}
