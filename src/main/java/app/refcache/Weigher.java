/*
 * Strategy for assigning an integer weight to a value of type V.
 */
package app.refcache;

public interface Weigher<V> {

  int weigh(V ref);
}
