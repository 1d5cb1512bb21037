/*
 * Robolectric tests that drive the main screen's lists, the conference preview and the join flow
 * against the test server, then check which screens start, which toasts show and which rows the
 * app's database holds. The nested DownloadManager shadow keeps the app's requests in a static
 * map, which is cleared before each test. completeDownload then acts as the system for one
 * request: it fetches the file, marks the request successful, notifies observers, broadcasts the
 * completion and starts the app's completion service. Helpers find pages, rows and names on the
 * main pager, read the package JSON from the server's zip and count rows through a read-only
 * connection to the app's database.
 */
package com.lordavan.android.jobs;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.models.ConfZip;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.sync.DownloadCompletedService;
import com.lordavan.android.ui.activities.ConfDashboardActivity;
import com.lordavan.android.ui.activities.ConfDetailActivity;
import com.lordavan.android.ui.activities.ConfDetailLocationActivity;
import com.lordavan.android.ui.activities.MainActivity;
import com.lordavan.android.ui.activities.TakeBeerActivity;
import com.lordavan.android.ui.fragments.ConferencesFragment;
import com.lordavan.android.ui.fragments.FavoriteFragment;
import com.lordavan.android.ui.fragments.RecyclerViewFragment;
import com.lordavan.android.ui.fragments.UpcomingConferencesFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conference lists, removing a favourite, the preview, and joining with the
 * download and the import of the conference package (the update offer: DashboardJobsTest).
 */
@Config(shadows = ConferenceJobsTest.ShadowDownloads.class)
public class ConferenceJobsTest extends JobTest {

    /**
     * Names the tests use to find rows by their text and to check list order. After the summit (id
     * "1") is removed, the server's favourites hold only "2" and the list shows only FORUM.
     */
    private static final String SUMMIT = "China Developer Summit";
    private static final String FORUM = "Fintech Leaders Forum";

    /**
     * The request map is static and new ids come from its size, so leftovers from an earlier test
     * would shift the id that completeDownload(1) expects.
     */
    @Before
    public void clearDownloads() {
        ShadowDownloads.reset();
    }

    @Test
    public void mainTabsListConferencesAndOpenDownloadedOnesOnTheDashboard() throws Exception {
        // User 2's favourites on the server include both SUMMIT and FORUM, as the next assertion
        // shows.
        signIn(account(2, "Chen Jing"));
        // Conference 1 is the only downloaded copy, which is why the preload list is expected to
        // hold exactly one entry.
        ConfBasic downloaded = importConference("1", "");
        MainActivity main = start(MainActivity.class, new Intent());
        // All three conditions are needed: the pager has settled on page 0, both favourites are
        // listed and the downloaded conferences have been preloaded.
        await("favourites", () -> main.getViewPager().getCurrentItem() == 0
                && names(page(main, FavoriteFragment.class)).size() == 2 && main.getPreLoadBasic().size() == 1);
        assertEquals(Arrays.asList(FORUM, SUMMIT), names(page(main, FavoriteFragment.class)));

        // The summit has a downloaded copy, so its row opens the dashboard with id "1" rather than
        // the preview.
        row(page(main, FavoriteFragment.class), SUMMIT).performClick();
        assertEquals("1", ((ConfBasic) nextStarted(main, ConfDashboardActivity.class)
                .getSerializableExtra(Navigator.EXTRA_CONF_BASIC)).id);
        // Lets the work posted by the first click run before the next row is tapped.
        ShadowLooper.idleMainLooper();
        // The forum has no downloaded copy, so its row opens the preview screen instead.
        row(page(main, FavoriteFragment.class), FORUM).performClick();
        nextStarted(main, ConfDetailActivity.class);

        // Moves the server's version one above the downloaded copy's. The extra checked below
        // still carries the downloaded version, so the list hands over the local copy.
        server.setConferenceVersion("1", downloaded.version + 1);
        tab(main, 1);
        await("upcoming", () -> names(page(main, UpcomingConferencesFragment.class)).size() == 2);
        assertEquals(Arrays.asList(SUMMIT, FORUM), names(page(main, UpcomingConferencesFragment.class)));
        // The dashboard compares the downloaded copy's version with the server's to offer the update.
        row(page(main, UpcomingConferencesFragment.class), SUMMIT).performClick();
        assertEquals(downloaded.version, ((ConfBasic) nextStarted(main, ConfDashboardActivity.class)
                .getSerializableExtra(Navigator.EXTRA_CONF_BASIC)).version);
        // The all-conferences page lists three names in this order, one more than the upcoming
        // page.
        tab(main, 2);
        await("all", () -> names(page(main, ConferencesFragment.class)).size() == 3);
        assertEquals(Arrays.asList(SUMMIT, FORUM, "Mobile Design Days"), names(page(main, ConferencesFragment.class)));
    }

