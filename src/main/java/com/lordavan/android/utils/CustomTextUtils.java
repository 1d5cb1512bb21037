package com.lordavan.android.utils;

import android.text.TextUtils;

/**
 * Text helpers for spans and links.
 */
public class CustomTextUtils {

    /**
     * Where the first occurrence of part lies in text, as {start, end} with end exclusive, ready
     * for setSpan. For example ("Read the terms", "terms") gives {9, 14}.
     */
    public static int[] calculateTextStartEnd(String text, String part) {
        int start = text.indexOf(part);
        return new int[]{start, start + part.length()};
    }

    /**
     * Turns a link as entered by a conference (for example "www.example.com") into one a browser
     * can open: a link without a scheme gets "http://". Links with a scheme (also
     * Navigator.WEB_URL_OUT_HEAD links) are returned trimmed but otherwise unchanged. Null or blank
     * gives "".
     */
    public static String getParseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String trimmed = url.trim();
        if (trimmed.length() == 0 || trimmed.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return trimmed;
        }
        return "http://" + trimmed;
    }
}
