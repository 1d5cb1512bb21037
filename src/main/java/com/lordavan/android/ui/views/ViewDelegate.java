/*
 * Declares one boolean query, isReadyForPull, for implementing views to answer.
 */
package com.lordavan.android.ui.views;

public interface ViewDelegate {
    boolean isReadyForPull();
}
