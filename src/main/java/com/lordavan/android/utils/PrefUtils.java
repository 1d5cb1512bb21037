/*
 * Stores app state in the default SharedPreferences: the last sync time, a data-bootstrap flag,
 * Twitter login credentials, and a list of user notes. The notes are kept as one Gson-encoded
 * UserNoteList under PREF_USER_NOTE_LIST. Each change to the notes reads the whole list, decodes
 * it, edits it and writes it back. Every write uses commit, which writes synchronously on the
 * calling thread, and its boolean result is ignored.
 */
package com.lordavan.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lordavan.android.models.UserNote;
import com.lordavan.android.models.UserNoteList;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A class to handle preferences management. Preferences are just key-value pairs.
 */
public class PrefUtils {

    private static final String TAG = LogUtils.makeLogTag("PrefUtils");

    /**
     * Preference keys. Callers that read or write the same values elsewhere must use these exact
     * strings.
     */
    public static final String PREF_LAST_SYNC_SUCCEEDED = "pref_last_sync_succeeded";
    public static final String PREF_DATA_BOOTSTRAP_DONE = "pref_data_bootstrap_done";
    public static final String PREF_USER_NOTE_LIST = "pref_user_note_list";
    /**
     * get the time of the last successful sync
     *
     * @param context
     * @return
     */
    public static long getLastSyncSucceededTime(Context context) {
        // Returns 0 when no sync has ever been marked, so callers can treat 0 as never synced.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(
                PREF_LAST_SYNC_SUCCEEDED, 0);
    }

    /**
     * mark current time as the time of the last successful sync
     *
     * @param context
     */
    public static void markSyncSucceededNow(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores whatever UIUtils.getCurrentTime returns for this context, so reads through
        // getLastSyncSucceededTime compare against that clock.
        sp
                .edit()
                .putLong(PREF_LAST_SYNC_SUCCEEDED,
                        UIUtils.getCurrentTime(context)).commit();
    }

    /**
     * mark Data Bootstrap Done
     *
     * @param context
     */
    public static void markDataBootstrapDone(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Once set, nothing in this class clears the flag.
        sp.edit().putBoolean(PREF_DATA_BOOTSTRAP_DONE, true).commit();
    }

    /**
     * Have the Data Bootstrap Done.
     *
     * @param context
     *
     * @return
     */
    public static boolean isDataBootstrapDone(Context context) {
        // Defaults to false until markDataBootstrapDone has run.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                PREF_DATA_BOOTSTRAP_DONE, false);
    }

    //Save the twitter after login token
    private static final String PREF_TWITTER_TOKEN = "twitter_token";

    /**
     * Passing null stores null, so getTwitterToken then returns its null default.
     */
    public static void markTwitterToken(Context context, String twitterToken) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_TWITTER_TOKEN, twitterToken).commit();
    }

    //Obtain the twitter after login token
    public static String getTwitterToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TWITTER_TOKEN, null);
    }

    //Save the twitter after login secret
    private static final String PREF_TWITTER_SECRET = "twitter_secret";

    /**
     * Kept under its own key and written separately from the token, so the two can be updated
     * independently.
     */
    public static void markTwitterSecret(Context context, String twitterSecret) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PREF_TWITTER_SECRET, twitterSecret).commit();
    }

    //Obtain the twitter after login secret
    public static String getTwitterSecret(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TWITTER_SECRET, null);
    }

    /**
     * Save the user note, replacing any saved note of the same user
     *
     * @param context
     * @param userNote user
     */
    public static void addPrefSaveUserList(Context context, UserNote userNote) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The whole note list is stored as one JSON string and is null when nothing has been saved
        // yet.
        String str = sp.getString(PREF_USER_NOTE_LIST, null);
        UserNoteList userNoteList;

        if (str != null) {
            Gson gson = new Gson();
            userNoteList = gson.fromJson(str, UserNoteList.class);
        } else {
            userNoteList = new UserNoteList();
        }
        // When the decoded list has no userNotes, an empty list is attached before the note is
        // added.
        if (userNoteList != null && userNoteList.userNotes != null) {
            int index = -1;
            int size = userNoteList.userNotes.size();
            // The loop keeps the last index whose unique id matches, and only that entry is
            // removed.
            for (int i = 0; i < size; i++) {
                if (userNoteList.userNotes.get(i).getUserUniqueId().equals(userNote.getUserUniqueId())) {
                    index = i;
                }
            }
            if (index != -1) {
                userNoteList.userNotes.remove(index);
            }
        } else {
            ArrayList<UserNote> userNotes = new ArrayList<>();
            userNoteList.userNotes = userNotes;
        }
        // The new note always goes at the end. For example, stored [A, B, C] with a new B becomes
        // [A, C, B].
        userNoteList.userNotes.add(userNote);
        Gson gson = new Gson();
        sp.edit()
                .putString(PREF_USER_NOTE_LIST,
                        gson.toJson(userNoteList)).commit();

    }


    /**
     * Remove the saved note of the user
     *  @param context
     *
     * @param userNote user
     */
    public static void removePrefSaveUserList(Context context, UserNote userNote) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        String str = sp.getString(PREF_USER_NOTE_LIST,
                null);
        // When nothing is stored, this empty list is what gets written, so the key exists after
        // the call either way.
        UserNoteList userNoteList = new UserNoteList();

        if (str != null) {
            Gson gson = new Gson();
            userNoteList = gson.fromJson(str, UserNoteList.class);

            // Matching uses getUserUniqueId, as in addPrefSaveUserList. Only the last match is
            // removed.
            if(userNoteList != null && userNoteList.userNotes !=null && userNoteList.userNotes.size()>0){
                int index = -1;
                int size = userNoteList.userNotes.size();
                for (int i =0;i<size;i++){
                    if(userNoteList.userNotes.get(i).getUserUniqueId().equals(userNote.getUserUniqueId())){
                        index = i;
                    }
                }
                if(index!=-1){
                    userNoteList.userNotes.remove(index);
                }
            }
        }
        // The list is re-encoded and written even when no entry was removed.
        Gson gson = new Gson();
        sp.edit()
                .putString(PREF_USER_NOTE_LIST,
                        gson.toJson(userNoteList)).commit();
    }


    /**
     * Get the saved user notes
     *
     * @param context
     *
     * @return the saved user notes, or null if none are saved
     */
    public static UserNoteList getPrefSaveUserList(Context context) {
        // Returns null when the context is null or no list has been saved, so callers must check
        // for null.
        UserNoteList userNoteList = null;
        if (context != null) {
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            String userNotesString = sp.getString(PREF_USER_NOTE_LIST,
                    null);
            if (userNotesString != null) {
                userNoteList = gson.fromJson(userNotesString, UserNoteList.class);
            }
        }
        return userNoteList;
    }

}
