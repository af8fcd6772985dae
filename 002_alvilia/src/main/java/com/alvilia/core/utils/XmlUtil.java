/*
 * Builds a tree of XmlNode from XML text with a pull parser, keeping element names and attributes
 * but dropping text. A stack of open elements tracks nesting: each start tag becomes a child of
 * the node on top and is then pushed, and each end tag pops.
 */
package com.alvilia.core.utils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

public class XmlUtil {

    /**
     * The document as a tree of XmlNode (see XmlNode); null when the parser refuses the text.
     */
    public static XmlNode parse(String text) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(text));
            // The root has a null name and holds the top-level element as its child. It stays at
            // the bottom of the stack, because every pop matches an earlier push.
            XmlNode document = new XmlNode(null);
            Deque<XmlNode> open = new ArrayDeque<XmlNode>();
            open.push(document);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    XmlNode node = new XmlNode(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    open.peek().addChild(node);
                    open.push(node);
                } else if (event == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
            return document;
        } catch (Exception e) {
            return null;
        }
    }
}
