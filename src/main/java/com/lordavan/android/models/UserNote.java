/*
 * Holds one user note, mapped to JSON through its Gson field names and to database rows through
 * the column positions in the three query interfaces. The static factories each read a Cursor
 * built with one of those projections and fill only the fields that projection supplies. NoteType
 * and AddOrRemove keep string codes ("0", "1", "2") that serve as the JSON value, as the lookup
 * key in fromValue and as a part of the composed id. userUniqueId is composed by getUserUniqueId
 * from user, conference, type and sId, and getImportHashCode joins every stored field into one
 * string for HashUtils.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.HashUtils;
import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class UserNote extends BaseModel {

    /**
     * Each constant carries a string code that is both its Gson JSON value and, through toString,
     * the key used for lookups and for composed ids.
     */
    public enum NoteType {
        @SerializedName("0")
        SESSION("0"),

        @SerializedName("1")
        SPEAKER("1"),

        @SerializedName("2")
        COMPANYS("2");

        private final String mValue;

        NoteType(final String val) {
            mValue = val;
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * Filled once by the static block below, keyed by upper-cased code; the codes are digits,
         * so upper-casing leaves them unchanged.
         */
        private static final Map<String, NoteType> STRING_MAPPING = new HashMap<String, NoteType>();

        static {
            for (NoteType noteType : NoteType.values()) {
                STRING_MAPPING.put(noteType.toString().toUpperCase(), noteType);
            }
        }

        /**
         * Returns null for any code not in the map, such as "3"; value must not be null because it
         * is upper-cased first.
         */
        public static NoteType fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

    /**
     * Column positions follow the order of PROJECTION, so any edit to one needs the same edit to
     * the other; the table-qualified names keep user_id and name unambiguous when the query reads
     * user_note together with conf_basics.
     */
    public interface UserNoteQuery {
        int _ID = 0;
        int USER_UNIQUE_ID = 1;
        int CONF_ID = 2;
        int USER_ID = 3;
        int S_ID = 4;
        int NOTE_TYPE = 5;
        int CONTENT = 6;
        int CREATE_TIME = 7;
        int MODIFY_TIME = 8;
        int NAME = 9;

        String[] PROJECTION = {
                "_id",
                "user_unique_id",
                "conf_id",
                "user_note.user_id",
                "s_id",
                "note_type",
                "content",
                "create_time",
                "modify_time",
                "conf_basics.name"
        };
    }

    /**
     * Same columns as UserNoteQuery without the conference name, with _id and user_unique_id
     * qualified by the user_note_synch table.
     */
    public interface UserNoteQueryWithSync {
        String[] PROJECTION = {
                "user_note_synch._id",
                "user_note_synch.user_unique_id",
                "conf_id",
                "user_id",
                "s_id",
                "note_type",
                "content",
                "create_time",
                "modify_time"
        };

        int _ID = 0;
        int USER_UNIQUE_ID = 1;
        int CONF_ID = 2;
        int USER_ID = 3;
        int S_ID = 4;
        int NOTE_TYPE = 5;
        int CONTENT = 6;
        int CREATE_TIME = 7;
        int MODIFY_TIME = 8;
    }

    /**
     * Projection for the sync table alone: a row id, the note's unique id and an add_remove code
     * read as AddOrRemove.
     */
    public interface UserNoteSyncQuery {
        String[] PROJECTION = {
                "_id",
                "user_unique_id",
                "add_remove"
        };

        int _ID = 0;
        int USER_UNIQUE_ID = 1;
        int ADD_REMOVE = 2;
    }

    public enum AddOrRemove {
        @SerializedName("0")
        SAVE("0"),

        @SerializedName("1")
        DELETE("1");

        private final String mValue;

        AddOrRemove(final String val) {
            mValue = val;
        }

        @Override
        public String toString() {
            return mValue;
        }

        private static final Map<String, AddOrRemove> STRING_MAPPING = new HashMap<String, AddOrRemove>();

        static {
            for (AddOrRemove addOrRemove : AddOrRemove.values()) {
                STRING_MAPPING.put(addOrRemove.toString().toUpperCase(), addOrRemove);
            }
        }

        /**
         * Maps "0" to SAVE and "1" to DELETE; any other code yields null.
         */
        public static AddOrRemove fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

    @SerializedName("user_unique_id")
    public String userUniqueId;
    public String content;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("modify_time")
    public String modifyTime;

    /**
     * Composes the id from the current fields instead of reading userUniqueId, e.g. userId 7,
     * confId 3, SPEAKER and sId 12 give "7_3_1_12".
     */
    public String getUserUniqueId() {
        return userId + "_" + confId + "_" + noteType.toString() + "_" + sId;
    }

    @SerializedName("user_id")
    public int userId;
    @SerializedName("conf_id")
    public int confId;

    public UserNote.AddOrRemove mAddOrRemove;

    /**
     * Each field is preceded by its label so the joined string changes whenever any of the eight
     * fields does; a null string field is appended as "null".
     */
    public String getImportHashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("userUniqueId").append(userUniqueId).
                append("confId").append(confId).
                append("userId").append(userId).
                append("sId").append(sId).
                append("noteType").append(noteType.toString()).
                append("content").append(content).
                append("createTime").append(createTime).
                append("modifyTime").append(modifyTime);
        return HashUtils.computeWeakHash(sb.toString());
    }

    @SerializedName("s_id")
    public int sId;

    /**
     * Defaults to SESSION; the cursor factories overwrite it and set null when the stored code is
     * unknown.
     */
    @SerializedName("note_type")
    public NoteType noteType = NoteType.SESSION;

    public UserNote() {
        super();
    }

    /**
     * Converts the numeric type through its string code, e.g. 1 becomes "1" and then SPEAKER;
     * userUniqueId is left unset here.
     */
    public UserNote(String mConfName, String content, int noteType) {
        this.mConfName = mConfName;
        this.content = content;
        this.noteType = NoteType.fromValue(Integer.toString(noteType));
    }

    public UserNote(int userId, int confId, NoteType noteType, int sId) {
        this.userId = userId;
        this.confId = confId;
        this.noteType = noteType;
        this.sId = sId;

        // Must run after the four fields above are assigned, since the id is composed from them.
        this.userUniqueId = this.getUserUniqueId();
    }

    public UserNote(int userId, int confId, NoteType noteType, int sId, String content,
                    String createTime, String modifyTime, UserNote.AddOrRemove addOrRemove) {
        this.userId = userId;
        this.confId = confId;
        this.noteType = noteType;
        this.sId = sId;
        this.content = content;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.mAddOrRemove = addOrRemove;
        this.userUniqueId = this.getUserUniqueId();
    }

    /**
     * Holds only the unique id and the sync action, the same pair fromSyncUserSimple reads from a
     * cursor.
     */
    public UserNote(String uniqueId, UserNote.AddOrRemove addOrRemove) {
        this.mAddOrRemove = addOrRemove;
        this.userUniqueId = uniqueId;
    }

    public String mConfName;

    /**
     * Reads a row shaped by UserNoteQuery.PROJECTION; the _id column is skipped, and the note
     * type, stored as an integer, is turned into its string code for the lookup.
     */
    public static UserNote from(Cursor cursor) {
        UserNote userNote = new UserNote();
        userNote.userUniqueId = cursor.getString(UserNoteQuery.USER_UNIQUE_ID);
        userNote.confId = cursor.getInt(UserNoteQuery.CONF_ID);
        userNote.userId = cursor.getInt(UserNoteQuery.USER_ID);
        userNote.sId = cursor.getInt(UserNoteQuery.S_ID);
        userNote.noteType = NoteType.fromValue(Integer.toString(cursor.getInt(UserNoteQuery.NOTE_TYPE)));
        userNote.content = cursor.getString(UserNoteQuery.CONTENT);
        userNote.createTime = cursor.getString(UserNoteQuery.CREATE_TIME);
        userNote.modifyTime = cursor.getString(UserNoteQuery.MODIFY_TIME);
        userNote.mConfName = cursor.getString(UserNoteQuery.NAME);
        return userNote;
    }

    public static UserNote fromSyncUserSimple(Cursor cursor) {
        UserNote userNote = new UserNote();
        userNote.userUniqueId = cursor.getString(UserNoteSyncQuery.USER_UNIQUE_ID);
        userNote.mAddOrRemove = UserNote.AddOrRemove.fromValue(cursor.getString(UserNoteSyncQuery.ADD_REMOVE));
        return userNote;
    }

    /**
     * Like from, but for UserNoteQueryWithSync rows, so mConfName stays null.
     */
    public static UserNote fromSyncUser(Cursor cursor) {
        UserNote userNote = new UserNote();
        userNote.userUniqueId = cursor.getString(UserNoteQueryWithSync.USER_UNIQUE_ID);
        userNote.confId = cursor.getInt(UserNoteQueryWithSync.CONF_ID);
        userNote.userId = cursor.getInt(UserNoteQueryWithSync.USER_ID);
        userNote.sId = cursor.getInt(UserNoteQueryWithSync.S_ID);
        userNote.noteType = NoteType.fromValue(Integer.toString(cursor.getInt(UserNoteQueryWithSync.NOTE_TYPE)));
        userNote.content = cursor.getString(UserNoteQueryWithSync.CONTENT);
        userNote.createTime = cursor.getString(UserNoteQueryWithSync.CREATE_TIME);
        userNote.modifyTime = cursor.getString(UserNoteQueryWithSync.MODIFY_TIME);
        return userNote;
    }
}
