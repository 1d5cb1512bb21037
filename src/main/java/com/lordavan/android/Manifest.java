/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.lordavan.android;

public final class Manifest {

    public final static class permission {

        public final static String C2D_MESSAGE = "com.lordavan.android.permission.C2D_MESSAGE";
    }
}
