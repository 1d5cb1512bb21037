package com.lordavan.android.utils;

import java.util.Locale;

/**
 * Utility class for doing content hashing.
 * <p/>
 * <b>NOTE:</b> These methods should be used for identifying changes in
 * content, NOT FOR SECURITY.  They do not provide tamper resistance and
 * should not be treated as doing so.
 */
public class HashUtils {
    /**
     * Computes a weak, lightweight hash of a string.
     */
    public static String computeWeakHash(String string) {
        // The result is always 16 hex digits: the hash code then the length, 8 digits each. A
        // negative hashCode prints as two's complement, and length 5 gives "00000005".
        return String.format(Locale.US, "%08x%08x", string.hashCode(), string.length());
    }
}
