/*
 * Robolectric tests for the day-by-day program, the user's schedule, reminder alarms and
 * notifications, the session detail screen and ratings, all run against a stub server. Most tests
 * sign in as account 1, import conference 1 and open the program screen, then wait until its pager
 * lands on the conference's first day. Helpers read the same state from three places: titles come
 * from a page fragment's adapter, a session comes from the provider joined with the user's
 * schedule, and an entry comes from the server's schedule. The sync queues are read through a
 * separate read-only SQLite connection. Loaders, tasks and alarms run asynchronously, so checks
 * poll with awaitTimed.
 */
package com.lordavan.android.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfMember;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.models.UserSchedule;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.activities.ConfProgramActivity;
import com.lordavan.android.ui.activities.RatingActivity;
import com.lordavan.android.ui.activities.SessionDetailActivity;
import com.lordavan.android.ui.activities.SpeakersDetailActivity;
import com.lordavan.android.ui.activities.UserNoteWriteActivity;
import com.lordavan.android.ui.adapters.ContentPagerAdapter;
import com.lordavan.android.ui.adapters.SessionsAdapter;
import com.lordavan.android.ui.fragments.SessionsFragment;
import com.lordavan.android.utils.AlarmUtils;
import com.lordavan.android.utils.TimeUtils;
import com.test.tudou.calendarpager.model.CalendarDay;
import com.test.tudou.calendarpager.ui.view.WeekView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program by day, the user's schedule, reminders, session detail and rating. */
public class ProgramJobsTest extends JobTest {

    /** The signed-in user: account 1, who joined conference 1 (it starts in ten days). */
    private static final String USER = "1";

