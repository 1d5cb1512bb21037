/*
 * Exposes the conference app's SQLite tables through Android's ContentProvider interface, with
 * each table reached by URIs under a single authority. Every entry point first turns the URI into
 * an integer code with the static UriMatcher. Reads pass that code to buildExpandedSelection,
 * which adds joins, grouping and filters taken from the URI; updates and deletes use
 * buildSimpleSelection, which names one table and at most an id filter. Inserts write with SQLite
 * REPLACE and return an item URI built from the row's id column. Each write notifies observers of
 * the URI it touched, and query registers its cursor on the queried URI so observers of it can
 * reload. applyBatch runs a list of operations inside one transaction on the shared database
 * helper.
 */
package com.lordavan.android.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lordavan.android.provider.ConfPlusContract.ConfBasics;
import com.lordavan.android.provider.ConfPlusContract.ConfCompanies;
import com.lordavan.android.provider.ConfPlusContract.ConfCustoms;
import com.lordavan.android.provider.ConfPlusContract.ConfDetails;
import com.lordavan.android.provider.ConfPlusContract.ConfImages;
import com.lordavan.android.provider.ConfPlusContract.ConfMaps;
import com.lordavan.android.provider.ConfPlusContract.ConfMembers;
import com.lordavan.android.provider.ConfPlusContract.ConfMenuTabs;
import com.lordavan.android.provider.ConfPlusContract.ConfMenus;
import com.lordavan.android.provider.ConfPlusContract.ConfSessions;
import com.lordavan.android.provider.ConfPlusContract.SpeakersSessions;
import com.lordavan.android.provider.ConfPlusContract.UserNotes;
import com.lordavan.android.provider.ConfPlusContract.UserSchedules;
import com.lordavan.android.utils.LogUtils;
import com.lordavan.android.utils.SelectionBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import static com.lordavan.android.utils.LogUtils.LOGV;

public class ConfPlusProvider extends ContentProvider {
    /**
     * Log tag used by every LOGV call here; query checks Log.isLoggable with it before building
     * its verbose message.
     */
    private static final String TAG = LogUtils.makeLogTag(ConfPlusProvider.class);
    /**
     * Created in onCreate and replaced by deleteDatabase, so callers must fetch the database from
     * it on each call rather than caching a SQLiteDatabase across a base-URI delete.
     */
    private ConfPlusDatabase mOpenHelper;

    /**
     * Built once per process and shared by all provider calls; the integer codes below are what it
     * returns, grouped by hundreds per table, and they only need to be distinct because they are
     * used solely as switch labels.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    // ConfBasic
    private static final int CONF_BASICS = 100;
    private static final int CONF_BASICS_ID = 101;
    /**
     * Query-only code: buildSimpleSelection has no case for it, so update or delete on this URI
     * throws UnsupportedOperationException.
     */
    private static final int CONF_BASICS_WITH_LAUNCH_IMAGES = 102;

    // ConfDetail
    private static final int CONF_DETAILS = 200;
    private static final int CONF_DETAILS_ID = 201;

    // ConfSession
    private static final int CONF_SESSIONS = 301;
    private static final int CONF_SESSIONS_ID = 302;
    /**
     * Codes 303 to 306 describe grouped or joined reads and exist only in buildExpandedSelection;
     * update and delete on these URIs fall to the default branch and throw.
     */
    private static final int CONF_SESSIONS_GROUP_BY_SHOW_DATE = 303;
    private static final int CONF_SESSIONS_MY_SCHEDULE = 304;
    private static final int CONF_SESSIONS_WITH_SCHEDULE = 305;
    private static final int CONF_SESSIONS_MY_SCHEDULE_GROUP_BY_SHOW_DATE = 306;

    // ConfCompany
    private static final int CONF_COMPANIES = 401;
    private static final int CONF_COMPANIES_ID = 402;

    // ConfMember
    private static final int CONF_MEMBERS = 501;
    private static final int CONF_MEMBERS_ID = 502;

    // ConfMap
    private static final int CONF_MAPS = 601;
    private static final int CONF_MAPS_ID = 602;

    // ConfCustom
    private static final int CONF_CUSTOMS = 701;
    private static final int CONF_CUSTOMS_ID = 702;

    // UserSchedule
    private static final int USER_SCHEDULES = 801;
    private static final int USER_SCHEDULES_ID = 802;

    // ConfImage
    private static final int CONF_IMAGES = 901;
    private static final int CONF_IMAGES_ID = 902;

    // ConfMenuTab
    private static final int CONF_MENU_TABS = 1001;
    private static final int CONF_MENU_TABS_ID = 1002;

    // ConfMenu
    private static final int CONF_MENUS = 1101;
    private static final int CONF_MENUS_ID = 1102;
    /**
     * Query-only: it yields one row per tab with a menu count, so it has no meaning for update,
     * delete or insert.
     */
    private static final int CONF_MENUS_GROUP_BY_TAB_ID = 1103;

