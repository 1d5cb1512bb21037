package com.lordavan.android.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordavan.android.models.ConfSession;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.laputapp.utilities.Maps;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns a JSON array of sessions into content provider operations for the ConfSessions table.
 * When the table already has rows, only sessions whose import hash differs from the stored one
 * are written.
 */
public class SessionsHandler extends JSONHandler {
  private static final String TAG = LogUtils.makeLogTag(SessionsHandler.class);

  /**
   * Incoming sessions keyed by id. process() fills it and makeContentProviderOperations() reads it.
   */
  private HashMap<String, ConfSession> mSessions = Maps.newHashMap();

  public SessionsHandler(Context context) {
    super(context);
  }

  @Override
  public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
    final Uri sessionsUri = ConfPlusContract.ConfSessions.CONTENT_URI;

    // Load the stored hashes first, so only sessions that changed are written.
    HashMap<String, String> localSessions = loadSessionHashCodes();
    // An empty table and a failed query both come back as null; either one means a full rewrite.
    boolean incrementalUpdate = (localSessions != null && localSessions.size() > 0);

    if (incrementalUpdate) {
      LogUtils.LOGD(TAG, "Doing incremental update for sessions.");
    } else {
      LogUtils.LOGD(TAG, "Doing full (non-incremental) update for sessions.");
      // Queued ahead of every insert, so the batch clears the table before refilling it.
      list.add(ContentProviderOperation.newDelete(sessionsUri).build());
    }

    int updates = 0;
    for (ConfSession session : mSessions.values()) {
      if (incrementalUpdate && session.getImportHashCode().equals(localSessions.get(session.id))) {
        // stored and unchanged
        continue;
      }
      updates++;
      // Insert when the table was wiped or the id is not stored yet; otherwise update the row.
      buildSession((!incrementalUpdate || !localSessions.containsKey(session.id)), session, list);
    }

    LogUtils.LOGD(TAG, "Sessions: " + (incrementalUpdate ? "INCREMENTAL" : "FULL") + " update. "
        + updates + " to update. New total: " + mSessions.size());
  }

  /*
   * Build an insert or update operation for this session
   */
  void buildSession(boolean newSession, ConfSession session, ArrayList<ContentProviderOperation> list) {
    final Uri sessionsUri = ConfPlusContract.ConfSessions.CONTENT_URI;
    final Uri thisSessionUri = ConfPlusContract.ConfSessions.buildConfSessionUri(session.id);
    ContentProviderOperation.Builder builder;
    if (newSession) {
      builder = ContentProviderOperation.newInsert(sessionsUri);
    } else {
      builder = ContentProviderOperation.newUpdate(thisSessionUri);
    }
    builder.withValue("session_id", session.id);
    builder.withValue("conf_id", session.confId);
    builder.withValue("parent_id", session.parentId);
    builder.withValue("type", session.type);
    builder.withValue("ref_id", session.refId);
    builder.withValue("title", session.title);
    builder.withValue("subtitle", session.subtitle);
    builder.withValue("description", session.desc);
    builder.withValue("topic", session.topic);
    builder.withValue("show_date", session.showDate);
    builder.withValue("start_time", session.startTime);
    builder.withValue("start", session.start);
    builder.withValue("end_time", session.endTime);
    builder.withValue("end", session.end);
    builder.withValue("show_order", session.showOrder);
    builder.withValue("venue", session.venue);
    builder.withValue("speakers", session.speakers);
    builder.withValue("level", session.level);
    builder.withValue("audience", session.audience);
    builder.withValue("weblink", session.weblink);
    builder.withValue("youtube", session.youtube);
    builder.withValue("sub_total", session.subTotal);
    // Stored so the next import can compare against it and skip this session if nothing changed.
    builder.withValue("session_import_hashcode", session.getImportHashCode());
    list.add(builder.build());
  }

  @Override
  public void process(JsonElement element) {
    Gson gson = new Gson();
    ConfSession[] sessions = gson.fromJson(element, ConfSession[].class);

    // A later entry with the same id replaces an earlier one.
    for (ConfSession session : sessions) {
      mSessions.put(session.id, session);
    }
  }

  /**
   * Load a mapping of session ID ==> session hashcode for all sessions in the database. An empty
   * table or a failed query gives null.
   */
  private HashMap<String, String> loadSessionHashCodes() {
    Uri uri = ConfPlusContract.ConfSessions.CONTENT_URI;

    LogUtils.LOGD(TAG, "Loading session hashcodes for session import optimization.");

    Cursor cursor = mContext.getContentResolver().query(uri, SessionHashcodeQuery.PROJECTION, null, null, null);

    if (cursor != null && cursor.getCount() >= 1) {
      HashMap<String, String> hashes = Maps.newHashMap();

      while (cursor.moveToNext()) {
        String sessionId = cursor.getString(SessionHashcodeQuery.SESSION_ID);
        String hashcode = cursor.getString(SessionHashcodeQuery.SESSION_IMPORT_HASHCODE);
        hashes.put(sessionId, hashcode == null ? "" : hashcode);
      }

      LogUtils.LOGD(TAG, "Session hashcodes loaded for " + hashes.size() + " sessions.");
      cursor.close();
      return hashes;
    }

    LogUtils.LOGW(TAG, "Warning: failed to load session hashcodes. Not optimizing session import.");
    if (cursor != null) {
      cursor.close();
    }

    return null;
  }

  private interface SessionHashcodeQuery {
    String[] PROJECTION = {
      "_id",
      "session_id",
      "session_import_hashcode",
    };

    /**
     * Column indexes; they must follow the order of PROJECTION.
     */
    int SESSION_ID = 1;
    int SESSION_IMPORT_HASHCODE = 2;
  }
}