    /**
     * The application context serves the provider, system services and database path lookups.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static ViewPager pager(ConfProgramActivity program) {
        return (ViewPager) program.findViewById(R.id.view_pager);
    }

    /**
     * Finds the day page at the pager position whose view exists; it returns null while that page
     * is not attached yet, which callers treat as not ready. A null fragment list is treated as
     * empty.
     */
    static SessionsFragment page(ConfProgramActivity program, int position) {
        List<Fragment> fragments = program.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (f instanceof SessionsFragment && ((SessionsFragment) f).getPosition() == position
                    && f.getView() != null) {
                return (SessionsFragment) f;
            }
        }
        return null;
    }

    static RecyclerView list(SessionsFragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recycler_view);
    }

    /** Titles the page lists, null while the page is not there. */
    static List<String> titles(ConfProgramActivity program, int position) {
        // A missing page gives null rather than an empty list, so callers can tell "not loaded"
        // apart from "no sessions".
        SessionsFragment page = page(program, position);
        if (page == null) {
            return null;
        }
        SessionsAdapter adapter = (SessionsAdapter) list(page).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getItem(i).title);
        }
        return titles;
    }

    /** The row of the given title on the page, scrolled into view. */
    static View row(ConfProgramActivity program, int position, String title) {
        // The assertion fails with the title as its message when the page does not list that
        // title.
        int index = titles(program, position).indexOf(title);
        assertTrue(title, index >= 0);
        return item(list(page(program, position)), index);
    }

    /** The list's item view at the index, scrolled into view. */
    static View item(final RecyclerView list, final int index) {
        // Scrolling alone does not bind the holder at once, so the code polls until the holder at
        // that adapter position exists before returning its item view.
        list.scrollToPosition(index);
        awaitTimed("item " + index, () -> list.findViewHolderForAdapterPosition(index) != null);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /** The session with the signed-in user's schedule columns, as the provider joins them. */
    static ConfSession session(String id) {
        // The URI joins the sessions of conference 1 with USER's schedule; the selection picks one
        // session id, the assertion fails if there is no row, and try-with-resources closes the
        // cursor.
        try (Cursor c = context().getContentResolver().query(
                ConfPlusContract.ConfSessions.buildSessionWithScheduleUri("1", USER),
                ConfSession.SessionsQuery.PROJECTION, "conf_sessions.session_id=?", new String[]{id}, null)) {
            assertTrue(c.moveToFirst());
            return ConfSession.from(c);
        }
    }

    /** The user's entry for the session in the server's schedule, or null. */
    static JsonObject serverSchedule(String sessionId) throws Exception {
        // Does a linear search of the server's schedule for matching sessid; a null result is how
        // the tests detect that a session came off the server schedule.
        JsonArray data = call("GET", "/conf/schedule?user_id=" + USER + "&conf_id=1", null).getAsJsonArray("data");
        for (int i = 0; i < data.size(); i++) {
            JsonObject entry = data.get(i).getAsJsonObject();
            if (entry.get("sessid").getAsString().equals(sessionId)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The changes queued for a later sync, "session_id:value" (reminder time, or rating). Read on
     * its own connection: the app's ConfDbAdapter shares one static handle between its tasks.
     */
    static List<String> queued(boolean rating) {
        // The database is opened read-only by path, so the test does not touch the app's shared
        // connection.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("confplus.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<>();
        // The rating branch joins the rating queue to user_schedules to get each session's
        // feedback; the other branch reads reminder times straight from the save queue. For
        // example, a queued 5-minute reminder on 1002 reads "1002:5".
        try (Cursor c = db.rawQuery(rating
                ? "SELECT s.session_id, s.feedback FROM user_schedules_rating_synch q"
                        + " JOIN user_schedules s ON q.user_schedule_id = s.user_schedule_id"
                : "SELECT session_id, reminder_time FROM user_schedules_save_synch", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + ":" + c.getInt(1));
            }
        } finally {
            // The database is closed in finally, after try-with-resources has already closed the
            // cursor.
            db.close();
        }
        return rows;
    }

    /**
     * Clicks an item of the most recent alert dialog. In these tests item 0 gives reminder -1,
     * item 1 gives 5 and item 2 gives 15, as the checked server, queue and local values show.
     */
    static void pickReminder(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        shadowOf(dialog).clickOnItem(which);
    }

    /** The action bar's toolbar, which holds the screen's menu. */
    static Toolbar actionBar(Activity activity) {
        // Searches the window's decor view for the first Toolbar.
        return find(activity.getWindow().getDecorView(), Toolbar.class);
    }

    /**
     * Synthesizes a tap at x, y=5: a down event at time 0 and an up event 10 ms later, both with
     * down time 0 and no meta state.
     */
    static void tap(View view, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    static AlarmManager alarms() {
        return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The program is ready only once the start day is picked and that day's page lists at least
     * one session.
     */
    private ConfProgramActivity openProgram() throws Exception {
        signIn(account(1, "Wang Lei"));
        importConference("1", "");
        final ConfProgramActivity program = openMenu("Program", ConfProgramActivity.class);
        awaitStartDay(program);
        awaitTimed("the start day's sessions", () -> titles(program, pager(program).getCurrentItem()) != null
                && !titles(program, pager(program).getCurrentItem()).isEmpty());
        return program;
    }

    /**
     * Waits until the screen has picked its page: the conference's first day (the conference is
     * ahead, so today has no sessions). Returns that page.
     */
    static int awaitStartDay(final ConfProgramActivity program) {
        // The first day is taken from session 1001's show date, and the check compares it with the
        // adapter's day at the pager's current item.
        final String firstDay = session("1001").showDate;
        awaitTimed("the start day picked", () -> {
            List<CalendarDay> days = ((ContentPagerAdapter) pager(program).getAdapter()).getDatas();
            return !days.isEmpty() && days.get(pager(program).getCurrentItem()).getDayString().equals(firstDay);
        });
        return pager(program).getCurrentItem();
    }

    @Test
    public void programShowsEachDayOfTheTypeAndSearches() throws Exception {
        final ConfProgramActivity program = openProgram();
        final int first = pager(program).getCurrentItem();
        assertEquals(asList("Opening keynote: software for a billion phones", "Building offline-first mobile apps",
                "Scaling REST APIs without tears"), titles(program, first));

        // The next day is picked on the week strip, scrolled to its week.
        final RecyclerView strip = (RecyclerView) program.findViewById(R.id.header_recycler_view);
        // The day after the start day is the next pager position.
        final int next = first + 1;
        // The strip shows one week per row, so day index next lies in row next / 7 and column next
        // % 7; for example, next = 9 gives row 1, column 2.
        strip.scrollToPosition(next / 7);
        awaitTimed("week row", () -> ((WeekView) strip.getChildAt(0)).getWeekPosition() == next / 7);
        // The tap lands in the middle of the column; with a 700 px strip and column 2, x = 2.5 ×
        // 700 / 7 = 250.
        tap(strip.getChildAt(0), (next % 7 + 0.5f) * strip.getWidth() / 7);
        awaitTimed("the second day", () -> pager(program).getCurrentItem() == next && titles(program, next) != null);
        assertEquals(asList("Data pipelines that explain themselves", "Design systems for small teams"),
                titles(program, next));

        // The search icon of the action bar opens the search box.
        awaitTimed("action bar menu", () -> actionBar(program).getMenu().findItem(R.id.menu_search) != null);
        MenuItem item = actionBar(program).getMenu().findItem(R.id.menu_search);
        // Expanding the item creates and attaches the SearchView so a query can be set on it.
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        search.setQuery("design", false);
        awaitTimed("search result", () -> titles(program, next).size() == 1);
        assertEquals(asList("Design systems for small teams"), titles(program, next));
    }

    @Test
    public void starWithReminderSavesLocallyOnServerAndSetsAlarm() throws Exception {
        final ConfProgramActivity program = openProgram();
        int first = pager(program).getCurrentItem();
        // The session is read before starring so its start time can be compared with the alarm.
        ConfSession before = session("1002");
        long start = TimeUtils.getTimeByYMDAM(before.showDate, before.start);

        row(program, first, "Building offline-first mobile apps").findViewById(R.id.btn_session_star).performClick();
        // Item 2 is the 15-minute reminder, checked locally and on the server below.
        pickReminder(2);
        awaitTimed("local schedule row", () -> session("1002").isStared());
        assertEquals(15, session("1002").mUserReminderTime);
        awaitTimed("server schedule", () -> serverSchedule("1002") != null);
        assertEquals(15, serverSchedule("1002").get("reminder_time").getAsInt());
        awaitTimed("alarm", () -> shadowOf(alarms()).peekNextScheduledAlarm() != null);
        long at = shadowOf(alarms()).peekNextScheduledAlarm().getTriggerAtMs();
        // Both sides are floored to whole minutes. A session starting at 10:00 gives an alarm at
        // 9:45, and any sub-minute offset is dropped.
        assertEquals((start - 15 * 60000) / 60000, at / 60000);
        // The alarm manager takes the conference's time zone.
        assertEquals("Asia/Shanghai", java.util.TimeZone.getDefault().getID());
        // The success toast confirms the server accepted the schedule entry.
        assertTrue(ShadowToast.showedToast(context().getString(R.string.common_success)));

        // Starred again, the session comes off the schedule.
        awaitTimed("star shown", () -> ((SessionsAdapter) list(page(program, first)).getAdapter()).getItem(1).isStared());
        // Starring again removes the session without a reminder dialog.
        row(program, first, "Building offline-first mobile apps").findViewById(R.id.btn_session_star).performClick();
        awaitTimed("local row off", () -> !session("1002").isStared());
        awaitTimed("server row off", () -> serverSchedule("1002") == null);
        // Nothing is queued, because the server was reachable for both the add and the remove.
        assertTrue(queued(false).isEmpty());
    }

    @Test
    public void sessionBegunInTheConferencesZoneGetsNoAlarm() throws Exception {
        signIn(account(1, "Wang Lei"));
        importConference("1", "");
        // The device keeps UTC; in Shanghai (UTC+8) the session began four hours ago.
        LocalDateTime begun = LocalDateTime.now(ZoneOffset.UTC).plusHours(4);
        ContentValues values = new ContentValues();
        // The show date is written as yyyy-MM-dd and the start as HH:mm, the forms the provider
        // row is updated with.
        values.put(ConfPlusContract.ConfSessions.SHOW_DATE, begun.toLocalDate().toString());
        values.put(ConfPlusContract.ConfSessions.START, begun.format(DateTimeFormatter.ofPattern("HH:mm")));
        context().getContentResolver().update(ConfPlusContract.ConfSessions.buildConfSessionUri("1003"), values, null, null);
        SessionDetailActivity detail = start(SessionDetailActivity.class, new Intent(context(),
                SessionDetailActivity.class).putExtra(Navigator.EXTRA_CONF_SESSION, session("1003")));
        // Adding from the detail screen opens the same reminder dialog as the program's star.
        click(detail, R.id.btn_session_detail_add);
        pickReminder(2);
        awaitTimed("server schedule", () -> serverSchedule("1003") != null);
        // The zone check, then the alarm's own task.
        drainAsyncTasks();
        drainAsyncTasks();
        // No alarm was set because, in the conference's zone, the session had already begun.
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
    }

    @Test
    public void reminderOfALongSessionIdSetsAlarm() throws Exception {
        signIn(account(1, "Wang Lei"));
        importConference("1", "");
        ConfSession session = session("1002");
        // Only the in-memory copy gets the eight-digit id; the test passes once any alarm is
        // scheduled for it.
        session.id = "10001002";
        session.mUserReminderTime = 15;
        session.alarmTime = TimeUtils.getTimeByYMDAM(session.showDate, session.start);
        AlarmUtils.startUserScheduleAlarm(context(), session);
        awaitTimed("alarm", () -> shadowOf(alarms()).peekNextScheduledAlarm() != null);
    }

    @Test
    public void myScheduleTakesTheServersCopyAndRefreshesOnPull() throws Exception {
        signIn(account(1, "Wang Lei"));
        importConference("1", "");
        // The server holds 1005 (day two) for the user; the phone still has 1002 from elsewhere.
        call("POST", "/conf/schedule/save", "user_id=1&session_id=1005&reminder_time=-1");
        // The local row for 1002 is written directly through the adapter, which is opened just for
        // this and closed again.
        ConfDbAdapter db = new ConfDbAdapter(context());
        db.open();
        db.replaceUserSchedule(new UserSchedule(USER, "1", "1002", 15, 0, 1, 0, null));
        db.close();

        final ConfProgramActivity program = openMenu("My schedule", ConfProgramActivity.class);
        final int second = awaitStartDay(program) + 1;
        awaitTimed("the server's schedule", () -> asList("Data pipelines that explain themselves")
                .equals(titles(program, second)));
        // The screen replaced the local schedule with the server's copy, so 1002 is no longer
        // starred.
        assertFalse(session("1002").isStared());

        call("POST", "/conf/schedule/save", "user_id=1&session_id=1006&reminder_time=5");
        // The pull starts from the first day's page; the refreshed schedule is then checked on the
        // second day.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page(program, second - 1).getView()
                .findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        awaitTimed("refreshed schedule", () -> asList("Data pipelines that explain themselves",
                "Design systems for small teams").equals(titles(program, second)));
        awaitTimed("refresh ended", () -> !swipe.isRefreshing());
        // The reminder time of 5 comes from the server's entry, so a pull stores reminders as well
        // as membership.
        assertEquals(5, session("1006").mUserReminderTime);
    }

    /** Leaving My schedule while a pull's refresh is still running, its result is still stored. */
    @Test
    public void leavingMyScheduleDuringARefreshStillStoresTheServersCopy() throws Exception {
        signIn(account(1, "Wang Lei"));
        importConference("1", "");
        call("POST", "/conf/schedule/save", "user_id=1&session_id=1005&reminder_time=-1");
        // The deep link opens the screen with conference 1 and an empty type, which shows the
        // user's schedule, as the awaited titles confirm.
        ActivityController<ConfProgramActivity> controller = Robolectric.buildActivity(ConfProgramActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("confplus://program?confid=1&type="))).setup();
        final ConfProgramActivity program = controller.get();
        final int second = awaitStartDay(program) + 1;
        awaitTimed("the server's schedule", () -> asList("Data pipelines that explain themselves")
                .equals(titles(program, second)));

        call("POST", "/conf/schedule/save", "user_id=1&session_id=1006&reminder_time=5");
        pull((SwipeRefreshLayout) page(program, second - 1).getView().findViewById(R.id.swipe_refresh_layout));
        // The activity is destroyed right after the pull, while its refresh may still be running.
        controller.pause().stop().destroy();
        // Session 1006 becomes starred locally even though the screen is gone, so the refresh
        // result is stored independently of the activity.
        awaitTimed("refreshed schedule", () -> session("1006").isStared());
        // Leftover tasks are drained so they do not run into the next test.
        drainAsyncTasks();
    }

    @Test
    public void reminderAlarmPostsNotificationThatOpensTheSession() throws Exception {
        signIn(account(1, "Wang Lei"));
        importConference("1", "");
        ConfSession session = session("1002");
        session.mUserReminderTime = 15;
        session.alarmTime = TimeUtils.getTimeByYMDAM(session.showDate, session.start);
        AlarmUtils.startUserScheduleAlarm(context(), session);
        awaitTimed("alarm", () -> shadowOf(alarms()).peekNextScheduledAlarm() != null);

        // The system fires the alarm at its time.
        shadowOf(alarms()).getNextScheduledAlarm().operation.send();
        // Idling the main looper lets the receiver handle the fired alarm and post the
        // notification.
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the session id, 1002.
        Notification notification = shadowOf(manager).getNotification(1002);
        assertNotNull(notification);
        assertEquals("Building offline-first mobile apps", shadowOf(notification).getContentTitle().toString());
        // The text is the session's duration, then "@", then the room.
        assertEquals(session.getDuration() + "@Room 201", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SessionDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1002", ((ConfSession) open.getSerializableExtra("extra_conf_session")).id);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(lock);
        // A wake lock was taken while handling the alarm and is released by the time the work is
        // done.
        assertFalse(lock.isHeld());
    }

    @Test
    public void sessionDetailShowsSpeakersAndAddsToSchedule() throws Exception {
        final ConfProgramActivity program = openProgram();
        row(program, pager(program).getCurrentItem(), "Scaling REST APIs without tears").performClick();
        final SessionDetailActivity detail = start(SessionDetailActivity.class,
                nextStarted(program, SessionDetailActivity.class));
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // Three items are the session header plus its two speakers.
        awaitTimed("speakers", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("Scaling REST APIs without tears",
                ((TextView) item(list, 0).findViewById(R.id.text_session_title)).getText().toString());
        assertEquals(asList("Priya Nair", "Wu Gang"), asList(
                ((TextView) item(list, 1).findViewById(R.id.text_list_item_speakers_name)).getText().toString(),
                ((TextView) item(list, 2).findViewById(R.id.text_list_item_speakers_name)).getText().toString()));

        TextView button = (TextView) detail.findViewById(R.id.text_session_detail_btn);
        assertEquals(detail.getString(R.string.conf_session_detail_btn_add), button.getText().toString());
        detail.findViewById(R.id.btn_session_detail_add).performClick();
        // Item 0 adds the session with no reminder, which the server stores as -1.
        pickReminder(0);
        awaitTimed("button turned to remove", () -> detail.getString(R.string.conf_session_detail_btn_remove)
                .equals(button.getText().toString()));
        awaitTimed("server schedule", () -> serverSchedule("1003") != null);
        assertEquals(-1, serverSchedule("1003").get("reminder_time").getAsInt());

        item(list, 1).performClick();
        Intent speaker = nextStarted(detail, SpeakersDetailActivity.class);
        // Clicking the first speaker row passes member 1104 to the speaker screen.
        assertEquals("1104", ((ConfMember) speaker.getSerializableExtra(Navigator.EXTRA_CONF_MEMBER)).id);
        // The main looper is idled so the speaker click finishes before the header's rating view
        // is clicked.
        ShadowLooper.idleMainLooper();
        item(list, 0).findViewById(R.id.view_rating).performClick();
        Intent rating = nextStarted(detail, RatingActivity.class);
        assertEquals("1003", ((ConfSession) rating.getSerializableExtra(Navigator.EXTRA_CONF_SESSION)).id);
        shadowOf(detail).clickMenuItem(R.id.menu_notes);
        nextStarted(detail, UserNoteWriteActivity.class);
    }

    /** A session handed over without its description shows the one the provider holds. */
    @Test
    public void sessionDetailShowsTheDescriptionReadFromTheProvider() throws Exception {
        signIn(account(1, "Wang Lei"));
        importConference("1", "");
        ConfSession session = session("1003");
        session.desc = null;
        // The screen is laid out with the session it was handed before its loaders (started on
        // resume) read the provider's copy.
        ActivityController<SessionDetailActivity> detail = Robolectric.buildActivity(SessionDetailActivity.class,
                new Intent().putExtra(Navigator.EXTRA_CONF_SESSION, session)).create().start().postCreate(null);
        RecyclerView list = (RecyclerView) detail.get().findViewById(R.id.recycler_view);
        assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.text_conf_session_detail_desc).getVisibility());
        // Resuming starts the loaders, which read the provider's description and make it visible.
        detail.resume().visible();
        awaitTimed("description", () -> item(list, 0).findViewById(R.id.text_conf_session_detail_desc)
                .getVisibility() == View.VISIBLE);
        assertTrue(((TextView) item(list, 0).findViewById(R.id.text_conf_session_detail_desc)).getText()
                .toString().startsWith("Paging, caching"));
    }

    /** A new intent without a session leaves the shown session in place. */
    @Test
    public void sessionDetailKeepsItsSessionOnAnIntentWithoutOne() throws Exception {
        signIn(account(1, "Wang Lei"));
        importConference("1", "");
        ActivityController<SessionDetailActivity> controller = Robolectric.buildActivity(SessionDetailActivity.class,
                new Intent().putExtra(Navigator.EXTRA_CONF_SESSION, session("1003"))).setup();
        // The new intent has no session extra; the title check below shows the screen kept the one
        // it had.
        controller.newIntent(new Intent());
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
        assertEquals("Scaling REST APIs without tears",
                ((TextView) item(list, 0).findViewById(R.id.text_session_title)).getText().toString());
    }

    @Test
    public void ratingIsSavedLocallyAndOnServer() throws Exception {
        signIn(account(1, "Wang Lei"));
        importConference("1", "");
        final RatingActivity rating = start(RatingActivity.class, new Intent(context(), RatingActivity.class)
                .putExtra(Navigator.EXTRA_CONF_SESSION, session("1004")));
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) rating.findViewById(R.id.edit_rating)).setText("Great lab");
        shadowOf(rating).clickMenuItem(R.id.menu_submit);

        // The screen finishes itself after a successful submit.
        awaitTimed("screen closed", rating::isFinishing);
        assertTrue(ShadowToast.showedToast(rating.getString(R.string.submit_success)));
        // The rating and comment are stored locally in the user's schedule columns.
        assertEquals(4, session("1004").mUserFeedBack);
        assertEquals("Great lab", session("1004").mUserSessionComment);
        awaitTimed("server rating", () -> serverSchedule("1004") != null);
        assertEquals(4, serverSchedule("1004").get("feedback").getAsInt());
        assertEquals("Great lab", serverSchedule("1004").get("comment").getAsString());
        // Nothing waits in the rating queue, because the server took the rating directly.
        assertTrue(queued(true).isEmpty());
    }

    @Test
    public void serverDownQueuesScheduleAndRatingForLater() throws Exception {
        final ConfProgramActivity program = openProgram();
        // Stopping the server after the program is loaded makes the star and the rating fail, so
        // both go to their queues.
        server.stop();
        row(program, pager(program).getCurrentItem(), "Building offline-first mobile apps")
                .findViewById(R.id.btn_session_star).performClick();
        // Item 1 is the 5-minute reminder, queued as "1002:5".
        pickReminder(1);
        awaitTimed("queued save", () -> asList("1002:5").equals(queued(false)));
        // The session stays starred locally even though the server save failed.
        assertTrue(session("1002").isStared());

        final RatingActivity rating = start(RatingActivity.class, new Intent(context(), RatingActivity.class)
                .putExtra(Navigator.EXTRA_CONF_SESSION, session("1002")));
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(2);
        shadowOf(rating).clickMenuItem(R.id.menu_submit);
        // The rating of 2 is queued and read back through the join as "1002:2".
        awaitTimed("queued rating", () -> asList("1002:2").equals(queued(true)));
        assertTrue(ShadowToast.showedToast(rating.getString(R.string.common_connecting_error)));
    }
}
