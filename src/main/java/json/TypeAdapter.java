package json;

import java.io.IOException;

/**
 * Converts Java objects to and from JSON.
 */
public abstract class TypeAdapter<T> {

  /**
   * Writes one JSON value for {@code value}.
   *
   * @param value the Java object to write. May be null.
   * @throws IOException if an I/O error occurs
   */
  public abstract void write(lb.c_2 out, T value) throws IOException;

  /**
   * Reads one JSON value and converts it to a Java object.
   *
   * @return the converted Java object. May be null.
   * @throws IOException if an I/O error occurs
   */
  public abstract T read(lb.a_2 in) throws IOException;

}
