package com.lordavan.android.utils;

import android.support.v4.util.LongSparseArray;

/**
 * Utilities for testing element presence in LongSparseArray.
 */
public class LongSparseArrayUtils {
    /**
     * Returns true if the given {@link LongSparseArray} contains a value for a
     * specific key.
     */
    public static <E> boolean hasKey(LongSparseArray<E> array, long key) {
        // indexOfKey is negative only when the key is absent, so a key mapped to null still counts
        // as present.
        return array.indexOfKey(key) >= 0;
    }
}
