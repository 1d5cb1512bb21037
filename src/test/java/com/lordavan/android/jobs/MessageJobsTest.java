/*
 * Drives the app's connection, inbox, chat, news, push and analytics screens against the local
 * server that the base class starts for each test. Each test signs in an account and opens a
 * screen the way the app does, through Navigator, a resolved menu or a plain intent. It then waits
 * with await until asynchronous loads fill a RecyclerView, and reads row texts, view types or
 * visibilities. Some tests post data to the server with call() before the screen starts, so that
 * the first load already sees it. The helpers at the end play the system's push delivery, open a
 * chat, check image requests and fetch pager pages after a forced layout.
 */
package com.lordavan.android.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfConnection;
import com.lordavan.android.models.ConfMenu;
import com.lordavan.android.models.MessageSession;
import com.lordavan.android.models.News;
import com.lordavan.android.ui.activities.ChatActivity;
import com.lordavan.android.ui.activities.ConnectionDetailActivity;
import com.lordavan.android.ui.activities.EditProfileActivity;
import com.lordavan.android.ui.activities.MyConnectionsActivity;
import com.lordavan.android.ui.activities.MyMessagesActivity;
import com.lordavan.android.ui.activities.AllNewsActivity;
import com.lordavan.android.ui.activities.NewsDetailActivity;
import com.lordavan.android.ui.activities.OfficialNewsActivity;
import com.lordavan.android.ui.activities.OneNewsActivity;
import com.lordavan.android.ui.adapters.MyMessagesAdapter;
import com.lordavan.android.ui.adapters.OneNewsAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lordavan.stubserver.Server;
import com.lordavan.android.push.PushUtils;
import com.lordavan.android.push.gcm.GcmIntentService;
import com.lordavan.android.ui.activities.MainActivity;
import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import org.robolectric.android.controller.ActivityController;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connections, messages, chat between two accounts, news, push messages
 * and analytics.
 */
public class MessageJobsTest extends JobTest {

