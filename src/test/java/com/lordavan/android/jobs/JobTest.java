package com.lordavan.android.jobs;

import android.app.Activity;
import android.content.Intent;

import com.lordavan.android.LordaVan;
import com.lordavan.android.models.Account;
import com.lordavan.android.utils.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app's static state starts empty, and helpers wait for work that the
 * app does on other threads (HTTP calls, AsyncTasks) while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    @Before
    public void resetAppState() {
        AccountUtils.setCurrentAccount(null);
        LordaVan.setConnectWithLinkedInAccount(null);
    }

    @After
    public void idleAfter() {
        ShadowLooper.idleMainLooper();
    }

    static Account account(int id, String name) {
        Account account = new Account();
        account.id = id;
        account.name = name;
        return account;
    }

    static void signIn(Account account) {
        AccountUtils.setCurrentAccount(account);
        AccountUtils.save();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    static void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the given one started, checked against the expected class. */
    static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}
