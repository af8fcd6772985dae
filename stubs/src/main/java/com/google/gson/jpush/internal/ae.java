// Stand-in for the repackaged gson inside the JPush push SDK, which can't be had here; it hands on to gson.
package com.google.gson.jpush.internal;

/** An object constructor: makes a new instance of T. */
public interface ae<T> {
    T a();
}