    /**
     * The Connections menu lists the conference's users, own card first; another user's
     * card leads to a chat with him, the own card to the profile editor; the LinkedIn tab offers
     * to link an account; the search narrows the list.
     */
    @Test
    public void connectionsListConferenceUsersAndOpenChatOrOwnProfile() {
        // Account 2 is signed in before the screen starts; the list is expected to show this
        // account's own card first, and the clicks below rely on that order.
        signIn(account(2, "Chen Jing"));
        ConfMenu connections = new ConfMenu();
        connections.data = "confplus://connections?confid=1";
        connections.name = "Connections";
        MyConnectionsActivity screen = openMenu(connections, MyConnectionsActivity.class);
        // page() forces a layout so the pager has created its first fragment; the adapter then
        // fills asynchronously, hence the await for two rows: the own card plus one other user.
        RecyclerView users = page(screen, 0).getView().findViewById(R.id.recycler_view);
        await("conference users", () -> users.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Chen Jing", "Wang Lei"), texts(users, R.id.text_list_item_connection_name));

        // Another user's card opens his profile, whose button opens the chat with him.
        rows(users).get(1).performClick();
        // The detail is started from the intent the row click produced, so the screen sees exactly
        // the extras the list put in.
        ConnectionDetailActivity detail = start(ConnectionDetailActivity.class,
                nextStarted(screen, ConnectionDetailActivity.class));
        assertEquals("Connect", text(detail, R.id.text_connection_detail_btn));
        detail.findViewById(R.id.btn_connection_detail).performClick();
        Intent chat = nextStarted(detail, ChatActivity.class);
        // The chat intent carries the other user as a serialized ConfConnection; its id "1"
        // differs from the signed-in id 2, which shows the chat targets the card's user.
        assertEquals("1", ((ConfConnection) chat.getSerializableExtra(Navigator.EXTRA_CONF_CONNECTION)).getUserId());

        // The own card, first in the list, leads to the profile editor.
        ShadowLooper.idleMainLooper();
        // Row 0 is the own card; for it the same detail button leads to the profile editor instead
        // of a chat.
        rows(users).get(0).performClick();
        detail = start(ConnectionDetailActivity.class, nextStarted(screen, ConnectionDetailActivity.class));
        detail.findViewById(R.id.btn_connection_detail).performClick();
        nextStarted(detail, EditProfileActivity.class);

        // Chen Jing has no LinkedIn link: once the server's (empty) list for that tab is in, it offers to link one.
        await("link offer", () -> page(screen, 1).getView().findViewById(android.R.id.button1).getVisibility() == View.VISIBLE);

        // setQuery with submit false filters as typing does; rows() lays the list out again, so
        // the filtered rows are read without waiting.
        searchBox(screen).setQuery("Wang", false);
        assertEquals(Arrays.asList("Wang Lei"), texts(users, R.id.text_list_item_connection_name));
    }

    /** Opened without a connection, the detail screen closes instead of crashing. */
    @Test
    public void connectionDetailWithoutConnectionCloses() {
        // Only create() runs: with no connection extra the activity finishes inside onCreate, and
        // isFinishing shows it closed instead of throwing.
        assertTrue(Robolectric.buildActivity(ConnectionDetailActivity.class, new Intent()).create().get().isFinishing());
    }

    /** After a rotation the recreated pages still list the conference's users. */
    @Test
    public void connectionsListUsersAgainAfterRotation() {
        signIn(account(2, "Chen Jing"));
        ConfMenu connections = new ConfMenu();
        connections.data = "confplus://connections?confid=1";
        connections.name = "Connections";
        // The menu's intent is reused to build an ActivityController, because recreate() is only
        // available on the controller; setup() runs the full lifecycle.
        ActivityController<MyConnectionsActivity> screen = Robolectric.buildActivity(MyConnectionsActivity.class,
                openMenu(connections, MyConnectionsActivity.class).getIntent()).setup();
        // Page 0 is fetched first so the pager's fragments exist before recreate() saves and
        // restores them under the same switcher tags.
        page(screen.get(), 0);
        screen.recreate();
        // The list must come from the recreated activity's page; the earlier views belong to the
        // destroyed instance.
        RecyclerView users = page(screen.get(), 0).getView().findViewById(R.id.recycler_view);
        await("conference users", () -> users.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Chen Jing", "Wang Lei"), texts(users, R.id.text_list_item_connection_name));
    }

    /** The inbox lists the fixed news and official rows, then one row per correspondent. */
    @Test
    public void inboxListsNewsOfficialAndConversations() throws Exception {
        // One message from user 1 to user 2 is posted before the inbox starts, so the signed-in
        // account 2 has one correspondent; three rows means the two fixed rows plus that
        // conversation.
        call("POST", "/message/send", "content=See+you+at+the+keynote&snd_id=1&rec_id=2");
        signIn(account(2, "Chen Jing"));
        MyMessagesActivity inbox = start(MyMessagesActivity.class, new Intent());
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.recycler_view);
        await("conversations", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("News", "Conference", "Wang Lei"), texts(list, R.id.message_text_name));
        // Index 2 is the conversation, after the fixed News and Conference rows at 0 and 1.
        assertEquals("See you at the keynote", texts(list, R.id.message_text_content).get(2));

        // nextStarted consumes the next started intent, so each click must be checked before the
        // next click.
        rows(list).get(2).performClick();
        Intent chat = nextStarted(inbox, ChatActivity.class);
        assertEquals("1", ((ConfConnection) chat.getSerializableExtra(Navigator.EXTRA_CONF_CONNECTION)).getUserId());
        rows(list).get(0).performClick();
        nextStarted(inbox, AllNewsActivity.class);
        rows(list).get(1).performClick();
        nextStarted(inbox, OfficialNewsActivity.class);
    }

    /** A conversation row that showed a photo, bound again to a correspondent without one, shows none. */
    @Test
    public void inboxRowBoundAgainDropsThePhoto() throws Exception {
        call("POST", "/message/send", "content=See+you+at+the+keynote&snd_id=1&rec_id=2");
        signIn(account(2, "Chen Jing"));
        MyMessagesActivity inbox = start(MyMessagesActivity.class, new Intent());
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.recycler_view);
        await("conversations", () -> list.getAdapter().getItemCount() == 3);
        MyMessagesAdapter adapter = (MyMessagesAdapter) list.getAdapter();
        // The item is changed in place and handed back through updateData so the same row view is
        // bound again; the test reads it at index 2 both times.
        MessageSession wang = adapter.getItem(2);
        wang.photo = API + "/photos/u1_1.jpg";
        adapter.updateData(new ArrayList<>(Arrays.asList(wang)));
        assertTrue(requestsImage(rows(list).get(2).findViewById(R.id.message_image_photo)));

        // An empty photo string on the second bind must leave the drawee without any image
        // request.
        wang.photo = "";
        adapter.updateData(new ArrayList<>(Arrays.asList(wang)));
        assertFalse(requestsImage(rows(list).get(2).findViewById(R.id.message_image_photo)));
    }

