/*
 * Robolectric tests that drive the note screens, the My notes list and the offline sync service
 * against a stub server, then check both the server's copy and the local sync queues. Each test
 * signs in as account 2, imports conference 1 when it needs session data, and acts on widgets.
 * Because saving, loading and syncing run in the background, each check polls with await until the
 * server's notes or a queue reach the expected state. The helpers at the end build a bare session,
 * open the note screen the way the session screen does, read account 2's notes from the server and
 * plant a note there as if written on another device.
 */
package com.lordavan.android.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordavan.android.NetworkStateService;
import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.models.UserNote;
import com.lordavan.android.models.UserSchedule;
import com.lordavan.android.ui.activities.MainActivity;
import com.lordavan.android.ui.activities.MyNoteActivity;
import com.lordavan.android.ui.activities.UserNoteWriteActivity;
import com.lordavan.stubserver.Server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing notes, the notes list, and what was queued offline reaching the server. */
public class NotesJobsTest extends JobTest {

    /** A note on a session is saved locally and on the server, and opens again for editing. */
    @Test
    public void noteOnSessionIsSavedAndReopensForEditing() throws Exception {
        // Account 2 is required because serverNotes and saveOnServer hard-code user_id=2.
        signIn(account(2, "Chen Jing"));
        importConference("1", "");
        UserNoteWriteActivity write = openNoteOn(session("1001", "Opening keynote"));
        EditText content = (EditText) write.findViewById(R.id.edit_user_note_content);
        // The screen pre-fills a new note with the session title and a trailing space.
        assertEquals("Opening keynote ", content.getText().toString());
        content.setText("Opening keynote: cloud costs are falling");
        shadowOf(write).clickMenuItem(R.id.menu_submit);
        await("note on the server", () -> serverNotes().size() == 1);
        JsonObject saved = serverNotes().get(0).getAsJsonObject();
        // The id lines up with user 2, conference 1, note type 0 and item 1001, the same shape
        // saveOnServer produces for a type "0" note on 1001.
        assertEquals("2_1_0_1001", saved.get("user_unique_id").getAsString());
        assertEquals("Opening keynote: cloud costs are falling", saved.get("content").getAsString());
        // The toast is awaited only after the server check, so both the remote save and the local
        // confirmation are covered.
        await("saved here", () -> "Note saved".equals(ShadowToast.getTextOfLatestToast()));

        UserNoteWriteActivity again = openNoteOn(session("1001", "Opening keynote"));
        EditText stored = (EditText) again.findViewById(R.id.edit_user_note_content);
        // A reopened screen loads the stored note asynchronously and shows it with a trailing
        // space appended, so the text is polled rather than read once.
        await("stored note loaded", () -> stored.getText().toString().equals("Opening keynote: cloud costs are falling "));
        // The view button shows only once a stored note exists for the session.
        assertEquals(View.VISIBLE, again.findViewById(R.id.view_user_note_btn).getVisibility());
    }

    /** Text typed into a saved note is kept when the user leaves the screen briefly. */
    @Test
    public void typedNoteTextIsKeptAfterReturning() throws Exception {
        signIn(account(2, "Chen Jing"));
        importConference("1", "");
        // The activity is built through a controller rather than openNoteOn because the test later
        // drives its lifecycle by hand.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.startUserNoteWriteActivity(host, session("1001", "Opening keynote"), UserNoteWriteActivity.ExtraType.SESSION);
        ActivityController<UserNoteWriteActivity> controller = Robolectric.buildActivity(UserNoteWriteActivity.class,
                nextStarted(host, UserNoteWriteActivity.class)).setup();
        EditText content = (EditText) controller.get().findViewById(R.id.edit_user_note_content);
        content.setText("Cloud costs are falling");
        shadowOf(controller.get()).clickMenuItem(R.id.menu_submit);
        // After the save, the screen reloads the stored text with its trailing space, which marks
        // the save as complete before the next edit.
        await("saved note shown", () -> content.getText().toString().equals("Cloud costs are falling "));

        content.setText("Cloud costs are falling fast");
        // Restarting reruns the screen's loader; awaitLoader waits for it, and the assertion
        // checks that the reload did not overwrite the unsaved edit with the stored text.
        controller.pause().stop().restart().start().resume();
        awaitLoader(controller.get(), R.layout.activity_user_note_write);
        assertEquals("Cloud costs are falling fast", content.getText().toString());
    }

