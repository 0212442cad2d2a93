package json.adapter;

import json.Gson;
import json.TypeAdapter;
import json.stream.JsonReader;
import json.stream.JsonWriter;
import util.typeref.TypeCapture;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Writes a value with the adapter for its runtime type when the declared type is {@code Object},
 * a {@code TypeVariable} or a class. Reading always goes to the declared delegate.
 */
public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    public final Gson gson;
    public final TypeAdapter<T> delegate;
    public final Type type;

    public RuntimeTypeAdapter(Gson context, TypeAdapter<T> delegate, Type type) {
        this.gson = context;
        this.delegate = delegate;
        this.type = type;
    }

    /**
     * Writes with the adapter for the value's runtime class when the declared type is a class or
     * type variable. Null values always use the declared delegate.
     */
    @Override public final void write(JsonWriter out, T value) throws IOException {
        TypeAdapter<T> chosen = delegate;
        Type runtimeType = type;
        // Use the value's runtime type when the declared type allows it
        if (value != null) {
            if (runtimeType == Object.class || runtimeType instanceof TypeVariable<?>|| runtimeType instanceof Class<?>) {
                runtimeType = value.getClass();
            }
        }
        // A lookup happens only when the runtime class differs from the declared type.
        // Parameterized declared types keep the delegate.
        if (runtimeType != type) {
            chosen = gson.getAdapter(new TypeCapture<>(runtimeType));
            // A non-reflective declared delegate wins over a reflective adapter for the runtime
            // class.
            if (chosen instanceof ReflectiveAdapterFactory.Adapter && !(delegate instanceof ReflectiveAdapterFactory.Adapter)) {
                // Keep the declared delegate rather than a reflective adapter for the runtime type
                chosen = delegate;
            }
        }
        chosen.write(out, value);
    }

    /**
     * Reading cannot see a runtime type before parsing.
     */
    @Override public final T read(JsonReader in) throws IOException {
        return delegate.read(in);
    }
}
