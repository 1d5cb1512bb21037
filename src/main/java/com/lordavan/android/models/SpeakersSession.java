/*
 * Links a member id to a session id within a conference. It is built either through the
 * four-argument constructor or from a cursor laid out by SpeakersSessionsQuery.PROJECTION.
 * getImportHashCode() hashes these ids, so two links with equal ids produce the same hash input.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.HashUtils;
import com.laputapp.model.BaseModel;

public class SpeakersSession extends BaseModel {
    public String speakerSessionId;
    public String sessionId;
    public String memberId;
    public String confId;

    public interface SpeakersSessionsQuery {
        /**
         * Every column is qualified with conf_speakers_sessions, which SQL requires if the query
         * joins tables that share these column names. The last entry sits at index 4, matching
         * CONF_ID.
         */
        String[] PROJECTION = new String[]{
                "conf_speakers_sessions._id",                //0
                "conf_speakers_sessions.session_id",         //1
                "conf_speakers_sessions.member_id",          //2
                "conf_speakers_sessions.speaker_session_id", //3
                "conf_speakers_sessions.conf_id"
        };

        int _ID = 0;
        int SESSION_ID = 1;
        int MEMBER_ID = 2;
        int SPEAKER_SESSION_ID = 3;
        int CONF_ID = 4;
    }

    public SpeakersSession() {
    }

    public SpeakersSession(String speakerSessionId, String sessionId, String memberId, String confId) {
        this.speakerSessionId = speakerSessionId;
        this.sessionId = sessionId;
        this.memberId = memberId;
        this.confId = confId;
    }


    /**
     * Labels here use snake_case. Null fields become "", so id "3" with all other fields null
     * gives "id3session_idmember_idconf_idspeaker_session_id".
     */
    public String getImportHashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("id").append(id == null ? "" : id);

        sb.append("session_id").append(sessionId == null ? "" : sessionId);
        sb.append("member_id").append(memberId == null ? "" : memberId);
        sb.append("conf_id").append(confId == null ? "" : confId);
        sb.append("speaker_session_id").append(speakerSessionId == null ? "" : speakerSessionId);
        return HashUtils.computeWeakHash(sb.toString());
    }


    /**
     * Reads four fields by fixed index; the _id column at index 0 is not read.
     */
    public static SpeakersSession from(Cursor cursor) {
        final SpeakersSession speakersSession = new SpeakersSession();
        speakersSession.sessionId = cursor.getString(SpeakersSessionsQuery.SESSION_ID);
        speakersSession.memberId = cursor.getString(SpeakersSessionsQuery.MEMBER_ID);
        speakersSession.speakerSessionId = cursor.getString(SpeakersSessionsQuery.SPEAKER_SESSION_ID);
        speakersSession.confId = cursor.getString(SpeakersSessionsQuery.CONF_ID);
        return speakersSession;
    }

}
