// Stand-in for com.laputapp.utilities.Strings from the laputapp library (not served).
package com.laputapp.utilities;

/**
 * String checks.
 */
public class Strings {

    private Strings() {
    }

    /**
     * True for null, "" and strings made only of whitespace.
     */
    public static boolean isBlank(String string) {
        return string == null || string.trim().length() == 0;
    }
}
