package com.lordavan.android.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Helper for managing {@link android.database.sqlite.SQLiteDatabase} that stores
 * data for this application.
 * 
 */
public class ConfPlusDatabase extends SQLiteOpenHelper {
	private static ConfPlusDatabase instance;
	/**
	 * Changing this name makes the helper open a new, empty file. The old file stays on disk, and
	 * deleteDatabase would no longer reach it.
	 */
	private static final String DATABASE_NAME = "confplus.db";
	private static final int VER_2015_RELEASE = 1;
	// NOTE: carefully update onUpgrade() when bumping database versions, it
	// drops and recreates the tables.
	private final Context mContext;
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database. Dropping it
	 * below the stored version calls onDowngrade, which throws by default.
	 */
	private static final int CUR_DATABASE_VERSION = VER_2015_RELEASE;

	/**
	 * Table names, plus join expressions meant for a FROM clause. A placeholder inside a join
	 * comes before any in the WHERE text, so its bind value must lead the selection arguments. For
	 * example, SPEAKER_JOIN_SESSION_WITH_SCHEDULE takes member_id first, then user_id, then the
	 * selection's own values. In SESSION_JOIN_USER_SCHEDULE the user_id test sits in the LEFT
	 * JOIN's ON clause, so every session is listed and only that user's schedule columns are
	 * filled; the rest are NULL. The subquery in SPEAKER_JOIN_SESSION_WITH_SCHEDULE is aliased as
	 * conf_sessions so the outer ON clause can name its columns that way. BASIC_JOIN_LAUNCH_IMAGES
	 * returns one row per type 0 image, so a conference with two such images appears twice, and
	 * one with none appears once with NULL image columns.
	 */
	public interface Tables {
		/**
		 * basic information of conferences such as conference name, logo, image, start time, end time, 
		 * location, status, created_on, sequence and privacy settings of each conference
		 */
		String CONF_BASICS = "conf_basics";
		/**
		 * detail information of conferences such as preview_code, description, zipcode, timezone, phone, fax,
		 *   email, address, social media account information of each conference
		 */
		String CONF_DETAILS = "conf_details";
		/**
		 * information of sessions such as show order, start and end time, title, audience, speakers, venue,
		 *  and other parameters of each session in a specific conference
		 */
		String CONF_SESSIONS = "conf_sessions";
		/**
		 * links between speakers (members) and the sessions they take part in
		 */
		String CONF_SPEAKERS_SESSIONS = "conf_speakers_sessions";
		/**
		 * information of sponsors/exhibitors such as display order, type, name, description, website
		 * and contact information of each company of a specific conference
		 */
		String CONF_COMPANIES = "conf_companies";
		/**
		 * Members, linked to sessions through CONF_SPEAKERS_SESSIONS by member_id.
		 */
		String CONF_MEMBERS = "conf_members";
		/**
		 * information of conference main/detail maps
		 */
		String CONF_MAPS = "conf_maps";
		/**
		 * non-standard information of a specific conference
		 */
		String CONF_CUSTOMS = "conf_customs";
		/**
		 * user_schedules of sessions: interested,attend, schedule remind alarmtime
		 */
		String USER_SCHEDULES = "user_schedules";
		/**
		 * Information of user_schedules rating sync status of a session
		 */
		String USER_SCHEDULES_RATING_SYNCH = "user_schedules_rating_synch";
		/**
		 * Information of user_schedules save synch status of a session
		 */
		String USER_SCHEDULES_SAVE_SYNCH = "user_schedules_save_synch";
		/**
		 * information of conference images such as title, interval, forward url, type and icon
		 */
		String CONF_IMAGES = "conf_images";
		/**
		 * information of menu tabs of a specific conference
		 */
		String CONF_MENU_TABS = "conf_menu_tabs";
		/**
		 * information of menu details such as name, label, image, data and order etc for each menu
		 */
		String CONF_MENUS = "conf_menus";
		/**
		 * information of user push messages
		 */
		String PUSH_MESSAGE = "push_message";
		/**
		 * information of user notes
		 */
		String USER_NOTE = "user_note";
		/**
		 * information of user notes' synch status
		 */
		String USER_NOTE_SYNCH = "user_note_synch";
		/**
		 * join user_schedules with conference session 
		 */
		String SESSION_JOIN_USER_SCHEDULE = CONF_SESSIONS
				+ " LEFT JOIN "
				+ USER_SCHEDULES
				+ " ON "
				+ Tables.CONF_SESSIONS
				+ ".session_id"
				+ " = "
				+ Tables.USER_SCHEDULES
				+ ".session_id"
				+ " AND "
				+ Tables.USER_SCHEDULES
				+ ".user_id"
				+ "=?";
		/**
		 * join speaker-session links with conference members for a given session
		 */
		String MEMBER_JOIN_SPEAKER = CONF_SPEAKERS_SESSIONS
				+ " JOIN "
				+ Tables.CONF_MEMBERS
				+ " ON "
				+ Tables.CONF_SPEAKERS_SESSIONS
				+ ".member_id"
				+ " = "
				+ Tables.CONF_MEMBERS
				+ ".member_id"
				+ " AND "
				+ Tables.CONF_SPEAKERS_SESSIONS
				+ ".session_id"
				+ "=?";
		/**
		 * join conference user_schedules with conference session informations
		 */
		String USER_SCHEDULE_JOIN_SESSION = USER_SCHEDULES
				+ " JOIN "
				+ Tables.CONF_SESSIONS
				+ " ON "
				+ Tables.USER_SCHEDULES
				+ ".session_id"
				+ " = "
				+ Tables.CONF_SESSIONS
				+ ".session_id"
				+ " AND "
				+ Tables.USER_SCHEDULES
				+ ".user_id"
				+ "=?" + " AND " + Tables.USER_SCHEDULES + ".attend" + " = 1";
		/**
		 * join user_schedules rating synch status with conference user_schedules
		 */
		String USER_SCHEDULE_RATING_SYNCH_JOIN_USER_SCHEDULE = USER_SCHEDULES_RATING_SYNCH
				+ " LEFT JOIN "
				+ Tables.USER_SCHEDULES
				+ " ON "
				+ Tables.USER_SCHEDULES_RATING_SYNCH
				+ ".user_schedule_id"
				+ " = "
				+ Tables.USER_SCHEDULES
				+ ".user_schedule_id";
		/**
		 * join conference speakers with conference user_schedules informations
		 */
		String SPEAKER_JOIN_SESSION_WITH_SCHEDULE = "(select * from "
				+ CONF_SPEAKERS_SESSIONS
				+ " LEFT JOIN "
				+ CONF_SESSIONS
				+ " ON "
				+ Tables.CONF_SPEAKERS_SESSIONS
				+ ".session_id"
				+ " = "
				+ Tables.CONF_SESSIONS
				+ ".session_id" + " where "
				+ Tables.CONF_SPEAKERS_SESSIONS
				+ ".member_id" + " = ?)" + " AS "
				+ CONF_SESSIONS + " LEFT JOIN " + USER_SCHEDULES + " ON "
				+ Tables.CONF_SESSIONS
				+ ".session_id" + " = "
				+ Tables.USER_SCHEDULES
				+ ".session_id" + " AND "
				+ Tables.USER_SCHEDULES + ".user_id"
				+ "=?";
		/**
		 * join conference basic information with conference launch images (type 0)
		 */
		String BASIC_JOIN_LAUNCH_IMAGES = CONF_BASICS
				+ " LEFT JOIN "
				+ CONF_IMAGES
				+ " ON "
				+ Tables.CONF_BASICS
				+ ".conf_id"
				+ " = "
				+ Tables.CONF_IMAGES
				+ ".conf_id"
				+ " AND "
				+ Tables.CONF_IMAGES + ".type" + "=0";
		
