package json;

/**
 * A class representing an object type in Json. An object consists of name-value pairs
 * where names are strings, and values can be any other {@link JsonElement} object.
 *
 * @see JsonElement
 */
public final class JsonObject extends JsonElement {
    public final fb.n_2<String, JsonElement> members = new fb.n_2<String, JsonElement>();

    /**
     * Creates an empty JsonObject.
     */
    public JsonObject() {}

    @Override
    public final boolean equals(Object o) {
        // Two objects are equal when their member maps are equal. hashCode comes from the same
        // map.
        return (o == this) || (o instanceof JsonObject && ((JsonObject) o).members.equals(members));
    }

    @Override
    public final int hashCode() {
        return members.hashCode();
    }
}
