package com.lordavan.android.jobs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordavan.android.LordaVan;
import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.io.JSONHandler;
import com.lordavan.android.models.Account;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.models.ConfMenu;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.provider.ConfPlusDatabase;
import com.lordavan.android.sync.ConferenceDataHandler;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.SignUtils;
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
import org.robolectric.shadows.ShadowToast;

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
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
        // A reminder sets the conference's time zone; every test starts in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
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
     * The conference package path that joining takes after the download, through the app's own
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
        ConfBasic basic = listed(confId);
        ConfDbAdapter db = new ConfDbAdapter(context);
        db.open();
        db.createBasic(basic);
        db.close();
        ShadowLooper.idleMainLooper();
        return basic;
    }

    /** The conference as the server's list of all conferences gives it. */
    static ConfBasic listed(String confId) throws Exception {
        for (ConfBasic each : new Gson().fromJson(call("GET", "/conf/all?page=1&page_size=50", null)
                .get("data"), ConfBasic[].class)) {
            if (each.id.equals(confId)) {
                return each;
            }
        }
        throw new AssertionError("no conference " + confId);
    }

    interface DatabaseWork<T> {
        T run(ConfDbAdapter db) throws Exception;
    }

    /**
     * Runs database work as the app's own tasks run it: after them, on the AsyncTask queue,
     * since every ConfDbAdapter shares one handle that close() closes.
     */
    static <T> T inDatabase(DatabaseWork<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(() -> {
            ConfDbAdapter db = new ConfDbAdapter(RuntimeEnvironment.getApplication());
            db.open();
            try {
                return work.run(db);
            } finally {
                db.close();
            }
        });
        AsyncTask.SERIAL_EXECUTOR.execute(task);
        return task.get(10, TimeUnit.SECONDS);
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

    /** The account as the server holds it (seeded password 123456). */
    static JsonObject serverAccount(String phone) throws Exception {
        return call("POST", "/account/login", "phone=" + phone + "&password=" + SignUtils.md5Encode("123456"))
                .getAsJsonObject("data");
    }

    /** Like await, letting the clock run (20 ms a step) for delayed work. */
    static void awaitTimed(String what, Callable<Boolean> condition) {
        await(what, () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for the screen's loader to finish its current load and hand the result over.
     * waitForLoader blocks its caller and the hand-over runs on the main looper, which await runs.
     */
    static void awaitLoader(FragmentActivity activity, int id) {
        Thread reload = new Thread(((AsyncTaskLoader<?>) activity.getSupportLoaderManager().getLoader(id))::waitForLoader);
        reload.start();
        await("loader " + id, () -> !reload.isAlive());
    }

    /** Waits for the AsyncTasks started so far (they run one after another) and their results. */
    static void drainAsyncTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue("AsyncTasks still running", done.await(10, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a view once the main looper has run (ButterKnife ignores a click until then). */
    static void click(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view of the given class in a view tree. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's rows, laid out on a tall screen. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The shown texts of the views with these ids in the list's rows, in row order. */
    static List<String> texts(RecyclerView list, int... ids) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            for (int id : ids) {
                View text = row.findViewById(id);
                if (text instanceof TextView && text.getVisibility() == View.VISIBLE) {
                    texts.add(((TextView) text).getText().toString());
                }
            }
        }
        return texts;
    }

    /** The text of each child of the group (of its view with this id, or the child itself for 0). */
    static List<String> childTexts(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = id == 0 ? group.getChildAt(i) : group.getChildAt(i).findViewById(id);
            texts.add(((TextView) child).getText().toString());
        }
        return texts;
    }

    /** The search box of the screen's action bar. */
    static SearchView searchBox(Activity activity) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        MenuItem item = find(activity.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.menu_search);
        assertNotNull("no search item", item);
        return (SearchView) MenuItemCompat.getActionView(item);
    }

    /** Opens conference 1's imported menu of this name (see {@link #openMenu(ConfMenu, Class)}). */
    static <T extends Activity> T openMenu(String name, Class<T> expected) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ConfPlusContract.ConfMenus.CONTENT_URI, ConfMenu.MenuQuery.PROJECTION,
                "conf_id=? AND name=?", new String[]{"1", name}, null)) {
            assertTrue("no menu " + name, c.moveToFirst());
            return openMenu(ConfMenu.from(c), expected);
        }
    }

    /**
     * Opens the menu as the dashboard does (Navigator.startActivity), lets the manifest's filters
     * pick the screen, checks it is the expected one, and starts it.
     */
    static <T extends Activity> T openMenu(ConfMenu menu, Class<T> expected) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.startActivity(host, menu);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(expected.getName(), info == null ? null : info.activityInfo.name);
        return start(expected, intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Plays an installed app whose screen accepts the action (and the data scheme, unless null). */
    static void installApp(String action, String scheme) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName app = new ComponentName("com.example.app", "com.example.app." + action);
        shadowOf(pm).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        shadowOf(pm).addIntentFilterForActivity(app, filter);
    }

    /**
     * A finger pulling the list down from its top; the layout must start refreshing. Robolectric
     * runs no view animations, so the test then tells the app's listener as the end of the
     * spinner's animation does.
     */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 200, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue("pull did not start a refresh", swipe.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
