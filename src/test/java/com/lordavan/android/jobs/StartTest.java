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

/** J1: the launcher, the splash delay and the welcome screen's two ways on. */
public class StartTest extends JobTest {

    @Test
    public void splashOpensWelcomeWhoseButtonsOpenSignInAndSignUp() {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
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
    }

    @Test
    public void signedInUserGoesStraightToMain() {
        signIn(account(7, "Ada"));
        Activity welcome = start(WelcomeActivity.class, new Intent());
        nextStarted(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }
}
