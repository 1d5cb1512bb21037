/*
 * Wraps one writable SQLite database, taken from the ConfPlusDatabase helper, with
 * insert-or-replace, query and delete calls for conference records, user schedules, user notes,
 * push messages and the queue tables that hold pending sync work. open() must run before any data
 * method, because each one goes through the static database handle that open() assigns. Sync
 * follows a write, read, delete cycle: changes are queued in the *_synch tables, read back later
 * by the query...Synch methods (some joined to the main tables), then removed by the matching
 * deleteXxxSynch calls. Many queries and writes are scoped to the account id from AccountUtils.
 * Batched writes can be grouped with startTransaction, setTransactionSuccessful and
 * endTransaction, called in that order.
 */
package com.lordavan.android.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.models.ConfDetail;
import com.lordavan.android.models.PushMessage;
import com.lordavan.android.models.UserNote;
import com.lordavan.android.models.UserSchedule;
import com.lordavan.android.utils.AccountUtils;

import java.io.IOException;
import java.util.ArrayList;

public class ConfDbAdapter {
    private static final String TAG = "ConfDbAdapter";

    private ConfPlusDatabase dbHelper;
    /**
     * Static, so all adapter instances share one handle. The most recent open() on any instance
     * sets it for every instance.
     */
    private static SQLiteDatabase database;

    private Context context;

    public ConfDbAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns this so a call can be chained, as in new ConfDbAdapter(ctx).open().
     */
    public ConfDbAdapter open() throws SQLException {
        dbHelper = ConfPlusDatabase.getHelper(context);
        database = dbHelper.getWritableDatabase();

        return this;
    }

    /**
     * Delegates to the helper only. The static database field is not cleared here.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Android SQLite commits the changes at endTransaction only if setTransactionSuccessful was
     * called in between. Otherwise they are rolled back.
     */
    public void startTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    /**
     * Removes any row with the same conf_id and current account before writing, then inserts or
     * replaces. Returns the new row id, or -1 when the write fails. If getCurrentAccountId()
     * yields null, intValue() throws a NullPointerException before anything is written.
     */
    public long createBasic(ConfBasic confBasic) throws IOException {
        // 同一个confId先删除失败再说
        database.delete("conf_basics", "conf_id = ? and user_id = ?", new String[]{confBasic.id, Integer.toString(AccountUtils.getCurrentAccountId().intValue())});
        ContentValues values = new ContentValues();
        values.put("conf_id", confBasic.id);
        values.put("user_id", AccountUtils.getCurrentAccountId());
        values.put("name", confBasic.name);
        values.put("start_date", confBasic.mStartDate);
        values.put("end_date", confBasic.mEndDate);
        values.put("logo", confBasic.logo);
        values.put("image", confBasic.image);
        values.put("location", confBasic.location);
        values.put("version", confBasic.version);
        values.put("private", confBasic.isPrivate);
        values.put("sequence", confBasic.sequence);

        return database.replace("conf_basics", null, values);
    }

    /**
     * Filters on conf_id only, so rows for every account match. The caller owns the returned
     * cursor and must close it.
     */
    public Cursor selectBasic(ConfBasic confBasic) throws IOException {
        return database.query("conf_basics", null, "conf_id=?", new String[]{confBasic.id}, null, null, null);
    }

    public void deleteBasic(String confId, String userId) throws IOException {
        database.delete("conf_basics", "conf_id=? AND user_id=?", new String[]{confId, userId});
    }

    /**
     * Maps only the first matching row through ConfDetail.from. Returns null when the cursor is
     * null or empty. The cursor is closed in every case.
     */
    public ConfDetail getConfDetail(String confId) throws IOException{
        final ConfDetail confDetail;

        Cursor cursor = database.query("conf_details", ConfDetail.DetailQuery.PROJECTION, "conf_id = ?", new String[]{confId}, null, null, null);
        if(cursor != null && (cursor.getCount() > 0)){
            if(cursor.moveToNext()) {
                confDetail = ConfDetail.from(cursor);
            }else {
                confDetail = null;
            }
        }else {
            confDetail = null;
        }
        if (cursor != null) {
            cursor.close();
        }

        return confDetail;
    }

    /**
     * Returns null both when no detail row exists and when the stored timeZone is itself null.
     */
    public String getConfTimeZone(String confId) throws IOException{
        final ConfDetail confDetail = getConfDetail(confId);
        if(confDetail != null) {
            return confDetail.timeZone;
        } else {
            return  null;
        }
    }

