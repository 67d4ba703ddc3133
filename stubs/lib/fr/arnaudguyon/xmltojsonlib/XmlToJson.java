/*
 * Stand-in for the XmlToJson library (fr.arnaudguyon.xmltojsonlib, not served from a registry): a
 * small working replacement with only what the app calls, new XmlToJson.Builder(xml).build()
 * .toString(). It reads the XML with Android's pull parser and gives its JSON: each element's name
 * is a key; an element holding only text gives that text; an element with child elements or
 * attributes gives an object of them (its text, if any, under "content"); an empty element gives
 * ""; an element name repeated under one parent gives an array.
 */
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public class XmlToJson {
    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json == null ? null : json.toString();
    }

    public static class Builder {
        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                JSONObject root = new JSONObject();
                while (parser.next() != XmlPullParser.START_TAG) {
                    if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                        return new XmlToJson(root);
                    }
                }
                put(root, parser.getName(), readElement(parser));
                return new XmlToJson(root);
            } catch (Exception e) {
                e.printStackTrace();
                return new XmlToJson(null);
            }
        }

        /** Reads the element the parser stands on, up to its end tag. */
        private static Object readElement(XmlPullParser parser) throws Exception {
            JSONObject object = new JSONObject();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            int event;
            while ((event = parser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG) {
                    put(object, parser.getName(), readElement(parser));
                } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                    text.append(parser.getText());
                }
            }
            String content = text.toString().trim();
            if (object.length() == 0) {
                return content;
            }
            if (!content.isEmpty()) {
                object.put("content", content);
            }
            return object;
        }

        /** A second value under the same key turns it into an array. */
        private static void put(JSONObject object, String key, Object value) throws JSONException {
            Object old = object.opt(key);
            if (old == null) {
                object.put(key, value);
            } else if (old instanceof JSONArray) {
                ((JSONArray) old).put(value);
            } else {
                object.put(key, new JSONArray().put(old).put(value));
            }
        }
    }
}
