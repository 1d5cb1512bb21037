package com.lordavan.android.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app's one Otto event bus. Subscribers are registered on the main thread, and every event is
 * delivered there: an event posted from another thread is handed to the main thread first.
 */
public final class BusProvider {

    private static final Bus BUS = new MainThreadBus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }

    /**
     * A Bus (main-thread enforced, as Otto's default) whose post() may be called from any thread.
     */
    private static class MainThreadBus extends Bus {
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
