// Stand-in for the repackaged gson inside the JPush push SDK, which can't be had here; it hands on to gson.
package com.google.gson.jpush;

import java.lang.reflect.Field;

/** A field naming strategy: the JSON name of a Java field. */
public interface j {
    String a(Field field);
}
