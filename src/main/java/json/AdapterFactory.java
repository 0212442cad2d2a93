package json;

/**
 * Creates type adapters for a given type.
 */
public interface AdapterFactory {

  /**
   * Returns a type adapter for {@code type}.
   */
  <T> TypeAdapter<T> create(i_2 gson, kb.a_2<T> type);
}
