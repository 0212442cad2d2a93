/*
 * A Gson strategy that keeps every class and drops only fields whose declaring class is exactly
 * RealmObject.
 */
package api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import io.realm.RealmObject;

// Skips the fields declared by RealmObject itself.
public final class RealmObjectFieldExclusion implements ExclusionStrategy {
    @Override
    public final boolean shouldSkipClass(Class<?> clazz) {
        // No whole class is ever skipped.
        return false;
    }

    @Override
    public final boolean shouldSkipField(FieldAttributes fieldAttributes) {
        return fieldAttributes.getDeclaringClass().equals(RealmObject.class);
    }
}
