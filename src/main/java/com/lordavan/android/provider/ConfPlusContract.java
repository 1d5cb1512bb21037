/*
 * Defines the contract between the app's content provider and its callers: one authority, a base
 * content URI, the path segments under it, the column names of each table, and a public class per
 * table. Each table class combines its column names with BaseColumns and adds MIME types, default
 * sort orders and URI builders. Callers build a URI with a class's build method, and the matching
 * get method reads identifiers back out of it, so the two must agree on segment positions. Each
 * get method reads a fixed index from Uri.getPathSegments(), which leaves out the authority, so
 * for URIs built here index 0 is the table path.
 */
package com.lordavan.android.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class ConfPlusContract {
    /**
     * Holds the same string as CONTENT_AUTHORITY, but the two are separate constants, so changing
     * one does not change the other.
     */
    public static final String APPLICATIONID = "com.lordavan.android.chinese";
    /**
     * The content resolver routes a URI to a provider by this authority, so it must equal the
     * authority the provider is registered under, or no URI built here reaches it.
     */
    public static final String CONTENT_AUTHORITY = "com.lordavan.android.chinese";

    // 应用的内容提供体权限
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Key for a URI query parameter; this class defines only the name.
     */
    public static final String QUERY_PARAMETER_DISTINCT = "distinct";

    // path segements
    private static final String PATH_CONF_BASICS = "conf_basics";
    /**
     * Each table path is the first segment of its class's CONTENT_URI and the index 0 segment that
     * every get method skips over.
     */
    private static final String PATH_CONF_DETAILS = "conf_details";
    private static final String PATH_CONF_SESSIONS = "conf_sessions";
    private static final String PATH_CONF_COMPANIES = "conf_companies";
    private static final String PATH_CONF_MEMBERS = "conf_members";
    private static final String PATH_CONF_MAPS = "conf_maps";
    private static final String PATH_CONF_CUSTOMS = "conf_customs";
    private static final String PATH_USER_SCHEDULES = "user_schedules";
    private static final String PATH_CONF_IMAGES = "conf_images";
    private static final String PATH_CONF_MENUS = "conf_menus";
    private static final String PATH_CONF_MENU_TABS = "conf_menu_tabs";
    /**
     * The label segments conf_id, user_id, session_id and member_id are each appended right before
     * their value, so a value sits one index after its label.
     */
    private static final String PATH_CONF_ID = "conf_id";
    private static final String PATH_USER_ID = "user_id";
    private static final String PATH_SESSION_ID = "session_id";
    /**
     * Sub-path of the sessions URI, used as the base of CONTENT_SHOW_DATE_URI.
     */
    private static final String PATH_SHOW_DATE = "show_date";
    /**
     * Unlike the label segments, with_session and with_schedule take no value after them, yet they
     * still move every later segment one index along.
     */
    private static final String PATH_WITH_SESSION = "with_session";
    private static final String PATH_MEMBER_ID = "member_id";
    private static final String PATH_WITH_SCHEDULE = "with_schedule";
    /**
     * Serves both as the UserNotes table path and as the table prefix in UserNotes.DEFAULT_SORT.
     */
    private static final String PATH_USER_NOTE = "user_note";
    private static final String PATH_SPEAKERS_SESSIONS = "conf_speakers_sessions";
    private static final String PATH_TAB_ID = "tab_id";

    /**
     * Lists nine of the table paths; conf_menus, conf_menu_tabs, user_note and
     * conf_speakers_sessions are not in the array, so code that walks it does not reach those
     * four.
     */
    public static final String[] TOP_LEVEL_PATHS = {
            PATH_CONF_BASICS, PATH_CONF_DETAILS,
            PATH_CONF_SESSIONS,
            PATH_CONF_COMPANIES,
            PATH_CONF_MEMBERS,
            PATH_CONF_MAPS,
            PATH_CONF_CUSTOMS,
            PATH_USER_SCHEDULES,
            PATH_CONF_IMAGES
    };

    /**
     * Private so the contract is used only through its static members and is never instantiated.
     */
    private ConfPlusContract() {

    }

    /**
     * Column names of the conference basics table; the interface is package-private, and other
     * code reads these through ConfBasics, which inherits them.
     */
    interface ConfBasicsColumns {
        String VERSION = "version";
        String SEQUENCE = "sequence";
        // 展会ID
        String CONF_ID = "conf_id";
        String USER_ID = "user_id";
        String NAME = "name";
        // 展会图片
        String IMAGE = "image";
        String START_DATE = "start_date";
        String END_DATE = "end_date";
        String LOCATION = "location";
        /**
         * The constant is IS_PRIVATE but the column string is private, and SQL must use the
         * string.
         */
        String IS_PRIVATE = "private";
        String GROUP_ID = "group_id";
        String LOGO = "logo";
        String CREATED_ON = "created_on";
        String STATUS = "status";
    }

    /**
     * Column names of the conference details table, keyed by conf_id like the basics table.
     */
    interface ConfDetailsColumns {
        String CONF_ID = "conf_id";
        String TEXT_1 = "text_1";
        String TEXT_2 = "text_2";
        String TEXT_3 = "text_3";
        String RSS_URL = "rss_url";
        String TW_ACCT = "tw_acct";
        String TW_TAG = "tw_tag";
        String YTUBE_ACCT = "ytube_acct";
        String FLICKR_URL = "flickr_url";
        String PHONE = "phone";
        String FAX = "fax";
        String EMAIL = "email";
        String ADDRESS = "address";
        String WEBSITE = "website";
        String POSTER = "poster";
        String FB_URL = "fb_url";
        String VIMEO_URL = "vimeo_url";
        String LNKD_URL = "lnkd_url";
        String TWITTER = "twitter";
        String WEIBO = "weibo";
        String QQ = "qq";
        String WEIXIN = "weixin";
        String PREVIEW_CODE = "preview_code";

        String ORG = "org";
        String COMMUNITY = "community";
        String TIMEZONE = "timezone";

        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String ZIPCODE = "zipcode";
        String DESCRIPTION = "description";
        String CONF_DETAIL_IMPORT_HASHCODE = "conf_detail_import_hashcode";


    }

    /**
     * Column names of the sessions table; ConfSessions' sort orders use START_TIME, SHOW_ORDER and
     * SHOW_DATE from here.
     */
    interface ConfSessionsColumns {
        String CONF_ID = "conf_id";
        String SESSION_ID = "session_id";
        String TITLE = "title";
        String SUBTITLE = "subtitle";
        String SUB_TOTAL = "sub_total";
        String PARENT_ID = "parent_id";
        String REF_ID = "ref_id";
        String DESCRIPTION = "description";
        String SHOW_DATE = "show_date";
        String START_TIME = "start_time";
        String END_TIME = "end_time";
        String TOPIC = "topic";
        /**
         * The constant is SPEAKERES, but the stored column name is speakers.
         */
        String SPEAKERES = "speakers";
        /**
         * START and END are separate columns from START_TIME and END_TIME; the default sort uses
         * START_TIME only.
         */
        String START = "start";
        String END = "end";
        String TYPE = "type";
        String VENUE = "venue";
        String AUDIENCE = "audience";
        String LEVEL = "level";
        String WEBLINK = "weblink";
        String YOUTUBE = "youtube";
        String SHOW_ORDER = "show_order";
        String SESSION_IMPORT_HASHCODE = "session_import_hashcode";
    }

    /**
     * Column names of the companies table; LABEL and DISPLAY_ORDER drive
     * ConfCompanies.DEFAULT_SORT.
     */
    interface ConfCompaniesColumns {
        String LABEL = "label";
        String NAME = "name";
        // 展会ID
        String CONF_ID = "conf_id";
        String WEBSITE = "website";
        String EMAIL = "email";
        String ADDRESS = "address";
        String TAG = "tag";
        String COMPANY_ID = "company_id";
        String PHONE = "phone";
        String FAX = "fax";
        String TWITTER = "twitter";
        String LOGO = "logo";
        String WEIBO = "weibo";
        String WEIXIN = "weixin";
        String TYPE = "type";
        String DESCRIPTION = "description";
        String DISPLAY_ORDER = "display_order";
        String QQ = "qq";
        String LOGO_URL = "logo_url";
        String COMPANY_IMPORT_HASHCODE = "company_import_hashcode";
    }

    /**
     * Column names of the members table; MEMBER_ID is the same column name that
     * SpeakersSessionColumns uses to link a member to a session.
     */
    interface ConfMembersColumns {
        String LABEL = "label";
        String NAME = "name";
        // 展会ID
        String CONF_ID = "conf_id";
        String TYPE = "type";
        String WEBSITE = "website";
        String EMAIL = "email";
        String SIGN = "sign";
        String REF_ID = "ref_id";
        String USER_ID = "user_id";
        String MEMBER_ID = "member_id";
        String COMPANY = "company";
        String PHOTO = "photo";
        String TITLE = "title";
        String TWITTER = "twitter";
        String WEIBO = "weibo";
        String WEIXIN = "weixin";
        String LINKEDIN = "linkedin";
        String DESCRIPTION = "description";
        String DISPLAY_ORDER = "display_order";

        String PHOTO_URL = "photo_url";
        String MEMBER_IMPORT_HASHCODE = "member_import_hashcode";
    }

    /**
     * Column names of the maps table; ConfMaps sorts on DISPLAY_ORDER alone.
     */
    interface ConfMapsColumns {
        String CONF_ID = "conf_id";
        String MAP_ID = "map_id";
        String NAME = "name";
        String DESCRIPTION = "description";
        String URL = "url";
        String FILE = "file";
        String DISPLAY_ORDER = "display_order";
        String MAP_FILE = "map_file";

        String MAP_IMPORT_HASHCODE = "map_import_hashcode";
    }

    /**
     * Column names of the custom-content table.
     */
    interface ConfCustomsColumns {
        String CONF_ID = "conf_id";
        String CUSTOM_ID = "custom_id";
        String TYPE = "type";
        String NAME = "name";
        String LABEL = "label";

        String WEB_LINK = "weblink";
        String IMAGE_URL = "image_url";

        String IMAGE = "image";
        String TEXT_1 = "text_1";
        String TEXT_2 = "text_2";

        String TAG_1 = "tag_1";
        String TAG_2 = "tag_2";

        String DESCRIPTION = "description";
        String DISPLAY_ORDER = "display_order";

        String CUSTOM_IMPORT_HASHCODE = "custom_import_hashcode";
    }


    /**
     * Column names of the user schedule table, which joins a user, a conference and a session
     * through USER_ID, CONF_ID and SESSION_ID.
     */
    interface UserSchedulesColumns {
        String CONF_ID = "conf_id";
        String USER_ID = "user_id";
        String SESSION_ID = "session_id";
        String USER_SCHEDULE_ID = "user_schedule_id";
        String INTERESTED = "interested";
        String ATTEND = "attend";
        String FEEDBACK = "feedback";
        String REMINDER_TIME = "reminder_time";
        String COMMENT = "comment";

        String USER_SCHEDULES_IMPORT_HASHCODE = "user_schedule_import_hashcode";
    }

    /**
     * Reuses three column names from UserSchedulesColumns with the same string values.
     */
    interface UserSchedulesSaveSynchColumns {
        String SESSION_ID = "session_id";
        String USER_ID = "user_id";
        String REMINDER_TIME = "reminder_time";
    }

    /**
     * Single column with the same name as UserSchedulesColumns.USER_SCHEDULE_ID.
     */
    interface UserSchedulesRatingSynchColumns {
        String USER_SCHEDULE_ID = "user_schedule_id";
    }


    /**
     * Column names of the conference images table.
     */
    interface ConfImagesColumns {
        String TYPE = "type";
        String TITLE = "title";
        String ICON = "icon";
        String OPEN_TYPE = "open_type";
        String FORWARD_URL = "forward_url";
        String INTERVAL = "interval";
        String IMAGE_ID = "image_id";
        String CONF_ID = "conf_id";

        String IMAGE_IMPORT_HASHCODE = "image_import_hashcode";
    }

    /**
     * Column names of the user notes table; USER_UNIQUE_ID has the same string as in
     * UserNotesSynchColumns.
     */
    interface UserNotesColumns {
        String S_ID = "s_id";
        String USER_ID = "user_id";
        String CONTENT = "content";
        String CREATE_TIME = "create_time";
        String MODIFY_TIME = "modify_time";
        String NOTE_TYPE = "note_type";
        String CONF_ID = "conf_id";

        String USER_UNIQUE_ID = "user_unique_id";
        String USER_NOTES_IMPORT_HASHCODE = "user_notes_import_hashcode";
    }

    /**
     * Shares USER_UNIQUE_ID with the notes table and adds ADD_REMOVE.
     */
    interface UserNotesSynchColumns {
        String USER_UNIQUE_ID = "user_unique_id";
        String ADD_REMOVE = "add_remove";
    }

    /**
     * Column names of the link table between sessions and members; SESSION_ID and MEMBER_ID match
     * the column names used in the sessions and members tables.
     */
    interface SpeakersSessionColumns {
        String SESSION_ID = "session_id";
        String CONF_ID = "conf_id";
        String MEMBER_ID = "member_id";
        String SPEAKER_SESSION_ID = "speaker_session_id";

        String SPEAKER_SESSION_IMPORT_HASHCODE = "speaker_session_import_hashcode";
    }

    /**
     * Column names of the menu tabs table; TAB_ID has the same string as ConfMenusColumns.TAB_ID.
     */
    interface ConfMenuTabsColumns {
        String TAB_ID = "tab_id";
        String CONF_ID = "conf_id";
        String TITLE = "title";
        String SORTED = "sorted";

        String MENU_TAB_IMPORT_HASHCODE = "menu_tab_import_hashcode";
    }

    /**
     * Column names of the menus table; each row carries a TAB_ID, and CONTENT_TAB_ID_URI is built
     * on that name.
     */
    interface ConfMenusColumns {
        String MENU_ID = "menu_id";
        String TAB_ID = "tab_id";
        String CONF_ID = "conf_id";
        String NAME = "name";
        String SORTED = "sorted";
        String LABEL = "label";
        String DATA = "data";
        String MENU_INTERVAL_COUNT = "menu_interval_count";

        String DEFAULT_IMAGE = "default_image";
        String IMAGE = "image";

        String MENU_IMPORT_HASHCODE = "menu_import_hashcode";
    }

    /**
     * Column names for push messages; PushMessages implements them but defines no URI.
     */
    interface PushMessageColumns {
        String TYPE = "type";
        String UNIQUE_MESSAGE_ID = "unique_message_id";
        String MSG_ID = "msg_id";
        String CONF_ID = "conf_id";
        String NEWS_ID = "news_id";
        String CONF_NAME = "conf_name";
        String USER_ID = "user_id";
        String CONTENT = "content";
        String NEWS_TITLE = "news_title";
        String NEWS_STATUS = "news_status";
    }

    /**
     * Table class for conference basics; BaseColumns adds the _ID and _COUNT column names next to
     * the inherited ones.
     */
    public static class ConfBasics implements ConfBasicsColumns, BaseColumns {

        /**
         * By Android convention getType reports the dir type for a URI that can match many rows
         * and the item type for one row.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.conf_basic";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.conf_basic";

        /**
         * Resolves to the base URI plus the single segment conf_basics.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONF_BASICS).build();

        /**
         * appendPath encodes the value, so a slash in confId stays inside one segment instead of
         * adding a new one.
         */
        public static Uri buildConfBasicUri(String confId) {
            return CONTENT_URI.buildUpon().appendPath(confId).build();
        }

        /**
         * Gives conf_basics/conf_images/user_id/{userId}, which puts userId at index 3 and
         * conf_images at index 1.
         */
        public static Uri buildBsicWithImagesUri(String userId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_CONF_IMAGES)
                    .appendPath(PATH_USER_ID).appendPath(userId).build();
        }

        /**
         * On the bare CONTENT_URI, which has only one segment, get(1) throws
         * IndexOutOfBoundsException.
         */
        public static String getConfId(Uri uri) {
            // content://com.lordavan.android.chinese/conf_basics/{CONF_ID}
            return uri.getPathSegments().get(1);
        }
    }

    public static class ConfDetails implements ConfDetailsColumns, BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.conf_detail";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.conf_detail";

        /**
         * Resolves to the base URI plus the single segment conf_details.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONF_DETAILS).build();

        public static Uri buildConfDetailUri(String confId) {
            return CONTENT_URI.buildUpon().appendPath(confId).build();
        }

        /**
         * Reads index 1, where buildConfDetailUri places the conference id; on a URI with only the
         * table segment it throws.
         */
        public static String getConfId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static class ConfSessions implements ConfSessionsColumns, BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.conf_session";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.conf_session";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONF_SESSIONS).build();
        /**
         * Gives conf_sessions/show_date, which buildMyScheduleGroupUri extends.
         */
        public static final Uri CONTENT_SHOW_DATE_URI = CONTENT_URI.buildUpon().appendPath(PATH_SHOW_DATE).build();

        /**
         * Orders by start time, then show_order breaks ties. For example, two sessions both
         * starting at 09:00 with show_order 2 and 1 come out as 1, then 2.
         */
        public static final String DEFAULT_SORT = START_TIME + " ASC," + SHOW_ORDER + " ASC";
        /**
         * Sorts ascending by show_date alone.
         */
        public static final String DEFAULT_SORT_SHOW_DATE = SHOW_DATE + " ASC";

        /**
         * Puts sessionId at index 1, the index getConfSessionId reads.
         */
        public static Uri buildConfSessionUri(String sessionId) {
            return CONTENT_URI.buildUpon().appendPath(sessionId).build();
        }

        /**
         * Gives conf_sessions/conf_id/{confId}/user_id/{userId}; with confId "42" and userId "7",
         * index 2 holds "42" and index 4 holds "7".
         */
        public static Uri buildMyScheduleUri(String confId, String userId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_CONF_ID).appendPath(confId)
                    .appendPath(PATH_USER_ID).appendPath(userId).build();
        }

        /**
         * The with_schedule segment comes first, so this layout puts confId at index 3 and userId
         * at index 5.
         */
        public static Uri buildSessionWithScheduleUri(String confId, String userId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_WITH_SCHEDULE).appendPath(PATH_CONF_ID).appendPath(confId)
                    .appendPath(PATH_USER_ID).appendPath(userId).build();
        }

        /**
         * Built on CONTENT_SHOW_DATE_URI, so show_date takes index 1, confId index 3 and userId
         * index 5.
         */
        public static Uri buildMyScheduleGroupUri(String confId, String userId) {
            return CONTENT_SHOW_DATE_URI.buildUpon().appendPath(PATH_CONF_ID).appendPath(confId)
                    .appendPath(PATH_USER_ID).appendPath(userId).build();
        }

        /**
         * Reads index 1, where buildConfSessionUri puts the session id.
         */
        public static String getConfSessionId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Reads index 2, where buildMyScheduleUri puts the conference id.
         */
        public static String getConfId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Reads index 4, where buildMyScheduleUri puts the user id; shorter URIs throw
         * IndexOutOfBoundsException.
         */
        public static String getUserId(Uri uri) {
            return uri.getPathSegments().get(4);
        }
    }

    public static class ConfCompanies implements ConfCompaniesColumns, BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.conf_company";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.conf_company";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONF_COMPANIES).build();

        /**
         * Sorts by label first; within one label, display_order sets the order, e.g. two companies
         * labelled A with orders 3 and 1 come out 1, then 3.
         */
        public static final String DEFAULT_SORT = LABEL + " ASC, " + DISPLAY_ORDER + " ASC";

        public static Uri buildConfCompanyUri(String companyId) {
            return CONTENT_URI.buildUpon().appendPath(companyId).build();
        }

        public static String getConfCompanyId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

    }

    public static class ConfMembers implements ConfMembersColumns, BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.conf_member";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.conf_member";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONF_MEMBERS).build();

        /**
         * Same two-level order as companies: label, then display_order.
         */
        public static final String DEFAULT_SORT = LABEL + " ASC, " + DISPLAY_ORDER + " ASC";

        public static Uri buildConfMemberUri(String memberId) {
            return CONTENT_URI.buildUpon().appendPath(memberId).build();
        }

        public static String getConfMemberId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static class ConfMaps implements ConfMapsColumns, BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.conf_map";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.conf_map";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONF_MAPS).build();

        /**
         * Maps are ordered only by display_order.
         */
        public static final String DEFAULT_SORT = DISPLAY_ORDER + " ASC";

        public static Uri buildConfMapUri(String mapId) {
            return CONTENT_URI.buildUpon().appendPath(mapId).build();
        }

        /**
         * Reads index 1, where buildConfMapUri places the map id.
         */
        public static String getConfMapId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static class ConfCustoms implements ConfCustomsColumns, BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.conf_custom";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.conf_custom";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONF_CUSTOMS).build();

        public static Uri buildConfCustomUri(String customId) {
            return CONTENT_URI.buildUpon().appendPath(customId).build();
        }

        /**
         * Reads index 1, where buildConfCustomUri places the custom id.
         */
        public static String getConfCustomId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static class UserSchedules implements UserSchedulesColumns, BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.user_schedule";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.user_schedule";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_USER_SCHEDULES).build();

        public static Uri buildUserScheduleUri(String userScheduleId) {
            return CONTENT_URI.buildUpon().appendPath(userScheduleId).build();
        }

        /**
         * Reads index 1, where buildUserScheduleUri places the schedule id.
         */
        public static String getUserScheduleId(Uri uri) {
            return uri.getPathSegments().get(1);
        }


    }

    /**
     * Has no URI or MIME type; it only exposes the three inherited column names plus _ID and
     * _COUNT.
     */
    public static class UserSchedulesSaveSync implements UserSchedulesSaveSynchColumns, BaseColumns {

    }

    /**
     * Has no URI either; it exposes user_schedule_id, _ID and _COUNT.
     */
    public static class UserSchedulesRatinSync implements UserSchedulesRatingSynchColumns, BaseColumns {

    }

    public static class ConfImages implements ConfImagesColumns, BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.conf_image";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.conf_image";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONF_IMAGES).build();

        public static Uri buildConfImageUri(String imageId) {
            return CONTENT_URI.buildUpon().appendPath(imageId).build();
        }

        /**
         * Reads index 1, where buildConfImageUri places the image id.
         */
        public static String getConfImageId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static class UserNotes implements UserNotesColumns, BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.user_note";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.user_note";

        /**
         * The path is user_note, singular, the same string that prefixes DEFAULT_SORT.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_USER_NOTE).build();

        /**
         * Expands to user_note.conf_id ASC; the table prefix picks this table's conf_id when a
         * query spans several tables that each have a conf_id column.
         */
        public static final String DEFAULT_SORT = PATH_USER_NOTE + "." + CONF_ID + " ASC";

        /**
         * Gives user_note/conf_basics/user_id/{userId}, with userId at index 3.
         */
        public static Uri buildUserNotesWithBasic(String userId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_CONF_BASICS)
                    .appendPath(PATH_USER_ID).appendPath(userId).build();
        }

        public static Uri buildUserNoteUri(String userNoteId) {
            return CONTENT_URI.buildUpon().appendPath(userNoteId).build();
        }

        /**
         * Reads index 1, where buildUserNoteUri places the note id.
         */
        public static String getUserNoteId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Only column names: user_unique_id, add_remove, _ID and _COUNT.
     */
    public static class UserNotesSync implements UserNotesSynchColumns, BaseColumns {

    }

    public static class SpeakersSessions implements SpeakersSessionColumns, BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.conf_speakers_sessions";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.conf_speakers_sessions";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPEAKERS_SESSIONS).build();

        /**
         * Segments run conf_speakers_sessions, with_session, with_schedule, member_id, speakerId,
         * conf_id, confId, user_id, userId, so the values land at indices 4, 6 and 8, where the
         * getters below read.
         */
        public static Uri buildSpeakerSessionWithScheduleUri(String speakerId, String confId, String userId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_WITH_SESSION)
                    .appendPath(PATH_WITH_SCHEDULE).appendPath(PATH_MEMBER_ID).appendPath(speakerId)
                    .appendPath(PATH_CONF_ID).appendPath(confId).appendPath(PATH_USER_ID)
                    .appendPath(userId).build();
        }

        /**
         * Puts confId at index 3 and sessionId at index 5.
         */
        public static Uri buildSessionSpeaker(String confId, String sessionId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_WITH_SESSION)
                    .appendPath(PATH_CONF_ID).appendPath(confId)
                    .appendPath(PATH_SESSION_ID).appendPath(sessionId)
                    .build();

        }


        /**
         * Puts speakerSessionId at index 1, read by getSpeakersSessionId.
         */
        public static Uri buildSpeakersSessionUri(String speakerSessionId) {
            return CONTENT_URI.buildUpon().appendPath(speakerSessionId).build();
        }

        public static String getSpeakersSessionId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 4 is the value after member_id in the buildSpeakerSessionWithScheduleUri layout.
         */
        public static String getMemberId(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * Index 6 is the value after conf_id in that same nine-segment layout.
         */
        public static String getConfId(Uri uri) {
            return uri.getPathSegments().get(6);
        }

        /**
         * Index 8 is the last segment of that layout; a URI with fewer than nine segments throws
         * IndexOutOfBoundsException here.
         */
        public static String getUserId(Uri uri) {
            return uri.getPathSegments().get(8);
        }
    }

    public static class ConfMenuTabs implements ConfMenuTabsColumns, BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.conf_menu_tab";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.conf_menu_tab";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONF_MENU_TABS).build();

        /**
         * Tabs are ordered by their sorted column, ascending.
         */
        public static final String DEFAULT_SORT = SORTED + " ASC";

        public static Uri buildConfMenuTabUri(String tabId) {
            return CONTENT_URI.buildUpon().appendPath(tabId).build();
        }

        /**
         * Reads index 1, where buildConfMenuTabUri places the tab id.
         */
        public static String getConfMenuTabId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

    }

    public static class ConfMenus implements ConfMenusColumns, BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.confplus.conf_menu";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.confplus.conf_menu";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CONF_MENUS).build();

        /**
         * Gives conf_menus/tab_id, so a tab's menus sit under their own path next to single-menu
         * URIs.
         */
        public static final Uri CONTENT_TAB_ID_URI = CONTENT_URI.buildUpon().appendPath(PATH_TAB_ID).build();

        /**
         * Menus are ordered by their sorted column, ascending, the same rule as tabs.
         */
        public static final String DEFAULT_SORT = SORTED + " ASC";

        public static Uri buildConfMenuUri(String menuId) {
            return CONTENT_URI.buildUpon().appendPath(menuId).build();
        }


        /**
         * Reads index 1, where buildConfMenuUri places the menu id; on CONTENT_TAB_ID_URI that
         * index holds the literal tab_id.
         */
        public static String getConfMenuId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

    }

    /**
     * Has no URI or MIME type; it only gathers the push message column names with _ID and _COUNT.
     */
    public static class PushMessages implements PushMessageColumns, BaseColumns {

    }

}
