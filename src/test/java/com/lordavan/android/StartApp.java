/*
 * Runs the app from its launcher screen against a local stub server on port 8089, then prints what
 * the user would see. LaunchActivity is built with Robolectric, and the main looper is advanced 2
 * s so the splash can start its next screen. That screen is built from the started intent and
 * given 3 s more. Its class, its title and the text of each visible, non-empty TextView are then
 * printed by walking the view tree. The server is stopped in the finally block whether any step
 * throws or not.
 */
package com.lordavan.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavan.android.ui.activities.LaunchActivity;
import com.lordavan.stubserver.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command (not part of the test suite): starts the server stand-in, then the
 * app as the system does (the Application, then the launcher), lets the splash's 2 s pass and
 * prints the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Server server = Server.start(8089);
        try {
            Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // Robolectric's main looper only runs posted work when it is advanced, so without this
            // idle the splash's delayed start never happens and getNextStartedActivity returns
            // null.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
            // Robolectric records the started intent but does not create the activity, so the
            // class named by the intent's component is built here. The intent itself is passed so
            // the screen sees its extras; asSubclass throws if that class is not an Activity.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Gives work the new screen posts within 3 s of looper time a chance to run before its
            // texts are read.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
            printTexts(screen.getWindow().getDecorView(), "  ");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view, String indent) {
        // Returning here skips the whole subtree, so children of a hidden group are never printed
        // even if they are marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed on unchanged, so every printed text line has the same
                // two-space prefix whatever its depth.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
