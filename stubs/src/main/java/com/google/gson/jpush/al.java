// Stand-in for the repackaged gson inside the JPush push SDK, which can't be had here; it hands on to gson.
package com.google.gson.jpush;

import com.google.gson.TypeAdapter;

/** A type adapter: reads and writes values of T with gson's JsonReader and JsonWriter. */
public abstract class al<T> extends TypeAdapter<T> {
}
