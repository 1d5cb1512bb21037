/*
 * Wraps Matcher start, end and group so that calling them before a successful match returns -1 or
 * null instead of throwing IllegalStateException.
 */
package com.lordavan.android.utils;

import java.util.regex.Matcher;

public class RegexUtils {
    public static int matcherEnd(Matcher matcher, int group) {
        try {
            // Only IllegalStateException is caught. An invalid group index still throws
            // IndexOutOfBoundsException.
            return matcher.end(group);
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    public static String matcherGroup(Matcher matcher, int group) {
        try {
            return matcher.group(group);
        } catch (IllegalStateException e) {
            return null;
        }
    }

    public static int matcherStart(Matcher matcher, int group) {
        try {
            return matcher.start(group);
        } catch (IllegalStateException e) {
            return -1;
        }
    }
}
