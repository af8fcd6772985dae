// Stand-in for the repackaged gson inside the JPush push SDK, which can't be had here; it hands on to gson.
package com.google.gson.jpush.internal.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** A field bound to its JSON name, as the reflective adapter {@link s} reads and writes it. */
abstract class t {
    final String name;
    final boolean serialized;
    final boolean deserialized;

    t(String name, boolean serialized, boolean deserialized) {
        this.name = name;
        this.serialized = serialized;
        this.deserialized = deserialized;
    }

    /** Writes this field of the object. */
    abstract void write(JsonWriter out, Object object) throws IOException;

    /** Reads the field's value into the object. */
    abstract void read(JsonReader in, Object object) throws IOException;
}
