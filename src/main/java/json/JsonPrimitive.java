package json;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

/**
 * A class representing a Json primitive value: a String, a Number or a Boolean.
 */
public final class JsonPrimitive extends JsonElement {

    /**
     * This is always a Boolean, Number or String. Each constructor rejects null with
     * NullPointerException.
     */
    public final Serializable value;

    /**
     * Create a primitive containing a boolean value.
     *
     * @param bool the value to create the primitive with.
     */
    public JsonPrimitive(Boolean bool) {
        Objects.requireNonNull(bool);
        this.value = bool;
    }

    /**
     * Create a primitive containing a {@link Number}.
     *
     * @param number the value to create the primitive with.
     */
    public JsonPrimitive(Number number) {
        Objects.requireNonNull(number);
        this.value = number;
    }

    /**
     * Create a primitive containing a String value.
     *
     * @param string the value to create the primitive with.
     */
    public JsonPrimitive(String string) {
        Objects.requireNonNull(string);
        this.value = string;
    }

    /**
     * convenience method to get this element as a boolean value.
     *
     * @return this element as a boolean value.
     */
    public final boolean getAsBoolean() {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        // Check for other Types which may have values which can be parsed
        return Boolean.parseBoolean(getAsString());
    }

    /**
     * convenience method to get this element as a {@link Number}.
     * A String value is wrapped in a number that parses it on use.
     *
     * @return this element as a {@link Number}.
     */
    public final Number getAsNumber() {
        return value instanceof String ? new fb.m_2((String) value) : (Number) value;
    }

    /**
     * convenience method to get this element as a String.
     *
     * @return this element as a String.
     */
    public final String getAsString() {
        if (value instanceof Number) {
            // For a Number value, getAsNumber returns the value itself, so this is that number's
            // own toString.
            return getAsNumber().toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        } else {
            return ((String) value);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        JsonPrimitive other = (JsonPrimitive) obj;
        if (value == null) {
            return other.value == null;
        }

        // Whole-number types are compared as longs, so Integer 5 equals Long 5.
        if (isIntegral(this) && isIntegral(other)) {
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        // Any other pair of numbers is compared as doubles, so Integer 1 equals Double 1.0.
        if (value instanceof Number && other.value instanceof Number) {
            double a = getAsNumber().doubleValue();
            double b = other.getAsNumber().doubleValue();
            // two NaN values are considered equal
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        // A String never equals a Number here, even "1" and 1.
        return value.equals(other.value);
    }

    @Override
    public final int hashCode() {
        if (value == null) {
            return 31;
        }

        long longValue;
        // Whole-number types hash from their long value, so Integer 5 and Long 5 get the same
        // hash.
        if (isIntegral(this)) {
            longValue = getAsNumber().longValue();
        }
        else {
            if (value instanceof Number) {
                longValue = Double.doubleToLongBits(getAsNumber().doubleValue());
            } else {
                return value.hashCode();
            }
        }
        // Folds the 64 bits into 32 the way Long.hashCode does. For example, 5 gives 5.
        return (int) (longValue ^ (longValue >>> 32));
    }

    /**
     * Only BigInteger, Long, Integer, Short and Byte count. Double 2.0, BigDecimal and numeric
     * strings do not.
     */
    public static boolean isIntegral(JsonPrimitive primitive) {
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            return number instanceof BigInteger
                    || number instanceof Long
                    || number instanceof Integer
                    || number instanceof Short
                    || number instanceof Byte;
        }
        return false;
    }
}
