package json;

/**
 * Reflection based access policy
 */
public interface AccessPolicy {

  /**
   * Decision to make regarding reflection access
   */
  enum Decision {
      ALLOW,

      INDECISIVE,

      BLOCK_INACCESSIBLE,

      BLOCK_ALL
  };

  /**
   * @return decision about the allowance to use reflection
   */
  Decision decide();
}
