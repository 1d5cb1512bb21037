package com.lordavan.android.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Small DOM helpers for XML answers (the LinkedIn profile).
 */
public class XMLUtils {
    private static final String TAG = LogUtils.makeLogTag(XMLUtils.class);

    /**
     * Parses an XML text into a DOM Document. Returns null when the text is not well-formed XML.
     */
    public static Document XMLfromString(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource source = new InputSource(new StringReader(xml));
            return builder.parse(source);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "XML parse error: " + e.getMessage());
            return null;
        }
    }

    /**
     * The text inside an element, for example "Jane" for {@code <first-name>Jane</first-name>}.
     * A null node or an element without text gives "".
     */
    public static String getElementValue(Node element) {
        if (element == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(child.getNodeValue());
            }
        }
        return sb.toString();
    }
}