    /** Chen Jing writes to Wang Lei; his answer appears at the next poll, on the other side. */
    @Test
    public void twoAccountsExchangeMessages() throws Exception {
        signIn(account(2, "Chen Jing"));
        // The chat is opened with user 1 while account 2 is signed in, so the messages sent here
        // go from 2 to 1.
        ChatActivity chat = openChat("1");
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.recycler_view);
        EditText input = (EditText) chat.findViewById(R.id.chat_edit_input);
        input.setText("Shall we meet at the keynote?");
        chat.findViewById(R.id.chat_image_send).performClick();
        // The sent message shows once the send completes; then the input is cleared and the title
        // carries the other user's name.
        await("sent message shown", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("", input.getText().toString());
        assertEquals("Wang Lei", chat.getTitle().toString());
        // The recipient's list is read straight from the server: its first entry must be the new
        // text, still marked unread with "0".
        JsonObject wangsInbox = call("GET", "/message/list?user_id=1", null)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Shall we meet at the keynote?", wangsInbox.get("text").getAsString());
        assertEquals("0", wangsInbox.get("is_read").getAsString());

        // The answer is posted on the server from 1 to 2; the open chat learns of it only by
        // polling.
        call("POST", "/message/send", "content=Yes%2C+at+the+door&snd_id=1&rec_id=2");
        // Moving the main looper's clock three minutes ahead lets the delayed poll run; await then
        // idles until both messages are in the adapter.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        await("answer polled", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Shall we meet at the keynote?", "Yes, at the door"), texts(list, R.id.chat_text_content));
        // The row view types show direction: OUTGOING (1) for the signed-in sender's own message,
        // INCOMING (0) for the reply.
        assertEquals(Arrays.asList(OUTGOING, INCOMING), Arrays.asList(list.getAdapter().getItemViewType(0),
                list.getAdapter().getItemViewType(1)));
    }

