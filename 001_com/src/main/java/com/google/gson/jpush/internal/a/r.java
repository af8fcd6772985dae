// Stand-in for the repackaged gson inside the JPush push SDK, which can't be had here; it hands on to gson.
package com.google.gson.jpush.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

/** A bound field read and written with the adapter for its type. */
@SuppressWarnings({"unchecked", "rawtypes"})
final class r extends t {
    private final Field field;
    private final boolean isPrimitive;
    private final TypeAdapter adapter;

    r(q factory, String name, boolean serialized, boolean deserialized, Gson context, Field field, TypeToken fieldType,
            boolean isPrimitive) {
        super(name, serialized, deserialized);
        this.field = field;
        this.isPrimitive = isPrimitive;
        this.adapter = q.getFieldAdapter(factory, context, field, fieldType);
    }

    @Override
    void write(JsonWriter out, Object object) throws IOException {
        try {
            adapter.write(out, field.get(object));
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    void read(JsonReader in, Object object) throws IOException {
        Object value = adapter.read(in);
        if (value == null && isPrimitive) {
            return;
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