    /** Once the first load has chosen page 0, a change to the downloaded conferences keeps the user's tab. */
    @Test
    public void mainKeepsTheChosenTabWhenDownloadedConferencesChange() throws Exception {
        signIn(account(2, "Chen Jing"));
        importConference("1", "");
        MainActivity main = start(MainActivity.class, new Intent());
        await("first load", () -> main.getViewPager().getCurrentItem() == 0 && main.getPreLoadBasic().size() == 1);
        // The user moves to page 2 before the data changes, so the reload that follows must not
        // send the pager back to page 0.
        tab(main, 2);
        // Writes conference 2 straight into the database as a second downloaded conference. The
        // notification on the next line is what makes the screen reload.
        inDatabase(db -> db.createBasic(listed("2")));
        main.getContentResolver().notifyChange(ConfPlusContract.ConfBasics.buildBsicWithImagesUri("2"), null);
        await("reload", () -> main.getPreLoadBasic().size() == 2);
        // Waits for the reload to finish, so the tab is read after the reload has run rather than
        // before it.
        awaitLoader(main, R.layout.activity_main);
        assertEquals(2, main.getViewPager().getCurrentItem());
    }

    @Test
    public void removingAFavouriteCancelsItOnTheServerAndDeletesTheLocalRow() throws Exception {
        signIn(account(2, "Chen Jing"));
        importConference("1", "");
        // The user's local row exists before the removal, so its absence later comes from the
        // removal itself.
        assertEquals(1, count("conf_basics WHERE conf_id = 1 AND user_id = 2"));
        MainActivity main = start(MainActivity.class, new Intent());
        await("favourites", () -> names(page(main, FavoriteFragment.class)).size() == 2);

        // Taps the row's star and confirms the dialog.
        removeFavourite(main, SUMMIT);
        await("list without it", () -> names(page(main, FavoriteFragment.class)).equals(Collections.singletonList(FORUM)));
        assertEquals(main.getString(R.string.cancel_favorite_success), ShadowToast.getTextOfLatestToast());
        await("local row deleted", () -> count("conf_basics WHERE conf_id = 1 AND user_id = 2") == 0);
        // The server now returns only the forum's id for user 2.
        assertEquals(Collections.singletonList("2"), favouriteIds(2));
    }

    @Test
    public void removingAFavouriteTheServerNoLongerHasShowsItsMessageAndKeepsTheRow() throws Exception {
        signIn(account(2, "Chen Jing"));
        importConference("1", "");
        MainActivity main = start(MainActivity.class, new Intent());
        await("favourites", () -> names(page(main, FavoriteFragment.class)).size() == 2);
        // Cancels the favourite on the server first, so the app's own cancel request is refused.
        // The app must then show the server's message and leave the local row in place.
        call("POST", "/conf/cancel", "user_id=2&conf_id=1");

        removeFavourite(main, SUMMIT);
        await("refusal", () -> "This conference is not in your favourites".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("conf_basics WHERE conf_id = 1 AND user_id = 2"));
    }

