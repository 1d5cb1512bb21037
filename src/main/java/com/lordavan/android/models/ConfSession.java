/*
 * Represents a conference session together with the current user's schedule state. from() reads
 * one row of a join of conf_sessions and user_schedules, laid out by SessionsQuery.PROJECTION, and
 * fills both the session fields and the mUser* fields. getImportHashCode() covers only the
 * session's own fields, so user state such as attendance, comments or reminders never changes the
 * hash. getDuration() and getDurationWithDate() format start, end and showDate for display.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.HashUtils;
import com.lordavan.android.utils.TimeUtils;
import com.laputapp.model.BaseModel;

import java.util.ArrayList;

public class ConfSession extends BaseModel {
    public String refId;
    public String parentId;
    public String confId;

    public String title;
    public String subtitle;
    public String type;
    public String desc;
    public String topic;

    public String start;
    public String end;
    public String showDate;
    public int startTime;
    public int endTime;


    public String venue;
    public String spkNames;

    public String level;
    public String audience;

    public ArrayList<ConfMember> mConfMembers;
    public String speakers;
    public String[] members;

    public int subTotal;
    public int showOrder;

    public String weblink;
    public String youtube;


    /**
     * These are user-specific fields, and from() fills all of them except alarmTime from the
     * user_schedules columns.
     */
    public long alarmTime;
    public String mUserSessionComment;
    public int mUserFeedBack;
    /**
     * It is private and has no accessor in this class, so from() is the only code here that writes
     * it.
     */
    private String mUserScheduleId;
    public int mUserAttent;
    public int mUserInterested;
    public int mUserReminderTime;

    /**
     * True only when the attend column held exactly 1; 0, 2 or any other value counts as not
     * starred.
     */
    public boolean isStared() {
        return mUserAttent == 1;
    }

    /**
     * Formats start and end separately and joins them with " - ". Any null handling is left to the
     * formatter.
     */
    public String getDuration() {
        return TimeUtils.formatTimeHmString(start) + " - " + TimeUtils.formatTimeHmString(end);
    }

    /**
     * Gives the same range as getDuration(), followed by ", " and the short weekday formatted from
     * showDate.
     */
    public String getDurationWithDate() {
        return TimeUtils.formatTimeHmString(start) + " - " + TimeUtils.formatTimeHmString(end) + ", " + TimeUtils.formatWeekDayShort(showDate);
    }

    /**
     * Hashes a labelled concatenation of the session's own fields. String fields map null to ""
     * and ints are appended as numbers. speakers is included, while spkNames, members and
     * mConfMembers are not.
     */
    public String getImportHashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("id").append(id == null ? "" : id);
        sb.append("confId").append(confId == null ? "" : confId);
        sb.append("parentId").append(parentId == null ? "" : parentId);
        sb.append("refId").append(refId == null ? "" : refId);
        sb.append("type").append(type == null ? "" : type);

        sb.append("title").append(title == null ? "" : title);
        sb.append("subtitle").append(subtitle == null ? "" : subtitle);
        sb.append("desc").append(desc == null ? "" : desc);
        sb.append("topic").append(topic == null ? "" : topic);

        sb.append("start").append(start == null ? "" : start);
        sb.append("end").append(end == null ? "" : end);
        sb.append("showDate").append(showDate == null ? "" : showDate);
        sb.append("startTime").append(startTime);
        sb.append("endTime").append(endTime);
        sb.append("showOrder").append(showOrder);
        sb.append("venue").append(venue == null ? "" : venue);
        sb.append("speakers").append(speakers == null ? "" : speakers);

        sb.append("level").append(level == null ? "" : level);
        sb.append("audience").append(audience == null ? "" : audience);

        sb.append("weblink").append(weblink == null ? "" : weblink);
        sb.append("youtube").append(youtube == null ? "" : youtube);
        sb.append("subTotal").append(subTotal);

        return HashUtils.computeWeakHash(sb.toString());
    }

    /**
     * Columns qualified by conf_sessions or user_schedules name their tables, so the query must
     * join both tables, and the unqualified names must be unambiguous across the join. Each
     * constant equals its column's position in the array.
     */
    public interface SessionsQuery {
        String[] PROJECTION = {
                "conf_sessions._id",
                "conf_sessions.session_id",
                "conf_sessions.conf_id",
                "type",
                "title",
                "venue",
                "start",
                "end",
                "description",

                "user_schedules.user_schedule_id",
                "user_schedules.feedback",
                "user_schedules.attend",
                "user_schedules.comment",
                "user_schedules.interested",
                "user_schedules.reminder_time",
                "topic",
                "show_date"
        };

        int _ID = 0;
        int SESSION_ID = 1;
        int CONF_ID = 2;
        int TYPE = 3;
        int TITLE = 4;
        int VENUE = 5;
        int START = 6;
        int END = 7;
        int DESCRIPTION = 8;
        int USER_SCHEDULE_ID = 9;
        int FEEDBACK = 10;
        int ATTEND = 11;
        int COMMENT = 12;
        int INTERESTED = 13;
        int REMINDER_TIME = 14;
        int TOPIC = 15;
        int SHOW_DATE = 16;
    }


    /**
     * Maps one joined row to a session, with id taken from session_id. Fields that have no column
     * here, such as subtitle, speakers or startTime, keep their defaults.
     */
    public static ConfSession from(Cursor cursor) {
        final ConfSession conf = new ConfSession();
        conf.id = cursor.getString(SessionsQuery.SESSION_ID);
        conf.confId = cursor.getString(SessionsQuery.CONF_ID);
        conf.title = cursor.getString(SessionsQuery.TITLE);
        conf.start = cursor.getString(SessionsQuery.START);
        conf.end = cursor.getString(SessionsQuery.END);

        conf.venue = cursor.getString(SessionsQuery.VENUE);
        conf.type = cursor.getString(SessionsQuery.TYPE);

        conf.mUserFeedBack = cursor.getInt(SessionsQuery.FEEDBACK);

        conf.mUserScheduleId = cursor.getString(SessionsQuery.USER_SCHEDULE_ID);
        conf.mUserAttent = cursor.getInt(SessionsQuery.ATTEND);//do for star/attend
        conf.desc = cursor.getString(SessionsQuery.DESCRIPTION);
        conf.mUserSessionComment = cursor.getString(SessionsQuery.COMMENT);

        conf.mUserInterested = cursor.getInt(SessionsQuery.INTERESTED);

        conf.mUserReminderTime = cursor.getInt(SessionsQuery.REMINDER_TIME);

        conf.topic = cursor.getString(SessionsQuery.TOPIC);

        conf.showDate = cursor.getString(SessionsQuery.SHOW_DATE);

        return conf;
    }

}
