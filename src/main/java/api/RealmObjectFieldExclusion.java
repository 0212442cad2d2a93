package api;

import io.realm.RealmObject;

import java.lang.reflect.Field;

// Skips the fields declared by RealmObject itself.
public final class RealmObjectFieldExclusion implements db.a_2 {
    @Override
    public final void a() {
    }

    /**
     * Compares the declaring class exactly, so fields declared in subclasses are kept.
     */
    @Override
    public final boolean b(f1.c_2 fieldAttributes) {
        return ((Field) fieldAttributes.n).getDeclaringClass().equals(RealmObject.class);
    }
}
