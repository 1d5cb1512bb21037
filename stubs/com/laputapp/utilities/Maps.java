// Stand-in for com.laputapp.utilities.Maps from the laputapp library (not served).
package com.laputapp.utilities;

import java.util.HashMap;

/**
 * Factory for maps, so callers need not repeat the type arguments.
 */
public class Maps {

    private Maps() {
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }
}
