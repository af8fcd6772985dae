// Stand-in for the repackaged gson inside the JPush push SDK, which can't be had here; it hands on to gson.
package com.google.gson.jpush.internal;

import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

/** Primitive types. */
public final class af {
    /** Whether the type is a primitive type such as int. */
    public static boolean a(Type type) {
        return Primitives.isPrimitive(type);
    }
}
