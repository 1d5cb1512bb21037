package com.lordavan.android.event;

import com.squareup.otto.Bus;

/**
 * The app's one Otto event bus. Events are posted and subscribers registered on the main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