    /**
     * replace deletes any row that conflicts on a unique key and inserts this one, so re-importing
     * a schedule overwrites it. Returns -1 on failure.
     */
    public long replaceUserSchedule(UserSchedule userSchedule) throws IOException {
        ContentValues values = new ContentValues();
        values.put("user_schedule_id", userSchedule.getUserScheduleId());
        values.put("user_id", userSchedule.userId);
        values.put("session_id", userSchedule.sessionId);
        values.put("reminder_time", userSchedule.reminderTime);
        values.put("interested", userSchedule.interested);
        values.put("attend", userSchedule.attend);
        values.put("feedback", userSchedule.feedback);
        values.put("comment", userSchedule.comment);
        values.put("user_schedule_import_hashcode", userSchedule.getImportHashCode());

        return database.replace("user_schedules", null, values);
    }

    /**
     * Return values are discarded, so a failed row is not reported. An empty list writes nothing.
     * Outside a transaction, each row is its own statement.
     */
    public void replaceUserSchedule(ArrayList<UserSchedule> userSchedules) throws IOException {
        for(UserSchedule userSchedule: userSchedules) {
            replaceUserSchedule(userSchedule);
        }
    }

    /**
     * user_schedules is matched by session here, so the conference's session ids are first read
     * from conf_sessions and one delete runs per session. This has to run before conf_sessions
     * rows for the conference are removed, for example by deleteDatasByConf; otherwise the id list
     * is empty and no schedules are deleted.
     */
    public void deleteUserSchedule(String confId, String userId) throws IOException {
        ArrayList<String> sessionIds = getSessionsId(confId);
        for(String sessionId: sessionIds) {
            database.delete("user_schedules", "user_id=? AND session_id=?", new String[]{userId, sessionId});
        }
    }

