// Stand-in for the repackaged gson inside the JPush push SDK, which can't be had here; it hands on to gson.
package com.google.gson.jpush.internal.a;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/** The reflective adapter: an object as a JSON object of its bound fields, by JSON name. */
final class s<T> extends TypeAdapter<T> {
    private final ObjectConstructor<T> constructor;
    private final Map<String, t> boundFields;

    s(ObjectConstructor<T> constructor, Map<String, t> boundFields) {
        this.constructor = constructor;
        this.boundFields = boundFields;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        T instance = constructor.construct();
        in.beginObject();
        while (in.hasNext()) {
            t field = boundFields.get(in.nextName());
            if (field == null || !field.deserialized) {
                in.skipValue();
            } else {
                field.read(in, instance);
            }
        }
        in.endObject();
        return instance;
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        for (t field : boundFields.values()) {
            if (field.serialized) {
                out.name(field.name);
                field.write(out, value);
            }
        }
        out.endObject();
    }
}
