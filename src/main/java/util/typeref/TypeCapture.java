package util.typeref;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Represents a generic type {@code T}. Forces clients to create a
 * subclass of this class which enables retrieval the type information even at
 * runtime.
 * <p>
 * For example, to create a type literal for {@code List<String>}, you can
 * create an empty anonymous inner class:
 * <pre>
 * TypeCapture capture = new TypeCapture&lt;List&lt;String&gt;&gt;() {};
 * </pre>
 *
 * @param <T> The type to be captured
 */
public class TypeCapture<T> {
  /**
   * The type argument captured from the direct subclass, or the type passed to the second
   * constructor, after passing through $Gson$Types.canonicalize.
   */
  public final Type type;

  public final Class<? super T> rawType;

  public final int typeHash;

  public TypeCapture() {
    // The generic superclass of the anonymous subclass is what carries T. Only a direct subclass
    // declared with a type argument yields a ParameterizedType whose raw type is TypeCapture.
    Type superClass = getClass().getGenericSuperclass();
    if (superClass instanceof ParameterizedType) {
      final ParameterizedType superClassPt = (ParameterizedType) superClass;
      if (superClassPt.getRawType() == TypeCapture.class) {
        type = $Gson$Types.canonicalize(superClassPt.getActualTypeArguments()[0]);
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        typeHash = type.hashCode();
        return;
      }
    } else if (superClass == TypeCapture.class) {
      // A subclass declared without a type argument, e.g. new TypeCapture() {}, lands here, as
      // does one whose generic signature is missing at runtime.
      throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
    }
    // Also reached by indirect subclasses, since their generic superclass is not TypeCapture.
    throw new IllegalStateException("Must only create direct subclasses of TypeToken");
  }

  @Override
  public final boolean equals(Object o) {
    // Equality depends on the captured types alone, so two separate anonymous subclasses capturing
    // the same T are equal.
    return (o instanceof TypeCapture)
        && $Gson$Types.equals(type, ((TypeCapture<?>) o).type);
  }

  public TypeCapture(Type type) {
    Objects.requireNonNull(type);
    this.type = $Gson$Types.canonicalize(type);
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    this.typeHash = this.type.hashCode();
  }

  @Override
  public final int hashCode() {
    return this.typeHash;
  }

  @Override
  public final String toString() {
    return $Gson$Types.typeToString(this.type);
  }
}
