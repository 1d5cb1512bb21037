/*
 * Drives the start flow under Robolectric: the splash delay is stepped through by advancing the
 * main looper by hand, and the intent it starts opens the welcome screen twice, once signed out
 * and once after signIn.
 */
package com.lordavan.android.jobs;

import android.app.Activity;
import android.content.Intent;

import com.lordavan.android.R;
import com.lordavan.android.ui.activities.LaunchActivity;
import com.lordavan.android.ui.activities.MainActivity;
import com.lordavan.android.ui.activities.SignInActivity;
import com.lordavan.android.ui.activities.SignUpActivity;
import com.lordavan.android.ui.activities.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, the splash delay and the welcome screen's ways on (signed out, signed in). */
public class StartTest extends JobTest {

    @Test
    public void splashOpensWelcomeWhichOpensSignInSignUpOrMain() {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Nothing may start by 1900 ms, yet the welcome screen must start 100 ms later, so the
        // splash delay must exceed 1900 ms and be at most 2000 ms.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = nextStarted(launcher, WelcomeActivity.class);
        assertTrue(launcher.isFinishing());

        Activity welcome = start(WelcomeActivity.class, next);
        welcome.findViewById(R.id.btn_welcome_sign_in).performClick();
        nextStarted(welcome, SignInActivity.class);
        ShadowLooper.idleMainLooper();
        welcome.findViewById(R.id.btn_welcome_sign_up).performClick();
        nextStarted(welcome, SignUpActivity.class);

        // With an account signed in, the same welcome intent must start the main screen and
        // finish.
        signIn(account(7, "Ada"));
        Activity signedIn = start(WelcomeActivity.class, next);
        nextStarted(signedIn, MainActivity.class);
        assertTrue(signedIn.isFinishing());
    }
}
