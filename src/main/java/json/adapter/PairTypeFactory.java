/*
 * Offers one shared adapter for requests whose raw class is exactly either of two registered
 * classes, compared by reference, and names both in its string form.
 */
package json.adapter;

import json.AdapterFactory;
import json.Gson;
import json.TypeAdapter;
import util.typeref.TypeCapture;

/**
 * Returns the adapter for type tokens whose raw type is either of two classes.
 */
public final class PairTypeFactory implements AdapterFactory {

    public final Class firstType;
    public final Class secondType;
    public final TypeAdapter adapter;

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeCapture<T> typeToken) {
        Class<? super T> rawType = typeToken.rawType;
        // Subtypes of either class do not match and get null; e.g. registering int and Integer
        // serves exactly those two classes.
        return (rawType == firstType || rawType == secondType) ? adapter : null;
    }

    @Override
    public final String toString() {
        return "Factory[type=" + firstType.getName() + "+" + secondType.getName() + ",adapter=" + adapter + "]";
    }

    public PairTypeFactory(Class firstType, Class secondType, TypeAdapter adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }
}