    /**
     * Returns an empty list when the conference has no sessions or the cursor is null.
     */
    private ArrayList<String> getSessionsId(String confId) {
        ArrayList<String> sessiondIds = new ArrayList<String>();

        Cursor cursor = database.query("conf_sessions", new String[]{ "session_id" }, "conf_id=?", new String[]{confId}, null, null, null);
        if(cursor != null && cursor.getCount() > 0){
            while(cursor.moveToNext()) {
                String sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
                sessiondIds.add(sessionId);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return sessiondIds;
    }

    /**
     * Queues a schedule for upload, keyed by user and session, together with its reminder time.
     */
    public long replaceUserSaveScheduleSynch(UserSchedule userSchedule) throws IOException {
        ContentValues values = new ContentValues();
        values.put("user_id", userSchedule.userId);
        values.put("session_id", userSchedule.sessionId);
        values.put("reminder_time", userSchedule.reminderTime);

        return database.replace("user_schedules_save_synch", null, values);
    }

    /**
     * Stores only the schedule id. The rating data itself is read back through the join in
     * queryUserScheduleRatingSynch.
     */
    public long replaceUserRatingScheduleSynch(UserSchedule userSchedule) throws IOException {
        ContentValues values = new ContentValues();
        values.put("user_schedule_id", userSchedule.getUserScheduleId());

        return database.replace("user_schedules_rating_synch", null, values);
    }

    /**
     * The LEFT JOIN pairs each queued id with its user_schedules row. If that row no longer
     * exists, the joined columns come back null rather than the entry being dropped.
     */
    public ArrayList<UserSchedule> queryUserScheduleRatingSynch() throws IOException {
        ArrayList<UserSchedule> userSchedules = new ArrayList<UserSchedule>();
        Cursor cursor = database.query("user_schedules_rating_synch LEFT JOIN user_schedules ON user_schedules_rating_synch.user_schedule_id = user_schedules.user_schedule_id", UserSchedule.UserScheduleRatingSyncQuery.PROJECTION,
                null, null, null, null, null);
        if(cursor != null && cursor.getCount() > 0){
            while(cursor.moveToNext()) {
                UserSchedule userSchedule = UserSchedule.fromSyncRatingSchedule(cursor);
                userSchedules.add(userSchedule);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return userSchedules;
    }

    /**
     * Reads the save queue on its own, with no join, because the queue rows already carry user,
     * session and reminder time.
     */
    public ArrayList<UserSchedule> queryUserScheduleSaveSynch() throws IOException {
        ArrayList<UserSchedule> userSchedules = new ArrayList<UserSchedule>();
        Cursor cursor = database.query("user_schedules_save_synch", UserSchedule.UserScheduleSaveSyncQuery.PROJECTION,
                null, null, null, null, null);
        if(cursor != null && cursor.getCount() > 0){
            while(cursor.moveToNext()) {
                UserSchedule userSchedule = UserSchedule.fromSyncSaveSchedule(cursor);
                userSchedules.add(userSchedule);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return userSchedules;
    }

    /**
     * Removes a queued save once it has been synced, matching on the same user and session pair
     * that replaceUserSaveScheduleSynch wrote.
     */
    public void deleteUserScheduleSaveSynch(UserSchedule userSchedule) throws IOException {
        database.delete("user_schedules_save_synch", "user_id=? AND session_id=?", new String[]{userSchedule.userId, userSchedule.sessionId});
    }

    /**
     * Matches on getUserScheduleId(), the same value replaceUserRatingScheduleSynch stored.
     */
    public void deleteUserScheduleRatingSynch(UserSchedule userSchedule) throws IOException {
        database.delete("user_schedules_rating_synch", "user_schedule_id=?", new String[]{userSchedule.getUserScheduleId()});
    }

    /**
     * noteType is stored as its toString() text. The row is keyed by getUserUniqueId(), which
     * deleteUserNote and the sync queue also use.
     */
    public long replaceUserNote(UserNote userNote) throws IOException {
        ContentValues values = new ContentValues();

        values.put("user_unique_id", userNote.getUserUniqueId());
        values.put("user_id", Integer.valueOf(userNote.userId));
        values.put("conf_id", Integer.valueOf(userNote.confId));
        values.put("note_type", userNote.noteType.toString());
        values.put("s_id", Integer.valueOf(userNote.sId));
        values.put("content", userNote.content);
        values.put("create_time", userNote.createTime);
        values.put("modify_time", userNote.modifyTime);
        values.put("user_notes_import_hashcode", userNote.getImportHashCode());

        return database.replace("user_note", null, values);
    }

    /**
     * Like the schedule batch above, per-row results are ignored and an empty list does nothing.
     */
    public void replaceUserNote(ArrayList<UserNote> userNotes) throws IOException {
        for(UserNote userNote: userNotes) {
            replaceUserNote(userNote);
        }
    }

    /**
     * Despite the name, this only deletes notes belonging to the current account.
     */
    public void deleteAllUserNote() throws IOException {
        database.delete("user_note", "user_id=?", new String[]{Integer.toString(AccountUtils.getCurrentAccountId().intValue())});
    }

    /**
     * Deletes only from user_note. Any queue entry for the same id stays until deleteUserNoteSynch
     * removes it.
     */
    public void deleteUserNote(ArrayList<UserNote> userNotes) throws IOException {
        for(UserNote userNote: userNotes) {
            database.delete("user_note", "user_unique_id=?", new String[]{userNote.getUserUniqueId()});
        }
    }

    /**
     * add_remove holds the text of mAddOrRemove. The two queries below select on the SAVE and
     * DELETE texts.
     */
    public long replaceUserNoteSynch(UserNote userNote) throws IOException {
        ContentValues values = new ContentValues();

        values.put("user_unique_id", userNote.userUniqueId);
        values.put("add_remove", userNote.mAddOrRemove.toString());

        return database.replace("user_note_synch", null, values);
    }

    /**
     * The LEFT JOIN supplies each queued SAVE entry with its note content. Entries with no
     * matching user_note row still appear, with null note columns.
     */
    public ArrayList<UserNote> queryUserNoteSaveSynch() throws IOException {
        ArrayList<UserNote> userNotes = new ArrayList<UserNote>();
        Cursor cursor = database.query("user_note_synch LEFT JOIN user_note ON user_note_synch.user_unique_id = user_note.user_unique_id ", UserNote.UserNoteQueryWithSync.PROJECTION,
                "add_remove=?", new String[]{UserNote.AddOrRemove.SAVE.toString()}, null, null, null);
        if(cursor != null && cursor.getCount() > 0){
            while(cursor.moveToNext()) {
                UserNote userNote = UserNote.fromSyncUser(cursor);
                userNotes.add(userNote);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return  userNotes;
    }

    /**
     * Reads the queue table without the join, so ids of queued deletions are returned even when no
     * user_note row matches them any more.
     */
    public ArrayList<String> queryUserNoteDeleteSynch() throws IOException {
        ArrayList<String> userNotesDelete = new ArrayList<String>();
        Cursor cursor = database.query("user_note_synch", UserNote.UserNoteSyncQuery.PROJECTION,
                "add_remove=?", new String[]{UserNote.AddOrRemove.DELETE.toString()}, null, null, null);
        if(cursor != null && cursor.getCount() > 0){
            while(cursor.moveToNext()) {
                UserNote userNote = UserNote.fromSyncUserSimple(cursor);
                userNotesDelete.add(userNote.userUniqueId);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return userNotesDelete;
    }

    /**
     * Matches by id alone, so SAVE and DELETE entries for the same id are both removed.
     */
    public void deleteUserNoteSynch(ArrayList<String> user_unique_ids) throws IOException {
        for(String s: user_unique_ids) {
            database.delete("user_note_synch", "user_unique_id=?", new String[]{s});
        }
    }

    /**
     * Not scoped to an account. If several rows share the conf_id, the loop keeps the name from
     * the last row. Returns an empty string when none match.
     */
    public String getConfName(String conf_id) throws IOException {
        String confName = "";
        final Cursor cursor = database.query("conf_basics", new String[]{ "name" }, "conf_id=?", new String[]{conf_id}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while(cursor.moveToNext()) {
                confName = cursor.getString(cursor.getColumnIndex("name"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return confName;
    }

    /**
     * Changes the status on the passed object itself, then writes the whole message back.
     */
    public void setPushMessageRead(PushMessage pushMessage) throws IOException {
        pushMessage.newsStatus = PushMessage.NewsStatus.READ_HAVE;
        replacePushMessage(pushMessage);
    }

    public void setPushMessageReadNo(PushMessage pushMessage) throws IOException {
        pushMessage.newsStatus = PushMessage.NewsStatus.READ_NO;
        replacePushMessage(pushMessage);
    }

    /**
     * news_status is parsed from the NewsStatus text with Integer.valueOf, so that text must be
     * numeric, or a NumberFormatException is thrown before the write. user_id is always taken from
     * the current account, not from the message.
     */
    public long replacePushMessage(PushMessage pushMessage) throws IOException {
        ContentValues values = new ContentValues();
        values.put("unique_message_id", pushMessage.getUniqueMessageId());
        values.put("type", pushMessage.type);
        values.put("user_id", Integer.toString(AccountUtils.getCurrentAccountId().intValue()));
        values.put("msg_id", pushMessage.msgId);
        values.put("content", pushMessage.content);
        values.put("news_id", pushMessage.newsId);
        values.put("conf_id", pushMessage.confId);
        values.put("conf_name", pushMessage.confName);
        values.put("news_title", pushMessage.newsTitle);
        values.put("news_status", Integer.valueOf(pushMessage.newsStatus.toString()));

        return database.replace("push_message", null, values);
    }

    /**
     * Returns 0 without touching the database when nobody is logged in. Otherwise it returns the
     * number of rows updated, which is 0 when the id does not belong to the current account.
     */
    public long updateMessageHaveRead(String id) throws IOException {
        if(!AccountUtils.isLoggedIn()) {
            return 0;
        } else {
            ContentValues values = new ContentValues();
            values.put("news_status", PushMessage.NewsStatus.READ_HAVE.toString());

            return database.update("push_message", values, "unique_message_id=? AND user_id=?", new String[]{id, Integer.toString(AccountUtils.getCurrentAccountId().intValue())});
        }
    }

    /**
     * Returns true when at least one READ_NO message exists for the current account, and false
     * when logged out or when none exist.
     */
    public boolean havePushMessageRead() throws IOException {
        if(!AccountUtils.isLoggedIn()) {
            return false;
        } else {
            final Cursor cursor = database.query("push_message", PushMessage.PushMessageQuery.PROJECTION,
                    "news_status=? AND user_id=?", new String[]{PushMessage.NewsStatus.READ_NO.toString(), Integer.toString(AccountUtils.getCurrentAccountId().intValue())}, null, null, null);
            // Only the row count is needed, so the cursor is closed without reading any row.
            final boolean haveUnread = !(cursor == null || cursor.getCount() <= 0);
            if (cursor != null) {
                cursor.close();
            }
            return haveUnread;
        }
    }

    /**
     * Only READ_NO messages for the current account are returned. An empty list means none are
     * unread.
     */
    public ArrayList<PushMessage> getPushMessages() throws IOException {
        final ArrayList<PushMessage> pushMessages = new ArrayList<PushMessage>();
        final Cursor cursor = database.query("push_message", PushMessage.PushMessageQuery.PROJECTION, "news_status=? AND user_id=?"
                , new String[]{PushMessage.NewsStatus.READ_NO.toString(), Integer.toString(AccountUtils.getCurrentAccountId().intValue())}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PushMessage pushMessage = PushMessage.from(cursor);
                pushMessages.add(pushMessage);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return pushMessages;
    }

    /**
     * Each id that starts with the NEWS type text is replaced by that text alone. For example, two
     * unread news messages give two identical NEWS entries, while other ids pass through
     * unchanged.
     */
    public ArrayList<String> getPushMessageIds() throws IOException {
        final ArrayList<String> pushMessageIds = new ArrayList<String>();
        final Cursor cursor = database.query("push_message", PushMessage.PushMessageQuery.PROJECTION, "news_status=? AND user_id=?"
                , new String[]{PushMessage.NewsStatus.READ_NO.toString(), Integer.toString(AccountUtils.getCurrentAccountId().intValue())}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("unique_message_id"));
                if(id.startsWith(PushMessage.PushMessageType.NEWS.toString())) {
                    id = PushMessage.PushMessageType.NEWS.toString();
                }
                pushMessageIds.add(id);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return pushMessageIds;
    }

    /**
     * Unlike getPushMessageIds, this keeps the full unique ids and limits the results to the NEWS
     * type.
     */
    public ArrayList<String> getNewsPushMessageIds() throws IOException {
        final ArrayList<String> pushMessageIds = new ArrayList<String>();
        final Cursor cursor = database.query("push_message", PushMessage.PushMessageQuery.PROJECTION, "news_status=? AND user_id=? AND type=?"
                , new String[]{PushMessage.NewsStatus.READ_NO.toString(), Integer.toString(AccountUtils.getCurrentAccountId().intValue()), PushMessage.PushMessageType.NEWS.toString()}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                final String id = cursor.getString(cursor.getColumnIndex("unique_message_id"));
                pushMessageIds.add(id);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return pushMessageIds;
    }

    /**
     * Clears every listed table for all accounts. Nothing here opens a transaction, so a failure
     * partway leaves the earlier tables already emptied unless the caller wrapped the call in one.
     */
    public void deleteAllDatas() throws IOException {
        database.delete("conf_basics", null, null);
        database.delete("conf_details", null, null);
        database.delete("conf_sessions", null, null);
        database.delete("conf_speakers_sessions", null, null);
        database.delete("conf_companies", null, null);
        database.delete("conf_members", null, null);
        database.delete("conf_maps", null, null);
        database.delete("conf_customs", null, null);
        database.delete("user_schedules", null, null);
        database.delete("user_schedules_save_synch", null, null);
        database.delete("user_schedules_rating_synch", null, null);
        database.delete("user_note", null, null);
        database.delete("user_note_synch", null, null);
        database.delete("conf_images", null, null);
        database.delete("conf_menu_tabs", null, null);
        database.delete("conf_menus", null, null);
        database.delete("push_message", null, null);
    }

    /**
     * Removes only conference-scoped tables. User schedules, notes, sync queues and push messages
     * are not touched. To drop a conference's schedules as well, call deleteUserSchedule first,
     * while conf_sessions still lists its sessions.
     */
    public void deleteDatasByConf(String confId) throws IOException {
        database.delete("conf_basics", "conf_id = ? ", new String[]{confId});
        database.delete("conf_details", "conf_id = ? ", new String[]{confId});
        database.delete("conf_sessions", "conf_id = ? ", new String[]{confId});
        database.delete("conf_speakers_sessions", "conf_id = ? ", new String[]{confId});
        database.delete("conf_companies", "conf_id = ? ", new String[]{confId});
        database.delete("conf_members", "conf_id = ? ", new String[]{confId});
        database.delete("conf_maps", "conf_id = ? ", new String[]{confId});
        database.delete("conf_customs", "conf_id = ? ", new String[]{confId});
        database.delete("conf_images", "conf_id = ? ", new String[]{confId});
        database.delete("conf_menu_tabs", "conf_id = ? ", new String[]{confId});
        database.delete("conf_menus", "conf_id = ? ", new String[]{confId});
    }
}
