// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** A stored object read and written by field name, as a migration sees it. */
public class DynamicRealmObject {
    private final Object object;

    DynamicRealmObject(Object object) {
        this.object = object;
    }

    private RealmStore.Prop prop(String fieldName) {
        RealmStore.Prop p = RealmStore.info(object.getClass()).byName.get(fieldName);
        if (p == null) {
            throw new IllegalArgumentException("Field name '" + fieldName + "' does not exist on schema for '"
                    + object.getClass().getSimpleName() + "'");
        }
        return p;
    }

    public boolean getBoolean(String fieldName) {
        Object v = prop(fieldName).get(object);
        if (v == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is null.");
        }
        return (Boolean) v;
    }

    public void setString(String fieldName, String value) {
        prop(fieldName).set(object, value);
    }

    public void setNull(String fieldName) {
        RealmStore.Prop p = prop(fieldName);
        if (p.field.getType().isPrimitive()) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not nullable.");
        }
        if (p.kind == RealmStore.Kind.LIST) {
            ((RealmList<?>) p.get(object)).data.clear();
        } else if (p.kind == RealmStore.Kind.MUTABLE_INTEGER) {
            ((MutableRealmInteger) p.get(object)).value = null;
        } else {
            p.set(object, null);
        }
    }

    /** Sets a value, a number converted to the field's number type. */
    public void set(String fieldName, Object value) {
        RealmStore.Prop p = prop(fieldName);
        if (value == null) {
            setNull(fieldName);
        } else if (value instanceof Number && p.kind == RealmStore.Kind.VALUE) {
            p.set(object, RealmStore.convertNumber((Number) value, p.field.getType()));
        } else {
            p.set(object, value);
        }
    }
}