    // SpeakerSession
    private static final int CONF_SPEAKERS_SESSION = 1201;
    private static final int CONF_SPEAKERS_SESSION_ID = 1202;
    /**
     * Both joined speaker codes are read-only and are handled only in buildExpandedSelection.
     */
    private static final int CONF_SPEAKERS_SESSION_WITH_MEMBER = 1203;
    private static final int CONF_SPEAKERS_WITH_SESSION = 1204;

    // UserNote
    private static final int USER_NOTE = 1301;
    private static final int USER_NOTE_ID = 1302;
    /**
     * Read-only join of notes with conference basics; insert, update and delete reject this URI.
     */
    private static final int USER_NOTE_WITH_CONF_BASIC = 1303;

    /**
     * Build and returns a UriMatcher that catches all {@link Uri} variations supported by
     * this {@link ContentProvider}.
     */
    private static UriMatcher buildUriMatcher() {
        // The root node returns NO_MATCH, which is -1, for any URI not added below; that value
        // reaches the default branch of each switch and raises UnsupportedOperationException.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The authority is fixed here, so a URI with any other authority never matches, even if
        // its path does.
        final String authority = "com.lordavan.android.chinese";

        matcher.addURI(authority, "conf_basics", CONF_BASICS);
        matcher.addURI(authority, "conf_basics/conf_images/user_id/*", CONF_BASICS_WITH_LAUNCH_IMAGES);
        matcher.addURI(authority, "conf_basics/*", CONF_BASICS_ID);

        matcher.addURI(authority, "conf_details", CONF_DETAILS);
        matcher.addURI(authority, "conf_details/*", CONF_DETAILS_ID);

        matcher.addURI(authority, "conf_sessions", CONF_SESSIONS);
        matcher.addURI(authority, "conf_sessions/with_schedule/conf_id/*/user_id/*", CONF_SESSIONS_WITH_SCHEDULE);
        matcher.addURI(authority, "conf_sessions/conf_id/*/user_id/*", CONF_SESSIONS_MY_SCHEDULE);
        matcher.addURI(authority, "conf_sessions/show_date", CONF_SESSIONS_GROUP_BY_SHOW_DATE);
        matcher.addURI(authority, "conf_sessions/show_date/conf_id/*/user_id/*", CONF_SESSIONS_MY_SCHEDULE_GROUP_BY_SHOW_DATE);
        matcher.addURI(authority, "conf_sessions/*", CONF_SESSIONS_ID);

        matcher.addURI(authority, "conf_companies", CONF_COMPANIES);
        matcher.addURI(authority, "conf_companies/*", CONF_COMPANIES_ID);

        matcher.addURI(authority, "conf_speakers_sessions", CONF_SPEAKERS_SESSION);
        // Two shapes under the same prefix: this one carries member, conference and user ids for a
        // speaker's sessions, the next carries conference and session ids for a session's
        // speakers.
        matcher.addURI(authority, "conf_speakers_sessions/with_session/with_schedule/member_id/*/conf_id/*/user_id/*", CONF_SPEAKERS_SESSION_WITH_MEMBER);
        matcher.addURI(authority, "conf_speakers_sessions/with_session/conf_id/*/session_id/*", CONF_SPEAKERS_WITH_SESSION);
        matcher.addURI(authority, "conf_speakers_sessions/*", CONF_SPEAKERS_SESSION_ID);

        matcher.addURI(authority, "conf_members", CONF_MEMBERS);
        matcher.addURI(authority, "conf_members/*", CONF_MEMBERS_ID);

        matcher.addURI(authority, "conf_maps", CONF_MAPS);
        matcher.addURI(authority, "conf_maps/*", CONF_MAPS_ID);

        matcher.addURI(authority, "conf_customs", CONF_CUSTOMS);
        matcher.addURI(authority, "conf_customs/*", CONF_CUSTOMS_ID);

        matcher.addURI(authority, "user_schedules", USER_SCHEDULES);
        matcher.addURI(authority, "user_schedules/*", USER_SCHEDULES_ID);

        matcher.addURI(authority, "user_note", USER_NOTE);
        matcher.addURI(authority, "user_note/conf_basics/user_id/*", USER_NOTE_WITH_CONF_BASIC);
        matcher.addURI(authority, "user_note/*", USER_NOTE_ID);

        matcher.addURI(authority, "conf_images", CONF_IMAGES);
        matcher.addURI(authority, "conf_images/*", CONF_IMAGES_ID);

        matcher.addURI(authority, "conf_menu_tabs", CONF_MENU_TABS);
        matcher.addURI(authority, "conf_menu_tabs/*", CONF_MENU_TABS_ID);

        matcher.addURI(authority, "conf_menus", CONF_MENUS);
        matcher.addURI(authority, "conf_menus/tab_id", CONF_MENUS_GROUP_BY_TAB_ID);
        matcher.addURI(authority, "conf_menus/*", CONF_MENUS_ID);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper and returns true, so startup does no disk work; the database
        // is opened lazily by the first getReadableDatabase or getWritableDatabase call.
        mOpenHelper = new ConfPlusDatabase(getContext());
        return true;
    }

