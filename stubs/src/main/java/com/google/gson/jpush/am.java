// Stand-in for the repackaged gson inside the JPush push SDK, which can't be had here; it hands on to gson.
package com.google.gson.jpush;

import com.google.gson.jpush.a.a;

/** A type adapter factory: the adapter for a type, or null when it doesn't handle it. */
public interface am {
    <T> al<T> a(k gson, a<T> type);
}