    @Test
    public void previewShowsTheConferenceAndItsMapOpensTheLocation() throws Exception {
        signIn(account(1, "Wang Lei"));
        ConfDetailActivity detail = start(ConfDetailActivity.class,
                new Intent().putExtra(Navigator.EXTRA_CONF_BASIC, listed("1")));
        // The map becomes visible only once the detail has loaded, so the fields below are read
        // after that.
        await("detail", () -> detail.findViewById(R.id.view_map).getVisibility() == View.VISIBLE);
        assertEquals(SUMMIT, text(detail, R.id.text_conf_detail_title));
        assertEquals("1099 Century Avenue, Pudong, Shanghai", text(detail, R.id.text_conf_detail_address));
        // Only the start of the description is compared, because the full text is long.
        assertTrue(((TextView) detail.findViewById(R.id.view_conf_detail_expand).findViewById(android.R.id.text1))
                .getText().toString().startsWith(SUMMIT + " brings together 2,000 engineers"));
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.container_conf_detail_community_images)).getChildCount());
        // website, weibo, phone, weixin, email, qq and fax
        assertEquals(7, ((ViewGroup) detail.findViewById(R.id.view_conf_detail_option_container)).getChildCount());
        assertEquals(detail.getString(R.string.conf_detail_btn_text), text(detail, R.id.text_conf_detail_join_btn));

        // Tapping the map's face starts the location screen. Its recorded intent is then used to
        // really start that screen.
        detail.findViewById(R.id.view_map_face).performClick();
        ConfDetailLocationActivity location = start(ConfDetailLocationActivity.class,
                nextStarted(detail, ConfDetailLocationActivity.class));
        // The first overlay is the conference's marker; the coordinates must match exactly (delta
        // 0).
        MarkerOptions marker = (MarkerOptions) ((MapView) location.findViewById(R.id.map)).getMap()
                .getOverlays().get(0).getOptions();
        assertEquals(31.2304, marker.getPosition().latitude, 0);
        assertEquals(121.5440, marker.getPosition().longitude, 0);
    }

    /** Without the detail (server unreachable), Join says so and takes its spinner away. */
    @Test
    public void joinWithoutTheDetailSaysSoAndLeavesNoSpinner() throws Exception {
        signIn(account(1, "Wang Lei"));
        ConfBasic basic = listed("1");
        // With the server stopped before the preview starts, the detail request fails and the
        // connecting error toast appears.
        server.stop();
        ConfDetailActivity detail = start(ConfDetailActivity.class, new Intent().putExtra(Navigator.EXTRA_CONF_BASIC, basic));
        String error = detail.getString(R.string.common_connecting_error);
        await("failed detail", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The earlier toast has the same text, so the toasts are reset; the next assertion can
        // then only pass on the toast that Join shows.
        ShadowToast.reset();
        click(detail, R.id.btn_conf_detail_join);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // The latest dialog is the Join spinner, which must already be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The header, taken out of the window and put back, still shrinks as the page scrolls. */
    @Test
    public void previewHeaderPutBackShrinksOnScroll() throws Exception {
        signIn(account(1, "Wang Lei"));
        ConfDetailActivity detail = start(ConfDetailActivity.class,
                new Intent().putExtra(Navigator.EXTRA_CONF_BASIC, listed("1")));
        await("detail", () -> detail.findViewById(R.id.view_map).getVisibility() == View.VISIBLE);
        View header = detail.findViewById(R.id.view_conf_detail_header);
        ViewGroup parent = (ViewGroup) header.getParent();
        // Removes the header and adds it back at index 0, then measures and lays out the whole
        // window at 480x800 so the header gets a real height.
        parent.removeView(header);
        parent.addView(header, 0);
        View root = detail.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        // A scroll of 50 px must shrink the header image by 50. For example, a 200 px header
        // leaves a 150 px image.
        detail.findViewById(R.id.scroll_conf_detail).scrollTo(0, 50);
        assertEquals(header.getHeight() - 50, header.findViewById(R.id.image).getLayoutParams().height);
    }

    /**
     * A wrong password is refused; with the right one the package is downloaded,
     * every table of it imported beside the conference already downloaded, and the dashboard opened.
     */
    @Test
    public void joiningAPrivateConferenceDownloadsAndImportsItAndOpensTheDashboard() throws Exception {
        signIn(account(1, "Wang Lei"));
        // Conference 1 is already downloaded, so importing conference 2 must add rows beside its
        // rows rather than replace them.
        importConference("1", "");
        // Built through a controller so the screen can be destroyed at the end.
        ActivityController<ConfDetailActivity> detailController = Robolectric.buildActivity(ConfDetailActivity.class,
                new Intent().putExtra(Navigator.EXTRA_CONF_BASIC, listed("2"))).setup();
        ConfDetailActivity detail = detailController.get();
        await("detail", () -> detail.findViewById(R.id.view_map).getVisibility() == View.VISIBLE);

        // The wrong password is tried first, on the same screen, before the right one.
        join(detail, "forum2014");
        await("refusal", () -> "Wrong password for this private conference".equals(ShadowToast.getTextOfLatestToast()));
        join(detail, "forum2015");
        // peekNextStartedActivity leaves the intent in place for nextStarted to take and check.
        await("download screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent download = nextStarted(detail, TakeBeerActivity.class);
        ActivityController<TakeBeerActivity> beer = Robolectric.buildActivity(TakeBeerActivity.class, download).setup();

        // The download is the first request enqueued since the reset, so it has id 1.
        ServiceController<DownloadCompletedService> service = completeDownload(1);
        awaitTimed("dashboard", () -> shadowOf(beer.get()).peekNextStartedActivity() != null);
        Intent dashboard = nextStarted(beer.get(), ConfDashboardActivity.class);
        assertEquals(Navigator.ACTION_DASHBOARD_FORM_TAKEBEER, dashboard.getAction());
        assertEquals("2", ((ConfBasic) dashboard.getSerializableExtra(Navigator.EXTRA_CONF_BASIC)).id);
        assertTrue(beer.get().isFinishing());
        assertEquals(1, count("conf_basics WHERE conf_id = 2 AND user_id = 1"));
        // The server lists the newly joined conference first.
        assertEquals(Arrays.asList("2", "1"), favouriteIds(1));
        // The zip's URL comes from the download screen's extra. The test reads the package itself
        // to get the expected row counts.
        JsonObject pkg = packageJson(((ConfZip) download.getSerializableExtra(Navigator.EXTRA_CONF_ZIP)).zip, "2");
        // Each pair maps a JSON array in the package to the table it is imported into.
        String[][] tables = {
                {"details", "conf_details"}, {"sessions", "conf_sessions"},
                {"speakers_sessions", "conf_speakers_sessions"}, {"members", "conf_members"},
                {"companies", "conf_companies"}, {"maps", "conf_maps"}, {"customs", "conf_customs"},
                {"images", "conf_images"}, {"tabs", "conf_menu_tabs"}, {"menus", "conf_menus"}};
        // For each table, the package must have rows, all of them must arrive under conf_id 2, and
        // conference 1's rows must still be there.
        for (String[] table : tables) {
            int rows = pkg.getAsJsonArray(table[0]).size();
            assertTrue(table[0], rows > 0);
            assertEquals(table[1], rows, count(table[1] + " WHERE conf_id = 2"));
            assertTrue(table[1], count(table[1] + " WHERE conf_id = 1") > 0);
        }
        // The first speaker-session link must be stored with both of its ids unchanged.
        JsonObject link = pkg.getAsJsonArray("speakers_sessions").get(0).getAsJsonObject();
        assertEquals(1, count("conf_speakers_sessions WHERE session_id = " + link.get("sessionId").getAsString()
                + " AND member_id = " + link.get("memberId").getAsString()));
        String photo = pkg.getAsJsonArray("members").get(0).getAsJsonObject().get("photo").getAsString();
        // Member photos are unpacked into a folder named after the conference id in the app's
        // external cache.
        assertTrue(photo, new File(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "2"), photo).isFile());
        // Tears down both screens and the service so they do not outlive the test.
        beer.pause().stop().destroy();
        detailController.pause().stop().destroy();
        service.destroy();
    }

    /** The download screen opened without the conference closes instead of crashing. */
    @Test
    public void downloadScreenWithoutTheConferenceCloses() {
        // Only create runs: the intent has no conference, and the screen must already be
        // finishing.
        ActivityController<TakeBeerActivity> beer = Robolectric.buildActivity(TakeBeerActivity.class, new Intent()).create();
        assertTrue(beer.get().isFinishing());
        beer.destroy();
    }

    // ---- the system's part of a download ----

    /**
     * The system's download service as far as the app uses it. Robolectric's own shadow numbers
     * downloads from 0 (which DownloadCompletedReceiver ignores, as the system never uses it) and
     * cannot report the local file; this one keeps the app's requests under ids from 1 and
     * answers queries from the state the test sets on Robolectric's ShadowRequest.
     */
    @Implements(DownloadManager.class)
    public static class ShadowDownloads {
        /**
         * Holds each enqueued request under its id, in enqueue order.
         */
        private static final Map<Long, DownloadManager.Request> sRequests = new LinkedHashMap<>();

        @Resetter
        public static void reset() {
            sRequests.clear();
        }

        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            // The first request since a reset gets id 1 and the second gets id 2.
            long id = sRequests.size() + 1;
            sRequests.put(id, request);
            return id;
        }

        @Implementation
        protected int remove(long... ids) {
            int removed = 0;
            for (long id : ids) {
                removed += sRequests.remove(id) != null ? 1 : 0;
            }
            return removed;
        }

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // Builds one row for each queried id that is still held. Removed or unknown ids add no
            // row, so the cursor can be empty.
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID,
                    DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_DESCRIPTION,
                    DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_LOCAL_URI,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
            // Reads the ids set on the query through Robolectric's query shadow.
            for (long id : ((ShadowDownloadManager.ShadowQuery) Shadow.extract(query)).getIds()) {
                DownloadManager.Request request = sRequests.get(id);
                if (request != null) {
                    ShadowDownloadManager.ShadowRequest r = Shadow.extract(request);
                    // The local filename and the local URI are both derived from the request's
                    // destination: one as its path, the other as the whole URI string.
                    cursor.addRow(new Object[]{id, r.getStatus(), r.getDescription(),
                            r.getDestination().getPath(), r.getDestination().toString(),
                            r.getBytesSoFar(), r.getTotalSize()});
                }
            }
            return cursor;
        }
    }

    /**
     * Plays the system for download id: fetches the enqueued URL into its destination, reports the
     * progress to the downloads table's observers, broadcasts DOWNLOAD_COMPLETE to the app and
     * starts the service the app's receiver asked for (Robolectric only records it).
     */
    private static ServiceController<DownloadCompletedService> completeDownload(long id) throws Exception {
        // The id must belong to a request the app has enqueued.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(ShadowDownloads.sRequests.get(id));
        File file = new File(request.getDestination().getPath());
        // Fetches the enqueued URL and writes it to the request's destination path.
        try (InputStream in = new URL(request.getUri().toString()).openStream();
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        // Total size and bytes so far are set to the same value, so any query now reports a
        // finished download.
        request.setTotalSize(file.length());
        request.setBytesSoFar(file.length());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Context app = RuntimeEnvironment.getApplication();
        // Tells observers of that download's row, under the download screen's content URI plus the
        // id, that its progress has changed.
        app.getContentResolver().notifyChange(Uri.withAppendedPath(TakeBeerActivity.CONTENT_URI, Long.toString(id)), null);
        // Limits the broadcast to the app's own package.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the app's receiver, which asks for the completion service to start.
        ShadowLooper.idleMainLooper();
        Intent started;
        // Skips any other recorded service starts until the completion service's start is found.
        do {
            started = shadowOf((android.app.Application) app).getNextStartedService();
        } while (started != null && !DownloadCompletedService.class.getName().equals(started.getComponent().getClassName()));
        // The receiver must pass on the same download id.
        assertEquals(id, started.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
        // Creates the service and runs its start command (flags 0, start id 1), which carries out
        // the import.
        return Robolectric.buildService(DownloadCompletedService.class, started).create().startCommand(0, 1);
    }

    // ---- screens ----

    private static void join(ConfDetailActivity detail, String password) {
        // Lets pending work on the preview run before Join is tapped.
        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.btn_conf_detail_join).performClick();
        // The latest alert dialog is the password prompt; its view is the password field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void removeFavourite(MainActivity main, String name) {
        // Taps the star icon on the named row.
        row(page(main, FavoriteFragment.class), name).findViewById(R.id.icon_favorite_start).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Checks that the confirmation asks about removing the favourite before it is confirmed.
        assertEquals(main.getString(R.string.conf_basic_remove_event), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the main screen's tab of the given page. */
    private static void tab(MainActivity main, int page) {
        // The sliding tab's first child is the strip, whose children are the tabs in page order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tab)).getChildAt(0);
        strip.getChildAt(page).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The list fragment of the given class (exactly) in the main pager, while its view exists. */
    private static RecyclerViewFragment page(MainActivity main, Class<? extends RecyclerViewFragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The class must match exactly, so subclasses of the given type are not returned.
            // Pages without a view are skipped, and null is returned when no page matches.
            if (f != null && f.getClass() == type && f.getView() != null) {
                return (RecyclerViewFragment) f;
            }
        }
        return null;
    }

    /** The conference names a list shows (none while the page has no view). */
    private static List<String> names(RecyclerViewFragment page) {
        // Reads the text of either name view, so one helper serves both the conference rows and
        // the favourite rows.
        return page == null ? new ArrayList<>() : texts(page.getRecyclerView(), R.id.text_conf_name, R.id.text_favorite_name);
    }

    private static View row(RecyclerViewFragment page, String name) {
        // Relies on names and rows sharing an order. A name that is not shown gives index -1, and
        // get then throws.
        return rows(page.getRecyclerView()).get(names(page).indexOf(name));
    }

    // ---- data ----

    /** The ids of the user's favourites on the server, last joined first. */
    private static List<String> favouriteIds(int userId) throws Exception {
        List<String> ids = new ArrayList<>();
        // Asks for status 1 and a single page of at most 50, so at most 50 ids come back.
        for (ConfBasic each : new Gson().fromJson(call("GET", "/conf/favorite?user_id=" + userId
                + "&status=1&page=1&page_size=50", null).get("data"), ConfBasic[].class)) {
            ids.add(each.id);
        }
        return ids;
    }

    /** The package's JSON, as the server's zip holds it. */
    private static JsonObject packageJson(String url, String confId) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(new URL(url).openStream())) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                // Looks for the entry named after the conference, such as "2.json" for conference
                // 2.
                if (e.getName().equals(confId + ".json")) {
                    return new JsonParser().parse(new String(zip.readAllBytes(), "UTF-8")).getAsJsonObject();
                }
            }
        }
        // A zip without that entry fails the test.
        throw new AssertionError("no " + confId + ".json in " + url);
    }

    /** Rows of "table [WHERE ...]" in the app's database (none before it exists). */
    private static int count(String from) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("confplus.db");
        // Before the app has created its database there is nothing to count, so the method returns
        // 0.
        if (!file.exists()) {
            return 0;
        }
        // The argument is appended after FROM. For example, "conf_basics WHERE conf_id = 1 AND
        // user_id = 2" becomes SELECT COUNT(*) FROM conf_basics WHERE conf_id = 1 AND user_id = 2.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + from, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
