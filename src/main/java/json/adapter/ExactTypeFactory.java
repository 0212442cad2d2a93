/*
 * Supplies one fixed adapter only for type tokens whose raw class is exactly the registered class,
 * compared by reference.
 */
package json.adapter;

import json.AdapterFactory;
import json.Gson;
import json.TypeAdapter;
import util.typeref.TypeCapture;

/**
 * Returns the adapter for type tokens whose raw type is exactly the given class.
 */
public final class ExactTypeFactory implements AdapterFactory {

    public final Class type;
    public final TypeAdapter adapter;

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeCapture<T> typeToken) {
        // Subclasses of the registered class get null rather than the adapter.
        return typeToken.rawType == type ? adapter : null;
    }

    @Override
    public final String toString() {
        return "Factory[type=" + type.getName() + ",adapter=" + adapter + "]";
    }

    public ExactTypeFactory(Class type, TypeAdapter adapter) {
        this.type = type;
        this.adapter = adapter;
    }
}
