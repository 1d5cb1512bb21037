/*
 * Turns any object into text with String.valueOf, returning a default value (null unless one is
 * given) for null.
 */
package com.lordavan.android.utils;

public class ParseUtils {
    public static String parseString(Object object) {
        return parseString(object, null);
    }

    public static String parseString(Object object, String def) {
        return object != null ? String.valueOf(object) : def;
    }
}