    /** Blank text is not sent; a send without network offers the network settings. */
    @Test
    public void chatRefusesBlankMessageAndOffersSettingsWhenOffline() throws Exception {
        signIn(account(2, "Chen Jing"));
        ChatActivity chat = openChat("1");
        EditText input = (EditText) chat.findViewById(R.id.chat_edit_input);
        // A text of spaces only counts as blank: the toast appears, and the recipient's server
        // list of zero entries after idling shows nothing was sent.
        input.setText("   ");
        chat.findViewById(R.id.chat_image_send).performClick();
        assertEquals("The message cannot be empty", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(0, call("GET", "/message/list?user_id=1", null).getAsJsonArray("data").size());

        // With the server stopped, the send cannot connect; the app shows a dialog, and the text
        // stays in the box.
        server.stop();
        input.setText("Hello?");
        chat.findViewById(R.id.chat_image_send).performClick();
        await("offline dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Hello?", input.getText().toString());
        // A new server is started and stored in the field so the teardown's stop() acts on a
        // running instance.
        server = Server.start(8089);
    }

    /**
     * The news channels of the joined conferences open that conference's news, whose linked
     * item opens the detail; the official news list shows the platform's news.
     */
    @Test
    public void newsChannelsOpenConferenceNewsAndDetail() throws Exception {
        signIn(account(2, "Chen Jing"));
        Activity all = start(AllNewsActivity.class, new Intent());
        RecyclerView channels = (RecyclerView) all.findViewById(R.id.recycler_view);
        // Two channels are expected, one for each conference that account 2 has joined.
        await("news channels", () -> channels.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("China Developer Summit", "Fintech Leaders Forum"), texts(channels, R.id.message_text_name));

        rows(channels).get(0).performClick();
        Intent one = nextStarted(all, OneNewsActivity.class);
        // The channel's intent names its conference by id; the first channel is conference "1".
        assertEquals("1", one.getStringExtra(Navigator.EXTRA_CONF_ID));
        Activity news = start(OneNewsActivity.class, one);
        RecyclerView items = (RecyclerView) news.findViewById(R.id.recycler_view);
        await("conference news", () -> items.getAdapter().getItemCount() == 3);
        // The first news item's text contains a link; calling its ClickableSpan's onClick plays
        // the tap and must start the detail screen.
        TextView linked = rows(items).get(0).findViewById(R.id.chat_text_content);
        assertTrue(linked.getText().toString().startsWith("Workshop seats are limited"));
        ((Spanned) linked.getText()).getSpans(0, linked.length(), ClickableSpan.class)[0].onClick(linked);
        Intent detailIntent = nextStarted(news, NewsDetailActivity.class);
        Activity detail = start(NewsDetailActivity.class, detailIntent);
        assertEquals("Workshop seats are limited", text(detail, R.id.news_detail_text_title));
        // The expected date comes from the item's own pub_on: parsed as "yyyy-MM-dd HH:mm:ss" and
        // formatted as "MMM d, yyyy, hh:mm aaa", so a pub_on of 14:05 on June 1 shows as "Jun 1,
        // <year>, 02:05 PM". Both steps use the UTC default set up for every test.
        Date published = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(
                ((News) detailIntent.getSerializableExtra(Navigator.EXTRA_CONF_NEWS)).pub_on);
        assertEquals(new SimpleDateFormat("MMM d, yyyy, hh:mm aaa", Locale.ENGLISH).format(published),
                text(detail, R.id.news_detail_text_date));

        Activity official = start(OfficialNewsActivity.class, new Intent());
        RecyclerView officialItems = (RecyclerView) official.findViewById(R.id.recycler_view);
        // Two official items are expected; 400 days back always lies in an earlier calendar year,
        // because a year has at most 366 days, which is why the date shows without a time.
        await("official news", () -> officialItems.getAdapter().getItemCount() == 2);
        // The older item is from an earlier year, so it shows its date alone.
        assertEquals(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.ENGLISH).format(LocalDate.now().minusDays(400)),
                texts(officialItems, R.id.chat_text_date).get(1));
    }

