package com.alvilia.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An XML element: its name, attributes and child elements. XmlUtil.parse gives the document as a
 * node with no name whose child is the root element.
 */
public class XmlNode {
    private final String name;
    private final Map<String, String> attributes = new HashMap<String, String>();
    private final List<XmlNode> children = new ArrayList<XmlNode>();

    XmlNode(String name) {
        this.name = name;
    }

    void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    void addChild(XmlNode child) {
        children.add(child);
    }

    /**
     * The first element of that name below this node (children before their own children); null when
     * there is none.
     */
    public XmlNode findChild(String childName) {
        for (XmlNode child : children) {
            if (childName.equals(child.name)) {
                return child;
            }
        }
        for (XmlNode child : children) {
            XmlNode found = child.findChild(childName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The value of an attribute of this element; null when it has none of that name.
     */
    public String get(String attributeName) {
        return attributes.get(attributeName);
    }
}