    /**
     * Closes the current helper before removing the database so no open handle points at the
     * deleted file, then installs a fresh helper that will recreate the database on next access.
     */
    private void deleteDatabase() {
        mOpenHelper.close();
        Context context = getContext();
        ConfPlusDatabase.deleteDatabase(context);
        mOpenHelper = new ConfPlusDatabase(getContext());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The code is matched here and passed into buildExpandedSelection so the URI is not
        // matched twice.
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final int match = sUriMatcher.match(uri);
        // The isLoggable guard skips the string concatenation and array formatting when verbose
        // logging for this tag is off.
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            LOGV(TAG, "uri=" + uri + " match=" + match + " proj=" + Arrays.toString(projection) +
                    " selection=" + selection + " args=" + Arrays.toString(selectionArgs)
                    + ")");
        }
        // URI-derived tables, joins and filters come first; the caller's selection and arguments
        // are then added on top through where.
        SelectionBuilder builder = buildExpandedSelection(uri, match);
        // Any non-empty value turns on DISTINCT: appending ?distinct=1 or ?distinct=true gives a
        // distinct query, while a missing parameter or ?distinct= gives a normal one.
        boolean distinct = !TextUtils.isEmpty(uri.getQueryParameter("distinct"));
        // Passes null for the final argument, so no extra clause beyond the sort order is applied.
        Cursor cursor = builder.where(selection, selectionArgs).query(db, distinct, projection, sortOrder, null);
        Context context = getContext();
        // getContext can be null while the provider is not attached, in which case the cursor is
        // returned without a notification URI and will not reload on changes.
        if (null != context) {
            // Registers the exact queried URI, so a later notifyChange from insert, update or
            // delete on this URI or a related one under ContentResolver's rules makes the cursor
            // report it is stale.
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Maps each code to a dir MIME type for collection URIs and an item type for single-id
        // URIs; joined URIs report the type of the rows they mainly yield, so the
        // speaker-with-member join reports sessions and the session-with-speakers join reports
        // members.
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case CONF_BASICS:
                return "vnd.android.cursor.dir/vnd.confplus.conf_basic";
            case CONF_BASICS_ID:
                return "vnd.android.cursor.item/vnd.confplus.conf_basic";
            case CONF_BASICS_WITH_LAUNCH_IMAGES:
                return "vnd.android.cursor.dir/vnd.confplus.conf_basic";
            case CONF_DETAILS:
                return "vnd.android.cursor.dir/vnd.confplus.conf_detail";
            case CONF_DETAILS_ID:
                return "vnd.android.cursor.item/vnd.confplus.conf_detail";
            case CONF_SESSIONS:
                return "vnd.android.cursor.dir/vnd.confplus.conf_session";
            case CONF_SESSIONS_ID:
                return "vnd.android.cursor.item/vnd.confplus.conf_session";
            case CONF_SESSIONS_WITH_SCHEDULE:
                return "vnd.android.cursor.dir/vnd.confplus.conf_session";
            case CONF_SESSIONS_MY_SCHEDULE:
                return "vnd.android.cursor.dir/vnd.confplus.conf_session";
            case CONF_SESSIONS_GROUP_BY_SHOW_DATE:
                return "vnd.android.cursor.dir/vnd.confplus.conf_session";
            case CONF_SESSIONS_MY_SCHEDULE_GROUP_BY_SHOW_DATE:
                return "vnd.android.cursor.dir/vnd.confplus.conf_session";
            case CONF_COMPANIES:
                return "vnd.android.cursor.dir/vnd.confplus.conf_company";
            case CONF_COMPANIES_ID:
                return "vnd.android.cursor.item/vnd.confplus.conf_company";
            case CONF_MEMBERS:
                return "vnd.android.cursor.dir/vnd.confplus.conf_member";
            case CONF_MEMBERS_ID:
                return "vnd.android.cursor.item/vnd.confplus.conf_member";
            case CONF_MAPS:
                return "vnd.android.cursor.dir/vnd.confplus.conf_map";
            case CONF_MAPS_ID:
                return "vnd.android.cursor.item/vnd.confplus.conf_map";
            case CONF_CUSTOMS:
                return "vnd.android.cursor.dir/vnd.confplus.conf_custom";
            case CONF_CUSTOMS_ID:
                return "vnd.android.cursor.item/vnd.confplus.conf_custom";
            case USER_SCHEDULES:
                return "vnd.android.cursor.dir/vnd.confplus.user_schedule";
            case USER_SCHEDULES_ID:
                return "vnd.android.cursor.item/vnd.confplus.user_schedule";
            case CONF_IMAGES:
                return "vnd.android.cursor.dir/vnd.confplus.conf_image";
            case CONF_IMAGES_ID:
                return "vnd.android.cursor.item/vnd.confplus.conf_image";
            case CONF_MENU_TABS:
                return "vnd.android.cursor.dir/vnd.confplus.conf_menu_tab";
            case CONF_MENU_TABS_ID:
                return "vnd.android.cursor.item/vnd.confplus.conf_menu_tab";
            case CONF_MENUS:
                return "vnd.android.cursor.dir/vnd.confplus.conf_menu";
            case CONF_MENUS_ID:
                return "vnd.android.cursor.item/vnd.confplus.conf_menu";
            case CONF_SPEAKERS_SESSION:
                return "vnd.android.cursor.dir/vnd.confplus.conf_speakers_sessions";
            case CONF_SPEAKERS_SESSION_ID:
                return "vnd.android.cursor.item/vnd.confplus.conf_speakers_sessions";
            case CONF_SPEAKERS_SESSION_WITH_MEMBER:
                return "vnd.android.cursor.dir/vnd.confplus.conf_session";
            case CONF_SPEAKERS_WITH_SESSION:
                return "vnd.android.cursor.dir/vnd.confplus.conf_member";
            case USER_NOTE:
                return "vnd.android.cursor.dir/vnd.confplus.user_note";
            case USER_NOTE_ID:
                return "vnd.android.cursor.item/vnd.confplus.user_note";
            case USER_NOTE_WITH_CONF_BASIC:
                return "vnd.android.cursor.dir/vnd.confplus.user_note";
            // Unmatched URIs, including the base URI that delete accepts, throw here rather than
            // returning null.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Logs values.toString before any matching, so a null ContentValues throws
        // NullPointerException here regardless of the URI.
        LOGV(TAG, "insert(uri=" + uri + ", values=" + values.toString());
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        Uri retUri;
        // Only collection codes accept inserts; an item, grouped or joined URI reaches the default
        // branch and throws.
        switch (match) {
            case CONF_BASICS: {
                // REPLACE deletes any existing row that clashes on a unique key before inserting,
                // so inserting the same conf_id twice updates the row instead of failing; the row
                // id it returns is not used.
                db.replace("conf_basics", null, values);
                notifyChange(uri);
                // The returned URI is built from the id column in the values, not from the
                // inserted row; if conf_id is absent, getAsString returns null and that null is
                // what the builder receives.
                retUri = ConfBasics.buildConfBasicUri(values.getAsString("conf_id"));
                break;
            }
            case CONF_DETAILS: {
                db.replace("conf_details", null, values);
                notifyChange(uri);
                retUri = ConfDetails.buildConfDetailUri(values.getAsString("conf_id"));
                break;
            }
            case CONF_SESSIONS: {
                db.replace("conf_sessions", null, values);
                notifyChange(uri);
                // Sessions are keyed in the returned URI by session_id, matching the session_id
                // filter that buildSimpleSelection applies for CONF_SESSIONS_ID.
                retUri = ConfSessions.buildConfSessionUri(values.getAsString("session_id"));
                break;
            }
            case CONF_COMPANIES: {
                db.replace("conf_companies", null, values);
                notifyChange(uri);
                retUri = ConfCompanies.buildConfCompanyUri(values.getAsString("company_id"));
                break;
            }
            case CONF_MEMBERS: {
                db.replace("conf_members", null, values);
                notifyChange(uri);
                retUri = ConfMembers.buildConfMemberUri(values.getAsString("member_id"));
                break;
            }
            case CONF_MAPS: {
                db.replace("conf_maps", null, values);
                notifyChange(uri);
                retUri = ConfMaps.buildConfMapUri(values.getAsString("map_id"));
                break;
            }
            case CONF_CUSTOMS: {
                db.replace("conf_customs", null, values);
                notifyChange(uri);
                retUri = ConfCustoms.buildConfCustomUri(values.getAsString("custom_id"));
                break;
            }
            case USER_SCHEDULES: {
                db.replace("user_schedules", null, values);
                notifyChange(uri);
                retUri = UserSchedules.buildUserScheduleUri(values.getAsString("user_schedule_id"));
                break;
            }
            case CONF_IMAGES: {
                db.replace("conf_images", null, values);
                notifyChange(uri);
                retUri = ConfImages.buildConfImageUri(values.getAsString("image_id"));
                break;
            }
            case CONF_MENU_TABS: {
                db.replace("conf_menu_tabs", null, values);
                notifyChange(uri);
                retUri = ConfMenuTabs.buildConfMenuTabUri(values.getAsString("tab_id"));
                break;
            }
            case CONF_MENUS: {
                db.replace("conf_menus", null, values);
                notifyChange(uri);
                retUri = ConfMenus.buildConfMenuUri(values.getAsString("menu_id"));
                break;
            }
            case CONF_SPEAKERS_SESSION: {
                db.replace("conf_speakers_sessions", null, values);
                notifyChange(uri);
                // The speaker-session item URI uses speaker_session_id, the same column
                // buildSimpleSelection filters on for CONF_SPEAKERS_SESSION_ID.
                retUri = SpeakersSessions.buildSpeakersSessionUri(values.getAsString("speaker_session_id"));
                break;
            }
            case USER_NOTE: {
                db.replace("user_note", null, values);
                notifyChange(uri);
                // The returned URI is built by UserSchedules from the note's user_unique_id
                // column.
                retUri = UserSchedules.buildUserScheduleUri(values.getAsString("user_unique_id"));
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown insert uri: " + uri);
            }
        }
        return retUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LOGV(TAG, "delete(uri=" + uri);
        int retVal;
        // Compared with equals before matching because the base URI is not registered in
        // sUriMatcher and would otherwise throw in buildSimpleSelection.
        if (ConfPlusContract.BASE_CONTENT_URI.equals(uri)) {
            // Deleting the base URI drops the whole database
            deleteDatabase();
            notifyChange(uri);
            // Reports one affected row for a whole-database wipe, whatever the number of rows
            // actually removed.
            retVal = 1;
        } else {
            final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            final SelectionBuilder builder = buildSimpleSelection(uri);
            // The URI's table and optional id filter are combined with the caller's selection; a
            // collection URI with a null selection therefore deletes every row of that table.
            retVal = builder.where(selection, selectionArgs).delete(db);
            // Observers are notified even when no row matched and retVal is 0.
            notifyChange(uri);
        }
        return retVal;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        LOGV(TAG, "update(uri=" + uri + ", values=" + values.toString());
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Only simple URIs are accepted; joined or grouped URIs throw, since an update needs one
        // target table.
        final SelectionBuilder builder = buildSimpleSelection(uri);
        // Returns the number of rows SQLite reports as changed; as with delete, a collection URI
        // with no selection updates every row of the table.
        int retVal = builder.where(selection, selectionArgs).update(db, values);
        notifyChange(uri);
        return retVal;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // insert, update and delete each fetch the writable database from the same helper, so the
        // operations applied below run inside this transaction.
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            // Each operation receives the results gathered so far and its own index, which lets a
            // later operation use back-references to values produced by earlier ones.
            for (int i = 0; i < numOperations; i++) {
                // If any operation throws, setTransactionSuccessful is skipped and endTransaction
                // in the finally block rolls back every write of the batch.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Build a simple {@link SelectionBuilder} to match the requested {@link Uri}. This is
     * usually enough to support {@link #insert}, {@link #update}, and {@link #delete}
     * operations.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        // Builds the single-table selection used by update and delete; unlike
        // buildExpandedSelection it matches the URI itself and has no case for joined, grouped or
        // user-filtered URIs.
        final SelectionBuilder builder = new SelectionBuilder();
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case CONF_BASICS: {
                return builder.table("conf_basics");
            }
            case CONF_BASICS_ID: {
                // The id is read from the URI by the contract helper and bound as a ? argument
                // rather than pasted into the SQL text.
                final String confId = ConfBasics.getConfId(uri);
                return builder.table("conf_basics")
                        .where("conf_id=?", confId);
            }
            case CONF_DETAILS: {
                return builder.table("conf_details");
            }
            case CONF_DETAILS_ID: {
                final String confId = ConfDetails.getConfId(uri);
                return builder.table("conf_details")
                        .where("conf_id=?", confId);
            }
            case CONF_SESSIONS: {
                return builder.table("conf_sessions");
            }
            case CONF_SESSIONS_ID: {
                final String sessionId = ConfSessions.getConfSessionId(uri);
                return builder.table("conf_sessions")
                        .where("session_id=?", sessionId);
            }
            case CONF_COMPANIES: {
                return builder.table("conf_companies");
            }
            case CONF_COMPANIES_ID: {
                final String companyId = ConfCompanies.getConfCompanyId(uri);
                return builder.table("conf_companies")
                        .where("company_id=?", companyId);
            }
            case CONF_MEMBERS: {
                return builder.table("conf_members");
            }
            case CONF_MEMBERS_ID: {
                final String memberId = ConfMembers.getConfMemberId(uri);
                return builder.table("conf_members")
                        .where("member_id=?", memberId);
            }
            case CONF_MAPS: {
                return builder.table("conf_maps");
            }
            case CONF_MAPS_ID: {
                final String confMapId = ConfMaps.getConfMapId(uri);
                return builder.table("conf_maps")
                        .where("map_id=?", confMapId);
            }
            case CONF_CUSTOMS: {
                return builder.table("conf_customs");
            }
            case CONF_CUSTOMS_ID: {
                final String customListId = ConfCustoms.getConfCustomId(uri);
                return builder.table("conf_customs")
                        .where("custom_id=?", customListId);
            }
            case USER_SCHEDULES: {
                return builder.table("user_schedules");
            }
            case USER_SCHEDULES_ID: {
                final String userScheduleId = UserSchedules.getUserScheduleId(uri);
                return builder.table("user_schedules")
                        .where("user_schedule_id=?", userScheduleId);
            }
            case CONF_IMAGES: {
                return builder.table("conf_images");
            }
            case CONF_IMAGES_ID: {
                final String imageId = ConfImages.getConfImageId(uri);
                return builder.table("conf_images")
                        .where("image_id=?", imageId);
            }
            case CONF_MENU_TABS: {
                return builder.table("conf_menu_tabs");
            }
            case CONF_MENU_TABS_ID: {
                final String tabId = ConfMenuTabs.getConfMenuTabId(uri);
                return builder.table("conf_menu_tabs")
                        .where("tab_id=?", tabId);
            }
            case CONF_MENUS: {
                return builder.table("conf_menus");
            }
            case CONF_MENUS_ID: {
                final String menuId = ConfMenus.getConfMenuId(uri);
                return builder.table("conf_menus")
                        .where("menu_id=?", menuId);
            }
            case CONF_SPEAKERS_SESSION: {
                return builder.table("conf_speakers_sessions");
            }
            case CONF_SPEAKERS_SESSION_ID: {
                final String speakersSessionId = SpeakersSessions.getSpeakersSessionId(uri);
                return builder.table("conf_speakers_sessions")
                        .where("speaker_session_id=?", speakersSessionId);
            }
            case USER_NOTE: {
                return builder.table("user_note");
            }
            case USER_NOTE_ID: {
                final String noteId = UserNotes.getUserNoteId(uri);
                return builder.table("user_note")
                        .where("user_unique_id=?", noteId);
            }
            default: {
                // The match code is included in the message so a URI that matched a query-only
                // pattern can be told apart from one that matched nothing, which shows -1.
                throw new UnsupportedOperationException("Unknown uri for " + match + ": " + uri);
            }
        }

    }

    /**
     * Build an advanced {@link SelectionBuilder} to match the requested
     * {@link Uri}. This is usually only used by {@link #query}, since it
     * performs table joins useful for {@link Cursor} data.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        // Builds the selection for query only, covering the simple table and id cases plus joined
        // and grouped views; the caller has already matched the URI and passes the code in.
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case CONF_BASICS: {
                return builder.table("conf_basics");
            }
            case CONF_BASICS_ID: {
                final String confId = ConfBasics.getConfId(uri);
                return builder.table("conf_basics")
                        .where("conf_id=?", confId);
            }
            case CONF_BASICS_WITH_LAUNCH_IMAGES: {
                // For conf_basics/conf_images/user_id/{id} the path segments are conf_basics,
                // conf_images, user_id and the id, so index 3 is the user id.
                final String userId = uri.getPathSegments().get(3);
                // The type=0 test sits in the ON clause so a conference with no such image still
                // yields a row with null image columns; the bare _id and conf_id exist in both
                // tables and are mapped to conf_basics, and grouping on conf_basics._id collapses
                // several matching images into one row per conference.
                return builder
                        .table("conf_basics LEFT JOIN conf_images ON conf_basics.conf_id = conf_images.conf_id AND conf_images.type=0")
                        .mapToTable("_id", "conf_basics")
                        .mapToTable("conf_id", "conf_basics")
                        .where(Qualified.CONF_BASIC_USER_ID + "=?", userId)
                        .groupBy("conf_basics._id");
            }
            case CONF_DETAILS: {
                return builder.table("conf_details");
            }
            case CONF_DETAILS_ID: {
                final String confId = ConfDetails.getConfId(uri);
                return builder.table("conf_details")
                        .where("conf_id=?", confId);
            }
            case CONF_SESSIONS: {
                return builder.table("conf_sessions");
            }
            case CONF_SESSIONS_ID: {
                final String sessionId = ConfSessions.getConfSessionId(uri);
                return builder.table("conf_sessions")
                        .where("session_id=?", sessionId);
            }
            // Groups all sessions by show date, giving one row per date, for example three rows
            // when the sessions fall on three days.
            case CONF_SESSIONS_GROUP_BY_SHOW_DATE: {
                return builder.table("conf_sessions")
                        .groupBy(Qualified.SESSIONS_SHOW_DATE);
            }
            case CONF_SESSIONS_MY_SCHEDULE: {
                // Both ids come from the contract helpers parsing
                // conf_sessions/conf_id/{conf}/user_id/{user}.
                final String confId = ConfSessions.getConfId(uri);
                final String userId = ConfSessions.getUserId(uri);
                // The user and attend=1 tests sit in the ON clause, so a schedule row for another
                // user or not attended gets null session columns; the WHERE on
                // conf_sessions.conf_id then drops those nulls, leaving only attended sessions of
                // this user in this conference.
                return builder
                        .table("user_schedules LEFT JOIN conf_sessions ON user_schedules.session_id = conf_sessions.session_id AND user_schedules.user_id=? AND user_schedules.attend = 1", userId)
                        .mapToTable("_id", "conf_sessions")
                        .mapToTable("conf_id", "conf_sessions")
                        .mapToTable("session_id", "conf_sessions")
                        .where(Qualified.SESSIONS_CONF_ID + "=?", confId);
            }
            case CONF_SESSIONS_MY_SCHEDULE_GROUP_BY_SHOW_DATE: {
                // For conf_sessions/show_date/conf_id/{conf}/user_id/{user} the segments are
                // conf_sessions, show_date, conf_id, conf, user_id, user, so index 3 is the
                // conference and index 5 the user.
                final String confId = uri.getPathSegments().get(3);
                final String userId = uri.getPathSegments().get(5);
                // The same attended-schedule join as CONF_SESSIONS_MY_SCHEDULE, then grouped by
                // show date so each date with at least one attended session in the conference
                // yields one row; only _id is mapped to conf_sessions here.
                return builder
                        .table("user_schedules LEFT JOIN conf_sessions ON user_schedules.session_id = conf_sessions.session_id AND user_schedules.user_id=? AND user_schedules.attend = 1", userId)
                        .mapToTable("_id", "conf_sessions")
                        .where(Qualified.SESSIONS_CONF_ID + "=?", confId)
                        .groupBy(Qualified.SESSIONS_SHOW_DATE);
            }
            case CONF_SESSIONS_WITH_SCHEDULE: {
                // Same layout as the show_date URI with with_schedule in the second segment: index
                // 3 is the conference id and index 5 the user id.
                final String confId = uri.getPathSegments().get(3);
                final String userId = uri.getPathSegments().get(5);
                // Starts from sessions so every session of the conference appears once per
                // matching schedule row; the user filter sits in ON, so a session this user has no
                // schedule row for still appears with null schedule columns.
                return builder
                        .table("conf_sessions LEFT JOIN user_schedules ON conf_sessions.session_id = user_schedules.session_id AND user_schedules.user_id=?", userId)
                        .mapToTable("_id", "conf_sessions")
                        .mapToTable("conf_id", "conf_sessions")
                        .mapToTable("session_id", "conf_sessions")
                        .where(Qualified.SESSIONS_CONF_ID + "=?", confId);
            }
            case CONF_COMPANIES: {
                return builder.table("conf_companies");
            }
            case CONF_COMPANIES_ID: {
                final String companyId = ConfCompanies.getConfCompanyId(uri);
                return builder.table("conf_companies")
                        .where("company_id=?", companyId);
            }
            case CONF_MEMBERS: {
                return builder.table("conf_members");
            }
            case CONF_MEMBERS_ID: {
                final String memberId = ConfMembers.getConfMemberId(uri);
                return builder.table("conf_members")
                        .where("member_id=?", memberId);
            }
            case CONF_MAPS: {
                return builder.table("conf_maps");
            }
            case CONF_MAPS_ID: {
                final String confMapId = ConfMaps.getConfMapId(uri);
                return builder.table("conf_maps")
                        .where("map_id=?", confMapId);
            }
            case CONF_CUSTOMS: {
                return builder.table("conf_customs");
            }
            case CONF_CUSTOMS_ID: {
                final String customListId = ConfCustoms.getConfCustomId(uri);
                return builder.table("conf_customs")
                        .where("custom_id=?", customListId);
            }
            case USER_SCHEDULES: {
                return builder.table("user_schedules");
            }
            case USER_SCHEDULES_ID: {
                final String userScheduleId = UserSchedules.getUserScheduleId(uri);
                return builder.table("user_schedules")
                        .where("user_schedule_id=?", userScheduleId);
            }
            case CONF_IMAGES: {
                return builder.table("conf_images");
            }
            case CONF_IMAGES_ID: {
                final String imageId = ConfImages.getConfImageId(uri);
                return builder.table("conf_images")
                        .where("image_id=?", imageId);
            }
            case CONF_MENU_TABS: {
                return builder.table("conf_menu_tabs");
            }
            case CONF_MENU_TABS_ID: {
                final String tabId = ConfMenuTabs.getConfMenuTabId(uri);
                return builder.table("conf_menu_tabs")
                        .where("tab_id=?", tabId);
            }
            case CONF_MENUS: {
                return builder.table("conf_menus");
            }
            case CONF_MENUS_ID: {
                final String menuId = ConfMenus.getConfMenuId(uri);
                return builder.table("conf_menus")
                        .where("menu_id=?", menuId);
            }
            case CONF_MENUS_GROUP_BY_TAB_ID: {
                // Requesting the column menu_interval_count is mapped to count(tab_id), and
                // grouping on conf_menus.tab_id gives one row per tab with its menu count, for
                // example 2 for a tab owning two menus.
                return builder.table("conf_menus")
                        .map("menu_interval_count", "count(tab_id)")
                        .groupBy(Qualified.MENU_TAB_ID);
            }
            case CONF_SPEAKERS_SESSION: {
                return builder.table("conf_speakers_sessions");
            }
            case CONF_SPEAKERS_SESSION_ID: {
                final String speakersSessionId = SpeakersSessions.getSpeakersSessionId(uri);
                return builder.table("conf_speakers_sessions")
                        .where("speaker_session_id=?", speakersSessionId);
            }
            case CONF_SPEAKERS_SESSION_WITH_MEMBER: {
                // The three ids come from the contract helpers parsing
                // conf_speakers_sessions/with_session/with_schedule/member_id/{m}/conf_id/{c}/user_id/{u}.
                final String confId = SpeakersSessions.getConfId(uri);
                final String memberId = SpeakersSessions.getMemberId(uri);
                final String userId = SpeakersSessions.getUserId(uri);
                // The subquery picks this member's speaker rows with their session data and is
                // aliased as conf_sessions, so the Qualified session columns and the mappings
                // below refer to it; memberId and userId are given in the order their ? marks
                // appear, then the WHERE keeps rows of this conference.
                return builder
                        .table("(select * from conf_speakers_sessions LEFT JOIN conf_sessions ON conf_speakers_sessions.session_id = conf_sessions.session_id where conf_speakers_sessions.member_id = ?) AS conf_sessions LEFT JOIN user_schedules ON conf_sessions.session_id = user_schedules.session_id AND user_schedules.user_id=?", memberId, userId)
                        .mapToTable("_id", "conf_sessions")
                        .mapToTable("conf_id", "conf_sessions")
                        .mapToTable("session_id", "conf_sessions")
                        .where(Qualified.SESSIONS_CONF_ID + "=?", confId);
            }
            case CONF_SPEAKERS_WITH_SESSION: {
                // For conf_speakers_sessions/with_session/conf_id/{conf}/session_id/{session},
                // index 3 is the conference id and index 5 the session id.
                final String confId = uri.getPathSegments().get(3);
                final String sessionId = uri.getPathSegments().get(5);
                // The session filter sits in the ON clause, so speaker rows of other sessions get
                // null member columns; the WHERE on conf_members.conf_id then removes them,
                // leaving the members who speak at this session in this conference.
                return builder
                        .table("conf_speakers_sessions LEFT JOIN conf_members ON conf_speakers_sessions.member_id = conf_members.member_id AND conf_speakers_sessions.session_id=?", sessionId)
                        .mapToTable("_id", "conf_members")
                        .mapToTable("member_id", "conf_members")
                        .mapToTable("conf_id", "conf_members")
                        .where(Qualified.MEMBER_CONF_ID + "=?", confId);
            }
            case USER_NOTE: {
                return builder.table("user_note");
            }
            case USER_NOTE_ID: {
                final String noteId = UserNotes.getUserNoteId(uri);
                return builder.table("user_note")
                        .where("user_unique_id=?", noteId);
            }
            case USER_NOTE_WITH_CONF_BASIC: {
                // For user_note/conf_basics/user_id/{id}, index 3 of the path segments is the user
                // id.
                final String userId = uri.getPathSegments().get(3);
                // Joins on both conf_id and user_id so a note picks up the basics row of the same
                // user's conference; notes without one keep null basics columns, and the shared
                // columns are mapped to user_note so they come from the note.
                return builder
                        .table("user_note LEFT JOIN conf_basics ON user_note.conf_id = conf_basics.conf_id AND user_note.user_id = conf_basics.user_id ")
                        .mapToTable("_id", "user_note")
                        .mapToTable("conf_id", "user_note")
                        .mapToTable("user_id", "user_note")
                        .where(Qualified.USER_NOTE_USER_ID + "=?", userId);
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri for " + match + ": " + uri);
            }
        }
    }

    /**
     * Passes a null observer so no registered observer is skipped; getContext is used without a
     * null check here, unlike in query.
     */
    private void notifyChange(Uri uri) {
        final Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
    }

    /**
     * Table-qualified column names for joined queries, where a bare name such as conf_id or
     * user_id would be ambiguous between the joined tables.
     */
    @SuppressWarnings("unused")
    private interface Qualified {
        String CONF_BASIC_USER_ID = "conf_basics.user_id";

        String SESSIONS_CONF_ID = "conf_sessions.conf_id";

        /**
         * Used as the grouping column for both show-date queries, giving one row per distinct
         * date.
         */
        String SESSIONS_SHOW_DATE = "conf_sessions.show_date";

        String MEMBER_CONF_ID = "conf_members.conf_id";

        String MENU_TAB_ID = "conf_menus.tab_id";

        String USER_NOTE_USER_ID = "user_note.user_id";
    }
}
