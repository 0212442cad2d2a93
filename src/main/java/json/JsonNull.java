package json;

/**
 * This class represents a null value in JSON.
 */
public final class JsonNull extends JsonElement {
    /**
     * Shared instance of JsonNull.
     */
    public static final JsonNull INSTANCE = new JsonNull();

    /**
     * Creates a JsonNull. Consider using {@link JsonNull#INSTANCE} instead.
     */
    @Deprecated
    public JsonNull() {}

    @Override
    public final boolean equals(Object obj) {
        // Every JsonNull equals every other one, so instances made by the deprecated constructor
        // still match INSTANCE.
        return this == obj || obj instanceof JsonNull;
    }

    @Override
    public final int hashCode() {
        // A constant hash shared by all instances keeps hashCode consistent with equals.
        return JsonNull.class.hashCode();
    }
}