    /** A blank note is refused and nothing is stored or sent. */
    @Test
    public void blankNoteIsRefused() throws Exception {
        signIn(account(2, "Chen Jing"));
        UserNoteWriteActivity write = openNoteOn(session("1001", "Opening keynote"));
        ((EditText) write.findViewById(R.id.edit_user_note_content)).setText("  ");
        shadowOf(write).clickMenuItem(R.id.menu_submit);
        // The toast is read right after the click, so the blank check runs synchronously before
        // any background work.
        assertEquals("The note cannot be empty", ShadowToast.getTextOfLatestToast());
        // Any background work is drained first, so the zero counts below cannot pass merely
        // because a save had not run yet.
        drainAsyncTasks();
        assertEquals(0, serverNotes().size());
        // The local save queue must stay empty as well, so a blank note is not retried later.
        assertEquals(0, (int) inDatabase(db -> db.queryUserNoteSaveSynch().size()));
    }

    /**
     * My notes is empty until a pull brings the server's notes, grouped under their
     * conference; search narrows them; in edit mode a ticked note is sent by email and deleted
     * here and on the server.
     */
    @Test
    public void myNotesRefreshSearchSendAndDelete() throws Exception {
        signIn(account(2, "Chen Jing"));
        importConference("1", "");
        // Two notes are planted: type 0 on session 1001 and type 1 on item 1101; the list is
        // expected to show both under one conference header.
        saveOnServer("0", "1001", "Keynote: cloud costs are falling");
        saveOnServer("1", "1101", "Ask Lin Hua about hiring");
        ActivityController<MyNoteActivity> controller = Robolectric.buildActivity(MyNoteActivity.class, new Intent()).setup();
        MyNoteActivity notes = controller.get();
        RecyclerView list = (RecyclerView) notes.findViewById(R.id.recycler_view);
        // Opening the screen does not fetch the server's notes; only the refresh below does.
        await("empty notes", () -> notes.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);

        notes.onRefresh();
        // Three items are one conference header (text1) plus the two notes.
        await("notes of the server", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("China Developer Summit"), texts(list, android.R.id.text1));
        assertEquals(Arrays.asList("Keynote: cloud costs are falling", "Ask Lin Hua about hiring"),
                texts(list, R.id.text_my_note_content));

        SearchView search = searchBox(notes);
        search.setQuery("hiring", false);
        // Two items are the header plus the one note that matches "hiring".
        await("search result", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Ask Lin Hua about hiring"), texts(list, R.id.text_my_note_content));
        // The search still applies when the user leaves the screen briefly and returns.
        controller.pause().resume();
        // Pause and resume reload the list through the loader, so the test waits for it before
        // checking that the query still filters.
        awaitLoader(notes, R.layout.activity_my_note);
        assertEquals(Arrays.asList("Ask Lin Hua about hiring"), texts(list, R.id.text_my_note_content));

        shadowOf(notes).clickMenuItem(R.id.menu_edit);
        // Idling the main looper lets edit mode lay out the row checkboxes before one is clicked.
        ShadowLooper.idleMainLooper();
        // Row 1 of the filtered list is the "hiring" note, because row 0 is the header.
        rows(list).get(1).findViewById(R.id.view_frame_checkbox).performClick();
        View bar = notes.findViewById(R.id.view_btn);
        // A handler for mailto SENDTO intents is registered so the email intent has an app to
        // resolve to.
        installApp(Intent.ACTION_SENDTO, "mailto");
        // Button 1 of the edit bar sends the ticked notes by email; button 2 below deletes them.
        bar.findViewById(android.R.id.button1).performClick();
        Intent mail = shadowOf(notes).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Ask Lin Hua about hiring"));

        bar.findViewById(android.R.id.button2).performClick();
        // The server goes from two notes to one once the delete reaches it.
        await("deleted on the server", () -> serverNotes().size() == 1);
        await("list without it", () -> texts(list, R.id.text_my_note_content)
                .equals(Arrays.asList("Keynote: cloud costs are falling")));
        // The queued delete is dropped only once the server's answer reaches the app.
        await("queued delete dropped", () -> inDatabase(db -> db.queryUserNoteDeleteSynch().size()) == 0);
    }

    /**
     * A note written without network, a note deletion, a schedule entry and a rating wait in
     * their queues; when the network is back, the service Main started sends them and empties the
     * queues.
     */
    @Test
    public void queuedChangesAreSentWhenNetworkReturns() throws Exception {
        signIn(account(2, "Chen Jing"));
        Application app = RuntimeEnvironment.getApplication();
        // Setting up the main activity starts its services; the loop below pops the recorded
        // service intents until it finds the NetworkStateService one or runs out.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !NetworkStateService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull("Main started no NetworkStateService", service);
        // Tasks started by the main screen are drained so they do not race the offline steps
        // below.
        drainAsyncTasks();

        // With the server stopped, the note save fails and lands in the local save queue.
        server.stop();
        UserNoteWriteActivity write = openNoteOn(session("1002", "Mobile"));
        ((EditText) write.findViewById(R.id.edit_user_note_content)).setText("Written on the train");
        shadowOf(write).clickMenuItem(R.id.menu_submit);
        await("note queued", () -> inDatabase(db -> db.queryUserNoteSaveSynch().size()) == 1);

        // The inherited server field is reassigned so it refers to the new instance.
        server = Server.start(8089);
        // The server needs note 1101 so the queued delete below has something to remove.
        saveOnServer("1", "1101", "Ask Lin Hua about hiring");
        final UserSchedule rated = new UserSchedule("2", "1", "1004", -1, 0, 1, 4, "Clear and short");
        // Four kinds of queued change are seeded: the note save from the screen and, here, a note
        // delete, a schedule save and a rating.
        inDatabase(db -> {
            // The note id follows the user_conf_type_item shape, matching the type 1 note planted
            // on item 1101.
            db.replaceUserNoteSynch(new UserNote("2_1_1_1101", UserNote.AddOrRemove.DELETE));
            db.replaceUserSaveScheduleSynch(new UserSchedule("2", "1003", 15));
            // The schedule row is stored before the rating is queued because the rating queue
            // points at a user_schedules row.
            db.replaceUserSchedule(rated);
            return db.replaceUserRatingScheduleSynch(rated);
        });

        // The service is created from the intent recorded earlier and started, so it is running
        // when the connectivity broadcast arrives and triggers the sync.
        Robolectric.buildService(NetworkStateService.class, service).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The sync is complete only when all four queues are empty.
        await("queues emptied", () -> inDatabase(db -> db.queryUserNoteSaveSynch().size()
                + db.queryUserNoteDeleteSynch().size() + db.queryUserScheduleSaveSynch().size()
                + db.queryUserScheduleRatingSynch().size()) == 0);

        JsonArray onServer = serverNotes();
        // Only the train note is left, because the queued delete removed 1101.
        assertEquals(1, onServer.size());
        assertEquals("Written on the train", onServer.get(0).getAsJsonObject().get("content").getAsString());
        List<String> schedule = new ArrayList<>();
        for (JsonElement e : call("GET", "/conf/schedule?user_id=2&conf_id=1", null).getAsJsonArray("data")) {
            JsonObject s = e.getAsJsonObject();
            schedule.add(s.get("sessid").getAsString() + " reminder " + s.get("reminder_time").getAsInt()
                    + " feedback " + s.get("feedback").getAsInt());
        }
        // Sorting with null uses natural string order, so the check does not depend on the order
        // the server returns.
        schedule.sort(null);
        // The entries are 1003 with the queued 15-minute reminder and no feedback, and 1004 with
        // the queued rating of 4.
        assertEquals(Arrays.asList("1003 reminder 15 feedback 0", "1004 reminder 0 feedback 4"), schedule);
    }

    /**
     * Builds a minimal session in conference 1 with only its id, conference and title set, which
     * is enough for the note screen.
     */
    static ConfSession session(String id, String title) {
        ConfSession session = new ConfSession();
        session.id = id;
        session.confId = "1";
        session.title = title;
        return session;
    }

    /** The note screen for this session, opened as the session screen opens it. */
    static UserNoteWriteActivity openNoteOn(ConfSession session) {
        // A plain host activity gives Navigator a context to start from; nextStarted takes the
        // intent it fired, and start builds the note screen from that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.startUserNoteWriteActivity(host, session, UserNoteWriteActivity.ExtraType.SESSION);
        return start(UserNoteWriteActivity.class, nextStarted(host, UserNoteWriteActivity.class));
    }

    static JsonArray serverNotes() throws Exception {
        // Returns the data array of the server's notes for user 2.
        return call("GET", "/conf/notes?user_id=2", null).getAsJsonArray("data");
    }

    /** A note account 2 wrote elsewhere (another phone), as the server keeps it. */
    static void saveOnServer(String type, String itemId, String content) throws Exception {
        // Only the content is URL-encoded; the other fields are fixed, with '+' standing for the
        // space in the timestamps.
        call("POST", "/conf/notes/save", "user_id=2&conf_id=1&note_type=" + type + "&s_id=" + itemId
                + "&content=" + java.net.URLEncoder.encode(content, "UTF-8")
                + "&create_time=2015-03-07+10:00:00&modify_time=2015-03-07+10:00:00");
    }
}
