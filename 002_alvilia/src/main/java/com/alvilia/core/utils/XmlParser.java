/*
 * Flattens an XML response into one ResponseMap in a single pass over the pull parser's events.
 * The attributes of every tag, and the trimmed text of each element with no child elements, go in
 * under their own names. The first value for a name wins.
 */
package com.alvilia.core.utils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

public class XmlParser {

    /**
     * Reads an XML response into a ResponseMap (see there). Text that is not well-formed XML throws.
     */
    public static ResponseMap parse(String response) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(response));
        ResponseMap map = new ResponseMap();
        StringBuilder text = new StringBuilder();
        boolean onlyText = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    map.putIfAbsent(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                text.setLength(0);
                onlyText = true;
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                // onlyText stays true only from a start tag to the next end tag with no start tag
                // in between, so for <a><b>x</b></a> the map gets b=x but no a. An empty element
                // such as <c/> still puts c="".
                if (onlyText) {
                    map.putIfAbsent(parser.getName(), text.toString().trim());
                }
                onlyText = false;
            }
        }
        return map;
    }
}
