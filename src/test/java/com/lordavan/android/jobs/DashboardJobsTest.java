/*
 * Exercises the conference dashboard, the main screen's drawer, settings, about and the in-app web
 * page under Robolectric. Most tests sign in and import conference "1" before opening a screen,
 * and several change provider rows first to reach other cases. openDashboard starts the dashboard
 * with the conference basics and an optional action, then waits until menuCells finds laid-out
 * cells in the TabsFragment pages. menuNames, navigationIcon and count turn views, drawables and
 * provider tables into values for assertions. Push messages are delivered by starting
 * GcmIntentService with a receive intent.
 */
package com.lordavan.android.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.models.ConfImage;
import com.lordavan.android.models.ConfZip;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.push.gcm.GcmIntentService;
import com.lordavan.android.ui.activities.AboutActivity;
import com.lordavan.android.ui.activities.ConfDashboardActivity;
import com.lordavan.android.ui.activities.ConfLaunchActivity;
import com.lordavan.android.ui.activities.EditProfileActivity;
import com.lordavan.android.ui.activities.MainActivity;
import com.lordavan.android.ui.activities.MyMessagesActivity;
import com.lordavan.android.ui.activities.MyNoteActivity;
import com.lordavan.android.ui.activities.SettingsActivity;
import com.lordavan.android.ui.activities.TakeBeerActivity;
import com.lordavan.android.ui.activities.WebViewActivity;
import com.lordavan.android.ui.fragments.TabsFragment;
import com.lordavan.android.ui.views.GlobalMenuView;
import com.lordavan.android.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, settings/about, the dashboard, its menus and the web page. */
public class DashboardJobsTest extends JobTest {

    /** A downloaded conference's dashboard, everything read from the provider after import. */
    @Test
    public void dashboardShowsLaunchAdHeaderFooterAndMenuTabs() throws Exception {
        signIn(account(1, "Li Wei"));
        // The dashboard takes its title from the imported basics.
        ConfDashboardActivity dashboard = openDashboard(importConference("1", ""), null);

        assertEquals("China Developer Summit", dashboard.getTitle().toString());
        // Opening the dashboard first starts the launch screen with the launch ad image.
        Intent launch = nextStarted(dashboard, ConfLaunchActivity.class);
        ConfImage ad = (ConfImage) launch.getSerializableExtra(Navigator.EXTRA_CONF_IMAGE);
        assertEquals("c1_launch.png", ad.icon);
        Activity launchScreen = start(ConfLaunchActivity.class, launch);
        // Advancing the main looper by 3000 ms lets the launch screen's timed close run.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(launchScreen.isFinishing());

        // Two tabs. The header and footer sliders each hold two images, counted through their
        // pager indicators.
        assertEquals(Arrays.asList("Conference", "More"), childTexts((ViewGroup) ((ViewGroup) dashboard
                .findViewById(R.id.sliding_tabs)).getChildAt(0), android.R.id.text1));
        View header = dashboard.findViewById(R.id.view_conf_session_header);
        assertEquals(2, ((ViewGroup) header.findViewById(R.id.custom_indicator)).getChildCount());
        SliderLayout footer = dashboard.findViewById(R.id.view_conf_session_ad).findViewById(R.id.slider);
        assertEquals(2, ((ViewGroup) footer.getPagerIndicator()).getChildCount());

        // All fourteen menus across both tabs, in the page order that menuCells collects them.
        assertEquals(Arrays.asList("Program", "Workshops", "My schedule", "Speakers", "Organisers",
                "Sponsors", "Exhibitors", "Maps", "Information", "Social", "Connections", "Hotels",
                "Travel", "Website"), menuNames(dashboard));
        ImageView programIcon = menuCells(dashboard).get(0).findViewById(R.id.image_menu_icon);
        // Program's icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.ic_session_star_selected, shadowOf(programIcon.getDrawable()).getCreatedFromResId());

        // The version on the server was not raised in this test, so no update dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(find(dashboard.getWindow().getDecorView(), GlobalMenuView.class));
        // The toolbar's message item opens the messages screen.
        shadowOf(dashboard).clickMenuItem(R.id.menu_message);
        nextStarted(dashboard, MyMessagesActivity.class);
    }

    /** Opened without a conference, the dashboard closes instead of crashing. */
    @Test
    public void dashboardWithoutConferenceCloses() {
        // create() alone is enough: with no basics extra the dashboard is already finishing.
        assertTrue(Robolectric.buildActivity(ConfDashboardActivity.class, new Intent()).create().get().isFinishing());
    }