    /** News on a Chinese device: an older item's date is shown the Chinese way. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void officialNewsDateOnAChineseDevice() throws Exception {
        // The zh-rCN qualifier makes the app pick its Chinese resources; the expected text uses
        // the year-month-day pattern with zero-padded month and day.
        signIn(account(2, "Chen Jing"));
        Activity official = start(OfficialNewsActivity.class, new Intent());
        RecyclerView officialItems = (RecyclerView) official.findViewById(R.id.recycler_view);
        await("official news", () -> officialItems.getAdapter().getItemCount() == 2);
        assertEquals(DateTimeFormatter.ofPattern("yyyy年MM月dd日").format(LocalDate.now().minusDays(400)),
                texts(officialItems, R.id.chat_text_date).get(1));
    }

    /** An official news row that showed a picture, bound again to news without one, shows none. */
    @Test
    public void newsRowBoundAgainDropsThePicture() throws Exception {
        signIn(account(2, "Chen Jing"));
        Activity official = start(OfficialNewsActivity.class, new Intent());
        RecyclerView items = (RecyclerView) official.findViewById(R.id.recycler_view);
        await("official news", () -> items.getAdapter().getItemCount() == 2);
        // The first official item has a picture, so its drawee starts with an image request.
        assertTrue(requestsImage(rows(items).get(0).findViewById(R.id.chat_image_photo)));

        OneNewsAdapter adapter = (OneNewsAdapter) items.getAdapter();
        News withoutPicture = adapter.getItem(1);
        withoutPicture.picture = "";
        // The second item, with its picture cleared, is bound alone and so lands in row 0,
        // rebinding the view that showed a picture.
        adapter.updateData(new ArrayList<>(Arrays.asList(withoutPicture)));
        assertFalse(requestsImage(rows(items).get(0).findViewById(R.id.chat_image_photo)));
    }

    /**
     * GCM messages, delivered as the system delivers them, are stored, notified and
     * broadcast: Main (back from another screen) turns its icon red and the inbox (back from a
     * chat) marks the conversation. Main registered the app for push.
     */
    @Test
    public void pushMessagesAreStoredNotifiedAndBadgeTheOpenScreen() throws Exception {
        call("POST", "/message/send", "content=See+you+at+the+keynote&snd_id=1&rec_id=2");
        signIn(account(2, "Chen Jing"));
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Main registers for push while starting; the stored registration id in the default
        // preferences shows that registration finished.
        await("push registration", () -> PreferenceManager.getDefaultSharedPreferences(app)
                .getString(PushUtils.PREF_GCM_REGISTRATION_ID, null) != null);
        // The user opens another screen and comes back to Main.
        main.pause().stop();
        // Pause, stop, restart and resume play leaving Main and coming back; drainAsyncTasks waits
        // for the work the resume started, after which the plain navigation icon shows.
        main.restart().start().resume();
        drainAsyncTasks();
        Toolbar toolbar = (Toolbar) main.get().findViewById(R.id.toolbar);
        assertEquals(R.drawable.ic_navigation, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        // The type value "offcial" is the one the app's push handling checks for; the push carries
        // a news title that the notification must show.
        deliverPush(new Intent().putExtra("type", "offcial").putExtra("newsid", "9003")
                .putExtra("newstitle", "Version 2 is out"));
        // inDatabase runs the read after the app's own AsyncTasks on the serial executor, because
        // all adapters share one handle that close() closes.
        await("push stored", () -> inDatabase(db -> db.getPushMessageIds()).contains("offcial"));
        await("red icon", () -> shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId() == R.drawable.ic_navigation_red);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Version 2 is out", shadowOf(notification).getContentText().toString());

        // Main is stopped before the inbox starts; the inbox is then stopped and restarted to play
        // returning from a chat, and its resume work is drained.
        main.pause().stop();
        ActivityController<MyMessagesActivity> inbox = Robolectric.buildActivity(MyMessagesActivity.class).setup();
        RecyclerView list = (RecyclerView) inbox.get().findViewById(R.id.recycler_view);
        await("conversations", () -> list.getAdapter().getItemCount() == 3);
        inbox.pause().stop();
        inbox.restart().start().resume();
        drainAsyncTasks();
        // Only row 1, the Conference row, carries the new mark, from the official push stored
        // earlier; the News row and the conversation stay unmarked.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), badges(list));

        deliverPush(new Intent().putExtra("type", "msg").putExtra("msgid", "1")
                .putExtra("content", "Wang Lei: see you at the keynote"));
        // A "msg" push then marks row 2, the conversation row.
        await("conversation marked", () -> badges(list).get(2) == View.VISIBLE);
    }

    /**
     * Main asks the update agent; screens report their visits (resume, pause) and events to
     * Umeng and their events to Flurry.
     */
    @Test
    public void updateCheckAndAnalyticsEventsReachTheAgents() throws Exception {
        signIn(account(2, "Chen Jing"));
        // Reading the counter first makes the check independent of earlier tests: creating Main
        // must add exactly one update check.
        int checks = UmengUpdateAgent.getUpdateChecks();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(checks + 1, UmengUpdateAgent.getUpdateChecks());
        main.pause();
        List<String> visits = new ArrayList<>();
        // Log lines under this tag that start with "event " are events; the rest are visits, which
        // must be exactly Main's resume followed by its pause.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (!item.msg.startsWith("event ")) {
                visits.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("resume MainActivity", "pause MainActivity"), visits);

        // Both agents' recorded events are cleared so that index 0 below is the detail screen's
        // event alone.
        MobclickAgent.clearEvents();
        FlurryAgent.clearLoggedEvents();
        ConfConnection wang = new ConfConnection();
        wang.userId = "1";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is the conference id, which shows up as confId in the Umeng event and
        // as cmpId in the Flurry one; userId "2" is the signed-in account.
        Navigator.startConnectionDetailActivity(host, wang, "1");
        start(ConnectionDetailActivity.class, nextStarted(host, ConnectionDetailActivity.class));
        assertEquals("Enter_connection {confId=1}", MobclickAgent.getEvents().get(0).toString());
        FlurryAgent.Event flurry = FlurryAgent.getLoggedEvents().get(0);
        assertEquals("Enter_connection", flurry.name);
        assertEquals("1", flurry.params.get("cmpId"));
        assertEquals("2", flurry.params.get("userId"));
    }

