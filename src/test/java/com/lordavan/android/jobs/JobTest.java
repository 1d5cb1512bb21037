package com.lordavan.android.jobs;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordavan.android.LordaVan;
import com.lordavan.android.io.JSONHandler;
import com.lordavan.android.models.Account;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.provider.ConfPlusDatabase;
import com.lordavan.android.sync.ConferenceDataHandler;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.StorageUtils;
import com.lordavan.android.utils.Unzip;
import com.lordavan.stubserver.Server;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

    /** Base URL of the server stand-in, as in res/values/settings.xml. */
    static final String API = "http://localhost:8089";

    /** The server stand-in, started fresh (its seeded state) for each test. */
    protected Server server;

    @Before
    public void resetAppState() throws Exception {
        AccountUtils.setCurrentAccount(null);
        LordaVan.setConnectWithLinkedInAccount(null);
        // The app's one database helper is static: each test's app must open its own file.
        Field helper = ConfPlusDatabase.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        server = Server.start(8089);
    }

    @After
    public void stopServer() {
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /**
     * The conference package path that J13/J37 take after the download, through the app's own
     * classes: the user joins on the server, the package is fetched into the app's cache (the
     * system's download part), unzipped, imported into the provider, and the conference row
     * saved for the signed-in user. Returns the conference as the server lists it.
     */
    static ConfBasic importConference(String confId, String password) throws Exception {
        int userId = AccountUtils.getCurrentAccountId();
        JsonObject join = call("POST", "/conf/join", "user_id=" + userId + "&conf_id=" + confId
                + "&password=" + URLEncoder.encode(password, "UTF-8") + "&if_update=0");
        String zipUrl = join.getAsJsonObject("data").get("zip").getAsString();
        android.content.Context context = RuntimeEnvironment.getApplication();
        File zip = new File(StorageUtils.getCacheDirectory(context), confId + ".zip");
        try (InputStream in = new URL(zipUrl).openStream(); OutputStream out = new FileOutputStream(zip)) {
            in.transferTo(out);
        }
        File outDir = new File(StorageUtils.getCacheDirectory(context), confId);
        new Unzip(zip.getPath(), outDir.getPath() + File.separator, confId, context).DecompressZip();
        String json = JSONHandler.pareseFile(new File(outDir, confId + ".json"));
        new ConferenceDataHandler(context).applyConferenceData(new String[]{json}, "now", false);
        ConfBasic basic = null;
        for (ConfBasic each : new Gson().fromJson(call("GET", "/conf/all?page=1&page_size=50", null)
                .get("data"), ConfBasic[].class)) {
            if (each.id.equals(confId)) {
                basic = each;
            }
        }
        ConfDbAdapter db = new ConfDbAdapter(context);
        db.open();
        db.createBasic(basic);
        db.close();
        ShadowLooper.idleMainLooper();
        return basic;
    }

    /** One request to the server stand-in, as the test's own client; returns the JSON answer. */
    static JsonObject call(String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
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
