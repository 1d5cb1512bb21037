// Stand-in for com.android.internal.util.Predicate, a hidden Android class that SDK 35 no longer
// ships. Fresco 0.2.0 (its memory cache) refers to it, so this one-file stand-in lets it load.
package com.android.internal.util;

/**
 * A test on a value.
 */
public interface Predicate<T> {

    boolean apply(T t);
}