    /**
     * Plays the system's part of a push: GCM's RECEIVE broadcast to the app, then running the
     * service the receiver started. The app does the rest.
     */
    static void deliverPush(Intent message) {
        Application app = RuntimeEnvironment.getApplication();
        // The RECEIVE action with the package name as category is how GCM addresses an app's
        // receiver; idling the main looper lets the receiver run.
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent service;
        // Other services may have been started earlier, so started services are skipped until the
        // GcmIntentService one; a null means the receiver started none.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !GcmIntentService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull("the push receiver started no service", service);
        // Create and startCommand run the service with flags 0 and start id 1, doing the storage,
        // notification and broadcast.
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
    }

    /** The visibility of the new-message mark of each inbox row. */
    static List<Integer> badges(RecyclerView list) {
        List<Integer> badges = new ArrayList<>();
        for (View row : rows(list)) {
            badges.add(row.findViewById(R.id.image_message_new).getVisibility());
        }
        return badges;
    }

    /**
     * View types that the chat adapter reports for incoming and outgoing messages.
     */
    static final int INCOMING = 0;
    static final int OUTGOING = 1;

    /** The chat with this user, opened as the connection screens and the inbox open it. */
    static ChatActivity openChat(String userId) {
        ConfConnection other = new ConfConnection();
        other.userId = userId;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigator builds the chat intent the way the connection screens and the inbox do;
        // nextStarted checks it targets ChatActivity before the test starts it.
        Navigator.startChatActivity(host, other);
        return start(ChatActivity.class, nextStarted(host, ChatActivity.class));
    }

    /** Whether the view's controller asks the image pipeline for an image. */
    static boolean requestsImage(SimpleDraweeView view) {
        // The controller's text form includes "request=" when it holds an image request; a null
        // controller becomes "null" and so counts as no request.
        return String.valueOf(view.getController()).contains("request=");
    }

    /** The pager's page at this position, once the pager has laid its pages out. */
    static Fragment page(FragmentActivity activity, int position) {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at 480 by 800 makes the ViewPager create its
        // pages; without this layout the fragments would not exist yet.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
        // page is found by that tag.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        assertNotNull("no page " + position, page);
        return page;
    }
}
