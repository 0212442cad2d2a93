/*
 * Offers one adapter for requests whose raw class is exactly either of two classes, compared by
 * reference, with subtypes excluded.
 */
package json.adapter;

import json.AdapterFactory;
import json.Gson;
import json.TypeAdapter;
import util.typeref.TypeCapture;

/**
 * Returns the adapter for type tokens whose raw type is either of two classes.
 */
public final class TwoTypeFactory implements AdapterFactory {

    public final Class firstType;
    public final Class secondType;
    public final TypeAdapter adapter;

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeCapture<T> typeToken) {
        Class<? super T> rawType = typeToken.rawType;
        // Either match returns the same adapter; anything else returns null.
        return (rawType == firstType || rawType == secondType) ? adapter : null;
    }

    @Override
    public final String toString() {
        // The description names the second class before the first, the reverse of constructor
        // order.
        return "Factory[type=" + secondType.getName() + "+" + firstType.getName() + ",adapter=" + adapter + "]";
    }

    public TwoTypeFactory(Class firstType, Class secondType, TypeAdapter adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }
}