    /** The pager grows to the fullest tab's rows once the menus are counted. */
    @Test
    public void dashboardPagerFitsTheFullestTab() throws Exception {
        signIn(account(1, "Li Wei"));
        ConfBasic basic = importConference("1", "");
        ContentValues conference = new ContentValues();
        conference.put("tab_id", "1601");
        RuntimeEnvironment.getApplication().getContentResolver().update(ConfPlusContract.ConfMenus.CONTENT_URI,
                conference, "menu_id IN (?,?,?)", new String[]{"1708", "1709", "1710"});

        ConfDashboardActivity dashboard = openDashboard(basic, null);
        // Ten menus in the first tab make four rows of three.
        int height = 4 * dashboard.getResources().getDimensionPixelSize(R.dimen.conf_session_menu_item_height)
                + 2 * dashboard.getResources().getDimensionPixelSize(R.dimen.conf_session_list_vertical_margin);
        // Expected height is 4 × item height + 2 × vertical margin; for example, a 100 px item and
        // a 10 px margin give 420 px.
        await("pager height", () -> dashboard.findViewById(R.id.view_pager).getLayoutParams().height == height);
    }

    /** After leaving and coming back, a push turns the icon red; a rotation keeps the dashboard. */
    @Test
    public void dashboardHearsPushesAfterReturningAndKeepsMenusOnRotation() throws Exception {
        signIn(account(1, "Li Wei"));
        ConfBasic basic = importConference("1", "");
        // Built through a controller so that this same instance can later be paused, restarted and
        // recreated.
        ActivityController<ConfDashboardActivity> controller = Robolectric.buildActivity(ConfDashboardActivity.class,
                new Intent().putExtra(Navigator.EXTRA_CONF_BASIC, basic)).setup();
        await("menus", () -> menuCells(controller.get()).size() > 0);
        // Robolectric's restart() also runs onStart, as the system does.
        controller.pause().stop().restart().resume();
        // Pending tasks are drained after the return so that the icon change waited for below
        // follows the push.
        drainAsyncTasks();
        // A receive intent of type "msg" with an id and content, handled as one start command by
        // the push service.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "msg")
                .putExtra("msgid", "92").putExtra("content", "Doors open at nine");
        Robolectric.buildService(GcmIntentService.class, gcm).create().startCommand(0, 1);
        // The message item is taken from the toolbar after the return, and its icon must change to
        // the new-message drawable.
        MenuItem message = find(controller.get().getWindow().getDecorView(), Toolbar.class).getMenu()
                .findItem(R.id.menu_message);
        await("new message icon", () -> shadowOf(message.getIcon()).getCreatedFromResId() == R.drawable.ic_menu_message_new);

        // recreate() replaces the activity, so the tab strip is read from the new instance.
        controller.recreate();
        ViewGroup strip = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.sliding_tabs)).getChildAt(0);
        await("tabs after rotation", () -> Arrays.asList("Conference", "More").equals(childTexts(strip, android.R.id.text1)));
    }

    /** Header and footer, taken out of the window and put back, take the images of the next open. */
    @Test
    public void headerAndFooterPutBackShowTheImagesOfTheNextOpen() throws Exception {
        signIn(account(1, "Li Wei"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfDashboardActivity.class)
                .putExtra(Navigator.EXTRA_CONF_BASIC, importConference("1", ""));
        ActivityController<ConfDashboardActivity> dashboard = Robolectric.buildActivity(ConfDashboardActivity.class,
                intent).setup();
        List<ViewGroup> indicators = new ArrayList<>();
        // For both the header and the footer: wait for two images, keep the indicator, detach the
        // view and reattach it at the same index, then remove its slides, so only a later load can
        // bring the images back.
        for (int id : new int[]{R.id.view_conf_session_header, R.id.view_conf_session_ad}) {
            View view = dashboard.get().findViewById(id);
            SliderLayout slider = view.findViewById(R.id.slider);
            await("images", () -> ((ViewGroup) slider.getPagerIndicator()).getChildCount() == 2);
            indicators.add((ViewGroup) slider.getPagerIndicator());
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(view, index);
            slider.removeAllSliders();
        }

        // newIntent delivers the same conference to the existing activity, and both kept
        // indicators must fill back up to two.
        dashboard.newIntent(intent);
        await("images again", () -> indicators.get(0).getChildCount() == 2 && indicators.get(1).getChildCount() == 2);
    }

    /** A newer package on the server is offered, and accepting joins again with -1. */
    @Test
    public void newerVersionOnServerOffersUpdateExceptWhenComingFromTheUpdate() throws Exception {
        signIn(account(1, "Li Wei"));
        ConfBasic basic = importConference("1", "");
        // The server's version of conference 1 is set to 4, newer than the import, so opening the
        // dashboard offers an update.
        server.setConferenceVersion("1", 4);

        ConfDashboardActivity dashboard = openDashboard(basic, null);
        await("update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dashboard.getString(R.string.conf_basic_update), shadowOf(offer).getMessage().toString());
        // Discards the launch screen intent so that the next started activity is the one from
        // accepting the offer.
        shadowOf(dashboard).getNextStartedActivity();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("TakeBeer", () -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent takeBeer = nextStarted(dashboard, TakeBeerActivity.class);
        String zip = ((ConfZip) takeBeer.getSerializableExtra(Navigator.EXTRA_CONF_ZIP)).zip;
        // The zip URL carries the user id and version 4, and the basics passed on are at version
        // 4.
        assertTrue(zip, zip.endsWith("/conf/package/1.zip?user_id=1&version=4"));
        assertEquals(4, ((ConfBasic) takeBeer.getSerializableExtra(Navigator.EXTRA_CONF_BASIC)).version);

        // Clears the recorded dialog so the first dashboard's offer is not taken for one from the
        // second.
        ShadowAlertDialog.reset();
        // Opened with the take-beer action, the dashboard shows no update offer.
        openDashboard(basic, Navigator.ACTION_DASHBOARD_FORM_TAKEBEER);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Each menu cell of the imported conference lands on its screen through the manifest. */
    @Test
    public void everyMenuKindResolvesToItsScreen() throws Exception {
        signIn(account(1, "Li Wei"));
        ConfDashboardActivity dashboard = openDashboard(importConference("1", ""), null);
        // Discards the launch screen intent so that each click below reads its own intent.
        shadowOf(dashboard).getNextStartedActivity();

        List<String> screens = new ArrayList<>();
        // Each cell must start an intent with the app's custom action and an EXTRA_TITLE equal to
        // the cell's name. The manifest resolves that intent to a screen, recorded by its simple
        // class name.
        for (View cell : menuCells(dashboard)) {
            cell.performClick();
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            assertEquals("com.lordavan.android.chinese", intent.getAction());
            ResolveInfo target = dashboard.getPackageManager().resolveActivity(intent, 0);
            String name = ((TextView) cell.findViewById(R.id.text_menu_name)).getText().toString();
            assertEquals(name, intent.getStringExtra(Intent.EXTRA_TITLE));
            screens.add(name + ": " + target.activityInfo.name.replace("com.lordavan.android.ui.activities.", ""));
        }
        // Several menus share one screen: the three program kinds, speakers and organisers,
        // sponsors and exhibitors, hotels and travel.
        assertEquals(Arrays.asList("Program: ConfProgramActivity", "Workshops: ConfProgramActivity",
                "My schedule: ConfProgramActivity", "Speakers: SpeakersActivity", "Organisers: SpeakersActivity",
                "Sponsors: CompaniesActivity", "Exhibitors: CompaniesActivity", "Maps: MapsActivity",
                "Information: ConfActivity", "Social: SocialActivity", "Connections: MyConnectionsActivity",
                "Hotels: CustomInfosActivity", "Travel: CustomInfosActivity", "Website: WebViewActivity"), screens);
    }

    /** A menu whose URI no screen accepts gives a toast instead of a crash. */
    @Test
    public void menuWithUnknownUriGivesToast() throws Exception {
        signIn(account(1, "Li Wei"));
        ConfBasic basic = importConference("1", "");
        ContentValues polls = new ContentValues();
        polls.put("data", "confplus://polls?confid=1");
        // Points menu 1701, the first cell, at a URI with the polls host.
        RuntimeEnvironment.getApplication().getContentResolver().update(
                ConfPlusContract.ConfMenus.CONTENT_URI, polls, "menu_id=?", new String[]{"1701"});
        // With checkActivities(true), starting an intent that no activity resolves throws, as on a
        // device, instead of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        ConfDashboardActivity dashboard = openDashboard(basic, null);
        shadowOf(dashboard).getNextStartedActivity();
        menuCells(dashboard).get(0).performClick();
        // The failure ends in a toast, and nothing is recorded as started.
        assertEquals("activity not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    /** The drawer's header and rows open their screens; an unread push turns the icon red. */
    @Test
    public void drawerRowsOpenTheirScreensAndIconTurnsRedOnUnreadPush() throws Exception {
        signIn(account(1, "Li Wei"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        await("normal icon", () -> navigationIcon(toolbar) == R.drawable.ic_navigation);
        DrawerLayout drawer = find(main.getWindow().getDecorView(), DrawerLayout.class);
        GlobalMenuView menu = find(drawer, GlobalMenuView.class);
        // The toolbar's ImageButton is the navigation button that opens the drawer.
        find(toolbar, ImageButton.class).performClick();
        await("drawer open", () -> {
            // computeScroll advances the drawer's settle animation, because isDrawerOpen turns
            // true only once the drawer is fully open.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });

        // Position 0 is the header, which opens the profile editor; the titled rows start at 1.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) menu.getAdapter();
        rows.getView(0, null, menu).performClick();
        nextStarted(main, EditProfileActivity.class);
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < rows.getCount(); i++) {
            titles.add(((TextView) rows.getView(i, null, menu).findViewById(R.id.text_global_menu_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Conferences", "My notes", "Messages", "Settings"), titles);
        List<Class<? extends Activity>> screens = Arrays.asList(MainActivity.class, MyNoteActivity.class,
                MyMessagesActivity.class, SettingsActivity.class);
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < screens.size(); i++) {
            // Positions are offset by one for the header, and each click must start its screen in
            // the listed order.
            menu.performItemClick(null, i + 1, i + 1);
            started.add(nextStarted(main, screens.get(i)));
        }
        controller.pause().stop();
        // Returns to MainActivity with the intent the Conferences row started, and the pager must
        // be on its first page.
        controller.newIntent(started.get(0)).restart().start().resume();
        assertEquals(0, main.getViewPager().getCurrentItem());

        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "msg")
                .putExtra("msgid", "91").putExtra("content", "See you at the keynote");
        // An unread push turns the navigation icon red.
        Robolectric.buildService(GcmIntentService.class, gcm).create().startCommand(0, 1);
        await("red icon", () -> navigationIcon(toolbar) == R.drawable.ic_navigation_red);
        // Row 3 (the header is 0) is Messages, and its new-item marker becomes visible.
        assertEquals(View.VISIBLE, rows.getView(3, null, menu).findViewById(R.id.image_global_menu_new).getVisibility());
    }

    /** Settings clears the cache and downloaded data, and opens About (feedback, store page). */
    @Test
    public void settingsClearsDataAndAboutOffersFeedbackAndStore() throws Exception {
        signIn(account(1, "Li Wei"));
        importConference("1", "");
        // The import leaves the package cached as 1.zip in the cache directory.
        File cached = new File(StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), "1.zip");
        assertTrue(cached.exists());

        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        settings.findViewById(R.id.btn_settings_clear_cache).performClick();
        // The file is gone right after the click, while the provider rows are checked only after
        // pending tasks are drained; then basics and menus both count zero.
        assertFalse(cached.exists());
        drainAsyncTasks();
        assertEquals(0, count(ConfPlusContract.ConfBasics.CONTENT_URI) + count(ConfPlusContract.ConfMenus.CONTENT_URI));

        settings.findViewById(R.id.btn_settings_about).performClick();
        Activity about = start(AboutActivity.class, nextStarted(settings, AboutActivity.class));
        // Handlers for mailto and market are installed so that the buttons below start intents
        // instead of showing toasts.
        installApp(Intent.ACTION_SENDTO, "mailto");
        installApp(Intent.ACTION_VIEW, "market");
        about.findViewById(R.id.btn_about_feedback).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Arrays.asList(about.getString(R.string.feedback_email)),
                Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        // Idling between the two clicks lets work posted by the first one run before the second.
        ShadowLooper.idleMainLooper();
        about.findViewById(R.id.btn_about_rate).performClick();
        assertEquals("market://details?id=com.lordavan.android",
                shadowOf(about).getNextStartedActivity().getDataString());
    }

    /** Without an email or store app, About says so instead of starting nothing. */
    @Test
    public void aboutWithoutMailOrStoreAppGivesToasts() {
        Activity about = start(AboutActivity.class, new Intent());
        about.findViewById(R.id.btn_about_feedback).performClick();
        // With no handlers installed, each button shows its toast and no activity is started.
        assertEquals("No email client, install one and try again.", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        about.findViewById(R.id.btn_about_rate).performClick();
        assertEquals("No application store app, install one and try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    /**
     * The footer ads' links: a plain link opens in the app's web view, a CPHttp://direct link
     * opens outside.
     */
    @Test
    public void footerAdOpensWebViewAndDirectLinkOpensOutside() throws Exception {
        signIn(account(1, "Li Wei"));
        ConfDashboardActivity dashboard = openDashboard(importConference("1", ""), null);
        // Discards the launch screen intent so that the list below holds only the slide clicks.
        shadowOf(dashboard).getNextStartedActivity();
        SliderLayout footer = dashboard.findViewById(R.id.view_conf_session_ad).findViewById(R.id.slider);

        List<Intent> opened = new ArrayList<>();
        // Both footer slides are clicked in turn, and which intent came from which slide is worked
        // out afterwards by its action.
        for (int i = 0; i < 2; i++) {
            footer.setCurrentPosition(i);
            footer.getCurrentSlider().getView().performClick();
            opened.add(shadowOf(dashboard).getNextStartedActivity());
        }
        // The slide that started ACTION_VIEW is the outside link, so the other intent must resolve
        // to WebViewActivity.
        Intent web = opened.get(0).getAction().equals(Intent.ACTION_VIEW) ? opened.get(1) : opened.get(0);
        Intent outside = opened.get(0) == web ? opened.get(1) : opened.get(0);
        assertEquals(WebViewActivity.class.getName(),
                dashboard.getPackageManager().resolveActivity(web, 0).activityInfo.name);
        WebViewActivity page = start(WebViewActivity.class, web);
        // The web view loads the conference page with lang and day parameters added.
        assertEquals(API + "/web/conf/1?lang=en&day=2", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // A download the page offers over https opens outside, as one over http does.
        shadowOf((WebView) page.findViewById(R.id.web_view)).getDownloadListener()
                .onDownloadStart("https://example.org/program.pdf", "", "", "application/pdf", 1024);
        // The download is opened outside the app as a view of its URL.
        assertEquals("https://example.org/program.pdf", shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(API + "/web/conf/1", outside.getDataString());
    }

    /** Opens the dashboard as the conference lists do and waits for its menus. */
    private static ConfDashboardActivity openDashboard(ConfBasic basic, String action) {
        // action may be null, which is what most callers pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfDashboardActivity.class)
                .setAction(action).putExtra(Navigator.EXTRA_CONF_BASIC, basic);
        ConfDashboardActivity dashboard = start(ConfDashboardActivity.class, intent);
        // Returns only once at least one menu cell is laid out.
        await("menus", () -> menuCells(dashboard).size() > 0);
        return dashboard;
    }

    /** The menu cells of all the dashboard's tab pages, laid out, in page order. */
    private static List<View> menuCells(ConfDashboardActivity dashboard) {
        List<View> cells = new ArrayList<>();
        // Null until the tabs loader has added the first page.
        List<Fragment> pages = dashboard.getSupportFragmentManager().getFragments();
        // A null list is treated as empty, so the loop yields no cells.
        for (Fragment f : pages == null ? new ArrayList<Fragment>() : pages) {
            // Only TabsFragment pages that have a view are collected. Each page's view is the
            // RecyclerView whose rows are the cells.
            if (f instanceof TabsFragment && f.getView() != null) {
                cells.addAll(rows((RecyclerView) f.getView()));
            }
        }
        return cells;
    }

    private static List<String> menuNames(ConfDashboardActivity dashboard) {
        // Names come from each cell's text_menu_name, in menuCells order.
        List<String> names = new ArrayList<>();
        for (View cell : menuCells(dashboard)) {
            names.add(((TextView) cell.findViewById(R.id.text_menu_name)).getText().toString());
        }
        return names;
    }

    private static int navigationIcon(Toolbar toolbar) {
        // Returns the resource id the navigation drawable was created from, for comparison with
        // drawable ids.
        return shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId();
    }

    private static int count(Uri uri) {
        // A null cursor counts as 0, and try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, null, null, null)) {
            return c == null ? 0 : c.getCount();
        }
    }
}
