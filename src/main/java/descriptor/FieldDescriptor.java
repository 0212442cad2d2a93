/*
 * Pairs a field name with a map of properties keyed by class. Equality and hashing use both parts,
 * so descriptors with an equal name and an equal map match as map keys.
 */
package descriptor;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        // The map is stored as given, so later changes to it alter equals and hashCode.
        this.properties = properties;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
        return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
    }

    @Override
    public final int hashCode() {
        // The name's hash times 31 plus the map's hash, which stays consistent with equals.
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("FieldDescriptor{name=");
        builder.append(this.name);
        builder.append(", properties=");
        // Only the map values are printed; the class keys are left out.
        builder.append(this.properties.values());
        builder.append("}");
        return builder.toString();
    }

    // The builder argument is not used.
    public FieldDescriptor(String name, Map properties, FieldDescriptorBuilder builder) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor of(String name) {
        // The empty map from Collections is immutable, so properties can't be added through it.
        return new FieldDescriptor(name, Collections.emptyMap());
    }
}
