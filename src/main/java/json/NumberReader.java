package json;

import java.io.IOException;

public interface NumberReader {

  /**
   * Read the next value from the reader as a number
   *
   * @param in where to read from
   * @return the next value from the reader
   * @throws IOException if an I/O error occurs
   */
  Number readNumber(lb.a_2 in) throws IOException;
}
