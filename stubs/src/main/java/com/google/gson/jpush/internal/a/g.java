// Stand-in for the repackaged gson inside the JPush push SDK, which can't be had here; it hands on to gson.
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.a.a;
import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.annotations.b;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.k;

/** The adapters named by a field's {@link b} annotation. */
final class g {
    /** The adapter the annotation names for the type: its al, or what its am makes; null for any other class. */
    static al<?> a(f constructorConstructor, k gson, a<?> type, b annotation) {
        Object instance = constructorConstructor.a(a.a(annotation.a())).a();
        if (instance instanceof al) {
            return (al<?>) instance;
        }
        if (instance instanceof am) {
            return ((am) instance).a(gson, type);
        }
        return null;
    }
}
