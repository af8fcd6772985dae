package com.alvilia.core.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of an XML response by name: the text of each element that holds only text, and each
 * attribute. Where a name occurs more than once, the first in the document counts.
 */
public class ResponseMap {
    private final Map<String, String> values = new HashMap<String, String>();

    void putIfAbsent(String name, String value) {
        if (!values.containsKey(name)) {
            values.put(name, value);
        }
    }

    /**
     * The value of that name; null when the response has none.
     */
    public String get(String name) {
        return values.get(name);
    }
}
