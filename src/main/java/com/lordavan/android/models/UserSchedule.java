/*
 * Holds one user's saved session entry with a reminder time, interested, attend and feedback
 * values and a comment, mapped to JSON by Gson names. Two factories build it from sync-table
 * cursors, and each fills only the columns its projection supplies while the rest keep their
 * defaults. getImportHashCode and getUserScheduleId derive a hash input and a composite id from
 * the current field values.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.HashUtils;
import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class UserSchedule extends BaseModel {

    /**
     * Column indexes follow PROJECTION order; a change to one needs the matching change to the
     * other.
     */
    public interface UserScheduleSaveSyncQuery {
        String[] PROJECTION = {
                "_id",
                "user_id",
                "session_id",
                "reminder_time"
        };

        int _ID = 0;
        int USER_ID = 1;
        int SESSION_ID = 2;
        int REMINDER_TIME = 3;
    }

    /**
     * user_id and session_id come from user_schedules while _id comes from the rating sync table,
     * so the query reads both tables together.
     */
    public interface UserScheduleRatingSyncQuery {
        String[] PROJECTION = {
                "user_schedules_rating_synch._id",
                "user_schedules.user_id",
                "user_schedules.session_id",
                "feedback",
                "comment"
        };

        int _ID = 0;
        int USER_ID = 1;
        int SESSION_ID = 2;
        int FEEDBACK = 3;
        int COMMENT = 4;
    }

    @SerializedName("userid")
    public String userId;
    @SerializedName("confid")
    public String confId;
    @SerializedName("sessid")
    public String sessionId;
    @SerializedName("reminder_time")
    public int reminderTime;
    public int interested, attend, feedback;
    public String comment;

    /**
     * Nulls become empty strings, so a null comment and an empty one give the same input; confId
     * is not part of the string, so schedules that differ only there hash alike.
     */
    public String getImportHashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("userId").append(userId==null ? "" : userId).
                append("sessionId").append(sessionId==null ? "" : sessionId).
                append("reminderTime").append(reminderTime).
                append("interested").append(interested).
                append("attend").append(attend).
                append("feedback").append(feedback).
                append("comment").append(comment==null ? "" : comment);
        return HashUtils.computeWeakHash(sb.toString());
    }

    /**
     * reminderTime, interested and attend stay 0 and confId stays null.
     */
    public static UserSchedule fromSyncRatingSchedule(Cursor cursor) {
        UserSchedule schedule = new UserSchedule();
        schedule.userId = cursor.getString(UserScheduleRatingSyncQuery.USER_ID);
        schedule.sessionId = cursor.getString(UserScheduleRatingSyncQuery.SESSION_ID);
        schedule.feedback = cursor.getInt(UserScheduleRatingSyncQuery.FEEDBACK);
        schedule.comment = cursor.getString(UserScheduleRatingSyncQuery.COMMENT);
        return schedule;
    }

    /**
     * Only user, session and reminder time are set; feedback stays 0 and comment stays null.
     */
    public static UserSchedule fromSyncSaveSchedule(Cursor cursor) {
        UserSchedule schedule = new UserSchedule();
        schedule.userId = cursor.getString(UserScheduleSaveSyncQuery.USER_ID);
        schedule.sessionId = cursor.getString(UserScheduleSaveSyncQuery.SESSION_ID);
        schedule.reminderTime = cursor.getInt(UserScheduleSaveSyncQuery.REMINDER_TIME);
        return schedule;
    }

    public UserSchedule() {

    }

    public UserSchedule(String userId, String sessionId, int reminderTime) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.reminderTime = reminderTime;
    }

    public UserSchedule(String userId, String confId, String sessionId, int reminderTime,
                        int interested, int attend, int feedback, String comment) {
        this.userId = userId;
        this.confId = confId;
        this.sessionId = sessionId;
        this.reminderTime = reminderTime;
        this.interested = interested;
        this.attend = attend;
        this.feedback = feedback;
        this.comment = comment;
    }

    /**
     * For example, userId "42" and sessionId "7" give "42-7"; a null part appears as "null".
     */
    public String getUserScheduleId() {
        return userId + "-" + sessionId;
    }
    public ConfSession confSession;
}
