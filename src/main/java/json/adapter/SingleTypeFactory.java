/*
 * Returns its adapter only when the requested type token equals the one captured at construction,
 * judged by the token's equals method; any other token gets null.
 */
package json.adapter;

import json.AdapterFactory;
import json.Gson;
import json.TypeAdapter;
import util.typeref.TypeCapture;

public final class SingleTypeFactory implements AdapterFactory {

    public final TypeCapture exactType;
    public final TypeAdapter adapter;

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeCapture<T> typeToken) {
        return typeToken.equals(exactType) ? adapter : null;
    }

    public SingleTypeFactory(TypeCapture exactType, TypeAdapter adapter) {
        this.exactType = exactType;
        this.adapter = adapter;
    }
}
