package com.google.gson.jpush.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonParser;
import com.google.gson.jpush.a.a;
import com.google.gson.jpush.al;
import com.google.gson.jpush.annotations.c;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.k;

import org.junit.Test;

/** q binds a class's fields to JSON names and makes the reflective adapter of them. */
public class QTest {
    static class Base {
        int level;
    }

    static class Hero extends Base {
        String name;
        @c(a = "hp", b = {"health", "life"})
        int hitPoints;
        transient String cache;
        static String shared;
    }

    static class Twice {
        int a;
        @c(a = "A")
        int b;
    }

    private final q factory = new q(new f(), field -> field.getName().toUpperCase(),
            new com.google.gson.jpush.internal.s());

    @SuppressWarnings("unchecked")
    private <T> al<T> adapter(Class<T> type) {
        return factory.a(new k(), (a<T>) a.a(type));
    }

    @Test
    public void boundFieldsTakeTheirNamesAndLeaveOutExcludedFields() throws Exception {
        al<Hero> adapter = adapter(Hero.class);
        Hero hero = new Hero();
        hero.level = 3;
        hero.name = "Ann";
        hero.hitPoints = 40;
        hero.cache = "x";
        Hero.shared = "y";
        String json = adapter.toJson(hero);
        assertEquals(JsonParser.parseString("{\"NAME\":\"Ann\",\"hp\":40,\"LEVEL\":3}"), JsonParser.parseString(json));

        Hero back = adapter.fromJson(json);
        assertEquals(3, back.level);
        assertEquals("Ann", back.name);
        assertEquals(40, back.hitPoints);
        assertNull(back.cache);

        assertEquals(7, adapter.fromJson("{\"health\":7}").hitPoints);
        Hero read = adapter.fromJson("{\"life\":9,\"name\":\"no\",\"CACHE\":\"no\",\"SHARED\":\"no\"}");
        assertEquals(9, read.hitPoints);
        assertNull(read.name);
        assertNull(read.cache);
        assertEquals("y", Hero.shared);

        assertThrows(IllegalArgumentException.class, () -> adapter(Twice.class));
    }
}
