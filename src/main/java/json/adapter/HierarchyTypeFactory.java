/*
 * Serves one adapter for a class and all its subtypes, wrapping it so that each value read is
 * checked against the requested raw type. Writing goes straight to the shared adapter; reading
 * fails with a JsonSyntaxException naming the path when the adapter yields an object of the wrong
 * class.
 */
package json.adapter;

import com.google.gson.JsonSyntaxException;

import json.AdapterFactory;
import json.Gson;
import json.TypeAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;
import util.typeref.TypeCapture;

import java.io.IOException;

/**
 * Returns an adapter for subtypes of the given class that checks the type of every value it reads.
 */
public final class HierarchyTypeFactory implements AdapterFactory {

    public final Class baseType;
    public final TypeAdapter adapter;

    @Override
    public final <T> TypeAdapter<T> create(final Gson gson, TypeCapture<T> typeToken) {
        final Class<? super T> rawType = typeToken.rawType;
        // Requested types outside the hierarchy get null; e.g. with base Number, a request for
        // Integer matches but String does not.
        if (!baseType.isAssignableFrom(rawType)) return null;

        return (TypeAdapter<T>) new TypeAdapter<Object>() {

            @Override
            public final Object read(JsonReader in) throws IOException {
                Object object = adapter.read(in);
                // A null result is returned without the type check.
                if (object != null && !rawType.isInstance(object)) {
                    throw new JsonSyntaxException("Expected a " + rawType.getName()
                            + " but was " + object.getClass().getName() + "; at path " + in.getPath());
                }
                return object;
            }

            @Override
            public final void write(JsonWriter out, Object value) throws IOException {
                adapter.write(out, value);
            }
        };
    }

    @Override
    public final String toString() {
        return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + adapter + "]";
    }

    public HierarchyTypeFactory(Class baseType, TypeAdapter adapter) {
        this.baseType = baseType;
        this.adapter = adapter;
    }
}
