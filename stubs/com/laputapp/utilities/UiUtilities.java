// Stand-in for com.laputapp.utilities.UiUtilities from the laputapp library (not served).
package com.laputapp.utilities;

import android.view.View;

/**
 * View helpers.
 */
public class UiUtilities {

    private UiUtilities() {
    }

    /**
     * Sets the visibility of a view that may be null, touching it only when the value changes.
     */
    public static void setVisibilitySafe(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
