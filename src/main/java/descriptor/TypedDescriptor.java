/*
 * A Descriptor whose second type argument is fixed to ItemClickHandler.
 */
package descriptor;

public interface TypedDescriptor<T> extends Descriptor<T, ItemClickHandler> {
}
