// Stand-in for the repackaged gson inside the JPush push SDK, which can't be had here; it hands on to gson.
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** On a field: the type adapter (an al) or type adapter factory (an am) class to use for it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b {
    Class<?> a();
}