		/**
		 * Every synch row is returned. When no note has the same user_unique_id, the note columns
		 * are NULL.
		 */
		String USER_NOTE_SYNCH_JOIN_USER_NOTE = USER_NOTE_SYNCH 
				+ " LEFT JOIN "
				+ USER_NOTE
				+ " ON "
				+ Tables.USER_NOTE_SYNCH
				+ ".user_unique_id"
				+ " = "
				+ Tables.USER_NOTE
				+ ".user_unique_id"
				+ " ";
		/**
		 * Notes match basics on both conf_id and user_id, which together are that table's key, so
		 * each note gets at most one basics row. A note whose conference is not stored for that
		 * user keeps NULL basics columns.
		 */
		String USER_NOTE_JOIN_CONF_BASICS = USER_NOTE 
				+ " LEFT JOIN "
				+ Tables.CONF_BASICS
				+ " ON "
				+ Tables.USER_NOTE
				+ ".conf_id"
				+ " = "
				+ Tables.CONF_BASICS
				+ ".conf_id"
				+ " AND "
				+ Tables.USER_NOTE
				+ ".user_id"
				+ " = "
				+ Tables.CONF_BASICS
				+ ".user_id"
				+ " ";
		
	}

	public ConfPlusDatabase(Context context) {
		super(context, DATABASE_NAME, null, CUR_DATABASE_VERSION);
		mContext = context;		
	}

