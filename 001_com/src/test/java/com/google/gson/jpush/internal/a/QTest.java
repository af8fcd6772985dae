/*
 * Checks the reflective adapter factory q against small test classes. Unannotated fields take
 * their JSON names from an upper-casing naming strategy, and @SerializedName overrides that.
 * Transient and static fields are neither written nor read. Alternate names are accepted only when
 * reading. Two fields that end up with one JSON name make create throw.
 */
package com.google.gson.jpush.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonParser;
import com.google.gson.ReflectionAccessFilter;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;

import org.junit.Test;

/** q binds a class's fields to JSON names and makes the reflective adapter of them. */
public class QTest {
    static class Base {
        int level;
    }

    static class Hero extends Base {
        String name;
        /**
         * Written as hp; keys health and life are also read into this field.
         */
        @SerializedName(value = "hp", alternate = {"health", "life"})
        int hitPoints;
        /**
         * Excluder.DEFAULT leaves out transient and static fields, so neither cache nor shared is
         * ever bound.
         */
        transient String cache;
        static String shared;
    }

    static class Twice {
        int a;
        /**
         * This names b "A", the same name the strategy gives a, so binding Twice fails.
         */
        @SerializedName("A")
        int b;
    }

    /**
     * The naming strategy upper-cases each unannotated field's name, so level becomes LEVEL and
     * name becomes NAME.
     */
    private final q factory = new q(new ConstructorConstructor(Collections.<Type, InstanceCreator<?>>emptyMap(), true,
            Collections.<ReflectionAccessFilter>emptyList()), field -> field.getName().toUpperCase(), Excluder.DEFAULT);

    private <T> TypeAdapter<T> adapter(Class<T> type) {
        return factory.create(new Gson(), TypeToken.get(type));
    }

    @Test
    public void boundFieldsTakeTheirNamesAndLeaveOutExcludedFields() throws Exception {
        TypeAdapter<Hero> adapter = adapter(Hero.class);
        Hero hero = new Hero();
        hero.level = 3;
        hero.name = "Ann";
        hero.hitPoints = 40;
        hero.cache = "x";
        Hero.shared = "y";
        String json = adapter.toJson(hero);
        // The two sides are compared as parsed trees, so key order does not matter; LEVEL is
        // inherited from Base and is still bound.
        assertEquals(JsonParser.parseString("{\"NAME\":\"Ann\",\"hp\":40,\"LEVEL\":3}"), JsonParser.parseString(json));

        Hero back = adapter.fromJson(json);
        assertEquals(3, back.level);
        assertEquals("Ann", back.name);
        assertEquals(40, back.hitPoints);
        assertNull(back.cache);

        assertEquals(7, adapter.fromJson("{\"health\":7}").hitPoints);
        // Lower-case "name" does not match the bound name NAME, and CACHE and SHARED belong to
        // excluded fields, so all three keys are skipped.
        Hero read = adapter.fromJson("{\"life\":9,\"name\":\"no\",\"CACHE\":\"no\",\"SHARED\":\"no\"}");
        assertEquals(9, read.hitPoints);
        assertNull(read.name);
        assertNull(read.cache);
        // The static field keeps the value set before reading.
        assertEquals("y", Hero.shared);

        assertThrows(IllegalArgumentException.class, () -> adapter(Twice.class));
    }
}
