// Stand-in for com.laputapp.utilities.Lists from the laputapp library (not served).
package com.laputapp.utilities;

import java.util.ArrayList;

/**
 * Factory for lists, so callers need not repeat the type arguments.
 */
public class Lists {

    private Lists() {
    }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }
}