	/**
	 * Get single instance of ConfPlusDatabase helper.
	 * 
	 * @param context
	 *            Context to use for creating or opening database
	 * @return static instance of the database.
	 */
	public static synchronized ConfPlusDatabase getHelper(Context context) {		
		// Because the method is synchronized, concurrent first calls still build only one helper.
		// The first caller's context is the one kept; later calls get the same helper whatever
		// context they pass.
		if (instance == null) {
			instance = new ConfPlusDatabase(context);
		}
		return instance;
	}

	/**
	 * ConfDbAdapter and ConfPlusProvider open the file through two helpers; opening one at a time
	 * keeps the second from creating the tables again while the first creates a new file.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		synchronized (ConfPlusDatabase.class) {
			return super.getWritableDatabase();
		}
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		synchronized (ConfPlusDatabase.class) {
			return super.getReadableDatabase();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(SQLiteDatabase db) {		
		// ON CONFLICT REPLACE, used on every table here, makes an insert with an existing key
		// delete the old row and add a new one. The _id then changes, and columns left out of the
		// new insert take their defaults instead of keeping the old values. This table is keyed by
		// (conf_id, user_id), so one conference may be stored once for each user.
		db.execSQL("CREATE TABLE " + Tables.CONF_BASICS + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "conf_id" + " INTEGER NOT NULL,"
				
				+ "user_id" + " INTEGER NOT NULL,"

				+ "name" + " TEXT NOT NULL,"
				
				+ "logo" + " TEXT,"
				
				+ "image" + " TEXT,"

				+ "start_date" + " TEXT NOT NULL,"
				
				+ "end_date" + " INTEGER NOT NULL,"
				
				+ "location" + " TEXT NOT NULL,"
				
				+ "status" + " TEXT,"
				
				+ "private" + " INTEGER NOT NULL,"
				
				+ "group_id" + " INTEGER DEFAULT 0,"
				
				+ "version" + " TEXT,"
				
				+ "created_on" + " TEXT,"
				
				+ "sequence" + " INTEGER DEFAULT 0,"
				
				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "conf_id" + "," + "user_id" + ") ON CONFLICT REPLACE)");

		db.execSQL("CREATE TABLE " + Tables.CONF_DETAILS + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "conf_id" + " INTEGER NOT NULL,"
				
				+ "preview_code" + " TEXT NOT NULL DEFAULT '0',"
				
				+ "zipcode" + " TEXT NOT NULL DEFAULT '',"
				
				+ "timezone" + " TEXT NOT NULL DEFAULT '',"

				+ "description" + " TEXT NOT NULL,"
				
				+ "poster" + " TEXT NOT NULL DEFAULT '',"

				+ "org" + " TEXT NOT NULL DEFAULT '',"

				+ "website" + " TEXT NOT NULL DEFAULT '',"

				+ "phone" + " TEXT NOT NULL DEFAULT '',"
				
				+ "fax" + " TEXT NOT NULL DEFAULT '',"

				
				+ "email" + " TEXT NOT NULL DEFAULT '',"
				
				+ "address" + " TEXT NOT NULL DEFAULT '',"
				
				+ "tw_acct" + " TEXT DEFAULT NULL,"
				
				+ "tw_tag" + " TEXT DEFAULT NULL,"
				
				+ "ytube_acct" + " TEXT DEFAULT NULL,"
				
				+ "lnkd_url" + " TEXT DEFAULT NULL,"
				
				+ "fb_url" + " TEXT DEFAULT NULL,"
				
				+ "vimeo_url" + " TEXT DEFAULT NULL,"
				
				+ "flickr_url" + " TEXT DEFAULT NULL,"
				
				+ "rss_url" + " TEXT DEFAULT NULL,"
				
				+ "latitude" + " TEXT DEFAULT NULL,"
				
				+ "longitude" + " TEXT DEFAULT NULL,"
				
				+ "text_1" + " TEXT DEFAULT NULL,"
				
				+ "text_2" + " TEXT DEFAULT NULL,"
				
				+ "text_3" + " TEXT DEFAULT NULL,"
				
				+ "community" + " TEXT,"
				
				+ "twitter" + " TEXT,"
				
				+ "weibo" + " TEXT,"
				
				+ "weixin" + " TEXT,"
				
				+ "qq" + " TEXT,"
				
				+ "conf_detail_import_hashcode" + " TEXT,"
				
				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "conf_id" + ") ON CONFLICT REPLACE)");

		// session_id alone is the key, so a new row with an existing session_id replaces the old
		// one even when conf_id differs.
		db.execSQL("CREATE TABLE " + Tables.CONF_SESSIONS + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "session_id" + " INTEGER NOT NULL,"
				
				+ "conf_id" + " INTEGER NOT NULL,"
				
				+ "parent_id" + " INTEGER DEFAULT 0,"
				+ "type" + " TEXT DEFAULT '0',"
				+ "ref_id" + " TEXT,"

				+ "title" + " TEXT NOT NULL,"
				
				+ "subtitle" + " TEXT,"

				+ "description" + " TEXT,"

				+ "topic" + " TEXT,"
				
				+ "show_date" + " TEXT NOT NULL,"

				+ "start_time" + " INTEGER NOT NULL,"

				+ "start" + " TEXT NOT NULL,"

				+ "end_time" + " INTEGER NOT NULL,"

				+ "end" + " TEXT NOT NULL,"

				+ "show_order" + " INTEGER DEFAULT 0,"
				
				+ "venue" + " TEXT NOT NULL,"
				
				+ "speakers" + " TEXT,"

				+ "level" + " TEXT,"

				+ "audience" + " TEXT DEFAULT 'All',"
				
				+ "weblink" + " TEXT,"
				
				+ "youtube" + " TEXT,"
				
				+ "sub_total" + " INTEGER DEFAULT 0,"
				
				+ "session_import_hashcode" + " TEXT NOT NULL DEFAULT '',"
				
				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "session_id" + ") ON CONFLICT REPLACE)");

		db.execSQL("CREATE TABLE " + Tables.CONF_COMPANIES + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "company_id" + " INTEGER NOT NULL,"
				
				+ "conf_id" + " INTEGER NOT NULL,"
				
				+ "type" + " INTEGER DEFAULT 0,"

				+ "tag" + " TEXT DEFAULT '',"
				
				+ "name" + " TEXT NOT NULL,"
				
				+ "description" + " TEXT NOT NULL,"
				
				+ "website" + " TEXT NOT NULL,"
				
				+ "logo" + " TEXT DEFAULT '',"
				
				+ "logo_url" + " TEXT DEFAULT '',"

				+ "display_order" + " INTEGER DEFAULT 0,"
				
				+ "label" + " TEXT DEFAULT NULL,"
				
				+ "twitter" + " TEXT,"
				
				+ "phone" + " TEXT,"
				
				+ "email" + " TEXT,"
				
				+ "fax" + " TEXT,"
				
				+ "address" + " TEXT,"

				+ "weibo" + " TEXT,"

				+ "weixin" + " TEXT,"

				+ "qq" + " TEXT,"
				
				+ "company_import_hashcode" + " TEXT NOT NULL DEFAULT '',"
				
				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "company_id" + ") ON CONFLICT REPLACE)");

		// member_id alone is the key, so the same member_id arriving under another conf_id
		// replaces the stored row.
		db.execSQL("CREATE TABLE " + Tables.CONF_MEMBERS + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "member_id" + " INTEGER NOT NULL,"
				
				+ "conf_id" + " INTEGER NOT NULL,"
				
				+ "ref_id" + " TEXT DEFAULT NULL,"

				+ "type" + " INTEGER DEFAULT 0,"

				+ "name" + " TEXT NOT NULL,"

				+ "title" + " TEXT DEFAULT NULL,"

				+ "company" + " TEXT DEFAULT NULL,"

				+ "photo" + " TEXT DEFAULT NULL,"

				+ "photo_url" + " TEXT DEFAULT NULL,"
				
				+ "description" + " TEXT NOT NULL,"
				
				+ "user_id" + " INTEGER NOT NULL DEFAULT 0,"
				
				+ "display_order" + " INTEGER DEFAULT 0,"
				
				+ "label" + " TEXT DEFAULT NULL,"
				
				+ "sign" + " TEXT DEFAULT NULL,"
				
				+ "twitter" + " TEXT,"
				
				+ "linkedin" + " TEXT,"
				
				+ "email" + " TEXT,"
				
				+ "website" + " TEXT,"
				
				+ "weibo" + " TEXT,"
				
				+ "weixin" + " TEXT,"

				+ "member_import_hashcode" + " TEXT NOT NULL DEFAULT '',"
				
				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "member_id" + ") ON CONFLICT REPLACE)");

		// There is one link per (member_id, session_id). Importing the same pair again replaces
		// the row and gives it a new _id.
		db.execSQL("CREATE TABLE " + Tables.CONF_SPEAKERS_SESSIONS + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "member_id" + " INTEGER NOT NULL,"

				+ "conf_id" + " INTEGER NOT NULL,"
				
				+ "session_id" + " INTEGER NOT NULL,"
				
				+ "speaker_session_id" + " TEXT NOT NULL,"
				
				+ "speaker_session_import_hashcode" + " TEXT NOT NULL DEFAULT '',"
				
				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "member_id" + ","
				+ "session_id"
				+ ") ON CONFLICT REPLACE)");

		db.execSQL("CREATE TABLE " + Tables.CONF_MAPS + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "map_id" + " INTEGER NOT NULL,"

				+ "conf_id" + " INTEGER NOT NULL,"
				
				+ "name" + " TEXT NOT NULL,"
				
				+ "description" + " TEXT DEFAULT NULL,"

				+ "file" + " TEXT DEFAULT NULL,"
				
				+ "map_file" + " TEXT DEFAULT NULL,"

				+ "display_order" + " INTEGER NOT NULL DEFAULT 0,"
				
				+ "url" + " TEXT DEFAULT NULL,"
				
				+ "map_import_hashcode" + " TEXT NOT NULL DEFAULT '',"

				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "map_id" + ") ON CONFLICT REPLACE)");

		db.execSQL("CREATE TABLE " + Tables.CONF_CUSTOMS + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "custom_id" + " INTEGER NOT NULL,"

				+ "conf_id" + " INTEGER NOT NULL,"
				
				+ "type" + " TEXT NOT NULL,"
				
				+ "tag_1" + " TEXT DEFAULT NULL,"

				+ "tag_2" + " TEXT DEFAULT NULL,"
				
				+ "name" + " TEXT NOT NULL,"

				+ "description" + " TEXT,"
				
				+ "weblink" + " TEXT DEFAULT '',"

				+ "image" + " TEXT DEFAULT '',"
				
				+ "image_url" + " TEXT DEFAULT '',"
				
				+ "display_order" + " INTEGER DEFAULT 0,"

				+ "label" + " TEXT DEFAULT '',"

				+ "text_1" + " TEXT DEFAULT '',"
				
				+ "text_2" + " TEXT DEFAULT '',"

				+ "custom_import_hashcode" + " TEXT NOT NULL DEFAULT '',"

				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "custom_id" + ") ON CONFLICT REPLACE)");
        // attend defaults to 1, so a row inserted without it counts as attended by joins that test
        // attend = 1. There is one row per (user_id, session_id).
        db.execSQL("CREATE TABLE " + Tables.USER_SCHEDULES + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "user_schedule_id" + " TEXT NOT NULL,"
				
				+ "user_id" + " INTEGER NOT NULL,"

				+ "session_id" + " INTEGER NOT NULL,"

				+ "interested" + " INTEGER,"

				+ "attend" + " INTEGER DEFAULT 1,"

				+ "feedback" + " INTEGER,"

				+ "comment" + " TEXT,"
				
				+ "reminder_time" + " INTEGER,"
				
				+ "user_schedule_import_hashcode" + " TEXT NOT NULL DEFAULT '',"

				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "user_id" + ","
				+ "session_id" + ") ON CONFLICT REPLACE)");
		
		// There is one row per user_schedule_id. Recording the same schedule again replaces the
		// row rather than adding a duplicate.
		db.execSQL("CREATE TABLE " + Tables.USER_SCHEDULES_RATING_SYNCH + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "user_schedule_id" + " INTEGER NOT NULL,"

				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "user_schedule_id" + ") ON CONFLICT REPLACE)");
		
		// This table is keyed like USER_SCHEDULES, so each user has at most one pending save per
		// session. A newer save for that session replaces the older one.
		db.execSQL("CREATE TABLE " + Tables.USER_SCHEDULES_SAVE_SYNCH + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "user_id" + " INTEGER NOT NULL,"
				
				+ "session_id" + " INTEGER NOT NULL,"

				+ "reminder_time" + " INTEGER NOT NULL,"

				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "user_id" + ","
				+ "session_id" + ") ON CONFLICT REPLACE)");
		
		// There is one row per user_unique_id, so a later entry for the same id replaces the
		// earlier add_remove value.
		db.execSQL("CREATE TABLE " + Tables.USER_NOTE_SYNCH + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "user_unique_id" + " TEXT NOT NULL,"
				
				+ "add_remove" + " INTEGER NOT NULL,"

				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "user_unique_id"
				+ ") ON CONFLICT REPLACE)");
		
		// SQLite treats NULLs as distinct in a UNIQUE constraint, so rows whose note_type is NULL
		// never conflict. Such notes accumulate instead of replacing each other.
		db.execSQL("CREATE TABLE " + Tables.USER_NOTE + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "user_unique_id" + " TEXT NOT NULL,"
				
				+ "conf_id" + " INTEGER NOT NULL,"
				
				+ "user_id" + " INTEGER NOT NULL,"
				
				+ "s_id" + " INTEGER NOT NULL,"

				+ "note_type" + " INTEGER,"
				
				+ "content" + " TEXT,"
				
				+ "create_time" + " DATETIME DEFAULT NULL,"
				
				+ "modify_time" + " DATETIME DEFAULT NULL,"
				
				+ "user_notes_import_hashcode" + " TEXT NOT NULL DEFAULT '',"
				
				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "conf_id"
				+ "," + "user_id"
				+ "," + "s_id" 
				+ "," + "note_type" + ") ON CONFLICT REPLACE)");

		db.execSQL("CREATE TABLE " + Tables.CONF_IMAGES + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "image_id" + " INTEGER NOT NULL,"

				+ "conf_id" + " INTEGER NOT NULL,"
				
				+ "title" + " TEXT,"

				+ "interval" + " INTEGER,"
				
				+ "forward_url" + " TEXT,"

				+ "type" + " INTEGER,"
				
				+ "open_type" + " INTEGER,"

				+ "icon" + " TEXT,"
				
				+ "image_import_hashcode" + " TEXT NOT NULL DEFAULT '',"

				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "image_id" + ") ON CONFLICT REPLACE)");

		// The key is (conf_id, tab_id), so the same tab_id may appear once in each conference.
		db.execSQL("CREATE TABLE " + Tables.CONF_MENU_TABS + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "tab_id" + " INTEGER NOT NULL,"
				
				+ "conf_id" + " INTEGER NOT NULL,"
				
				+ "title" + " TEXT NOT NULL,"
				
				+ "sorted" + " INTEGER NOT NULL,"
				
				+ "menu_tab_import_hashcode" + " TEXT NOT NULL DEFAULT '',"

				// uniqueness constraint added to insert code
				+ "UNIQUE (" + "conf_id"
				+ "," + "tab_id" + ") ON CONFLICT REPLACE)");
		db.execSQL("CREATE TABLE " + Tables.CONF_MENUS + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "menu_id" + " INTEGER NOT NULL,"
				
				+ "tab_id" + " INTEGER NOT NULL,"
				
				+ "conf_id" + " INTEGER,"

				+ "name" + " TEXT,"

				+ "label" + " TEXT,"

				+ "image" + " TEXT,"

				+ "default_image" + " TEXT,"

				+ "data" + " TEXT,"

				+ "sorted" + " INTEGER,"
				
				+ "menu_import_hashcode" + " TEXT NOT NULL DEFAULT '',"
				
				+ "UNIQUE (" + "menu_id" + "," + "tab_id" + ") ON CONFLICT REPLACE)");

		// There is one row per (unique_message_id, user_id). The same message stored for two users
		// gives two rows.
		db.execSQL("CREATE TABLE " + Tables.PUSH_MESSAGE + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				
				+ "unique_message_id" + " TEXT NOT NULL,"
				
				+ "user_id" + " TEXT NOT NULL,"
				
				+ "type" + " TEXT NOT NULL,"

				+ "msg_id" + " TEXT,"

				+ "content" + " TEXT,"

				+ "news_id" + " TEXT,"

				+ "conf_id" + " TEXT,"

				+ "conf_name" + " TEXT,"

				+ "news_title" + " TEXT,"
				
				+ "news_status" + " INTEGER NOT NULL DEFAULT 0,"
				
				+ "UNIQUE (" + "unique_message_id" + "," + "user_id" + ") ON CONFLICT REPLACE)");
	}

	/** {@inheritDoc} */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// onUpgrade runs only when the stored version is lower than CUR_DATABASE_VERSION, so every
		// older version takes this path. The listed tables are dropped and rebuilt by onCreate,
		// and their rows are lost rather than migrated. SQLiteOpenHelper runs this inside a
		// transaction, so a statement that throws leaves the step uncommitted.
		if (oldVersion != CUR_DATABASE_VERSION) {
			db.execSQL("DROP TABLE IF EXISTS " + Tables.CONF_BASICS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.CONF_DETAILS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.CONF_SESSIONS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.CONF_SPEAKERS_SESSIONS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.CONF_COMPANIES);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.CONF_MEMBERS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.CONF_MAPS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.CONF_CUSTOMS);
	        db.execSQL("DROP TABLE IF EXISTS " + Tables.USER_SCHEDULES);
	        db.execSQL("DROP TABLE IF EXISTS " + Tables.USER_SCHEDULES_SAVE_SYNCH);
	        db.execSQL("DROP TABLE IF EXISTS " + Tables.USER_SCHEDULES_RATING_SYNCH);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.CONF_IMAGES);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.CONF_MENU_TABS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.CONF_MENUS);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.USER_NOTE);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.USER_NOTE_SYNCH);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.PUSH_MESSAGE);
			onCreate(db);
		}
	}

	/**
	 * Delete the database file.
	 * 
	 * @param context
	 *            used to find where the database lives
	 */
	public static void deleteDatabase(Context context) {
		// This removes the file named DATABASE_NAME from the app's database directory. An open
		// that later finds no file runs onCreate and builds every table anew.
		context.deleteDatabase(DATABASE_NAME);
	}
}
