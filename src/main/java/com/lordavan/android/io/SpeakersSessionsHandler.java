package com.lordavan.android.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordavan.android.models.SpeakersSession;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.laputapp.utilities.Maps;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns a JSON array of speaker-session links into content provider operations for the
 * SpeakersSessions table, keyed by speakerSessionId. When the table already has rows, only links
 * whose import hash differs from the stored one are written.
 */
public class SpeakersSessionsHandler extends JSONHandler {
  private static final String TAG = LogUtils.makeLogTag(SpeakersSessionsHandler.class);

  /**
   * Incoming links keyed by speakerSessionId. process() fills it and
   * makeContentProviderOperations() reads it.
   */
  private HashMap<String, SpeakersSession> mSpeakersSessions = Maps.newHashMap();

  public SpeakersSessionsHandler(Context context) {
    super(context);
  }

  @Override
  public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
    final Uri speakersSessionsUri = ConfPlusContract.SpeakersSessions.CONTENT_URI;

    // Load the stored hashes first, so only links that changed are written.
    HashMap<String, String> localLinks = loadSpeakersSessionHashCodes();
    // An empty table and a failed query both come back as null; either one means a full rewrite.
    boolean incrementalUpdate = (localLinks != null && localLinks.size() > 0);

    if (incrementalUpdate) {
      LogUtils.LOGD(TAG, "Doing incremental update for speakers sessions.");
    } else {
      LogUtils.LOGD(TAG, "Doing full (non-incremental) update for speakers sessions.");
      // Queued ahead of every insert, so the batch clears the table before refilling it.
      list.add(ContentProviderOperation.newDelete(speakersSessionsUri).build());
    }

    int updates = 0;
    for (SpeakersSession link : mSpeakersSessions.values()) {
      if (incrementalUpdate
          && link.getImportHashCode().equals(localLinks.get(link.speakerSessionId))) {
        // stored and unchanged
        continue;
      }
      updates++;
      // Insert when the table was wiped or the id is not stored yet; otherwise update the row.
      buildSpeakersSession((!incrementalUpdate || !localLinks.containsKey(link.speakerSessionId)),
          link, list);
    }

    LogUtils.LOGD(TAG, "Speakers sessions: " + (incrementalUpdate ? "INCREMENTAL" : "FULL")
        + " update. " + updates + " to update. New total: " + mSpeakersSessions.size());
  }

  /*
   * Build an insert or update operation for this speaker-session link
   */
  void buildSpeakersSession(boolean newLink, SpeakersSession link,
      ArrayList<ContentProviderOperation> list) {
    final Uri speakersSessionsUri = ConfPlusContract.SpeakersSessions.CONTENT_URI;
    final Uri thisLinkUri =
        ConfPlusContract.SpeakersSessions.buildSpeakersSessionUri(link.speakerSessionId);
    ContentProviderOperation.Builder builder;
    if (newLink) {
      builder = ContentProviderOperation.newInsert(speakersSessionsUri);
    } else {
      builder = ContentProviderOperation.newUpdate(thisLinkUri);
    }
    builder.withValue("speaker_session_id", link.speakerSessionId);
    builder.withValue("member_id", link.memberId);
    builder.withValue("session_id", link.sessionId);
    builder.withValue("conf_id", link.confId);
    // Stored so the next import can compare against it and skip this link if nothing changed.
    builder.withValue("speaker_session_import_hashcode", link.getImportHashCode());
    list.add(builder.build());
  }

  @Override
  public void process(JsonElement element) {
    Gson gson = new Gson();
    SpeakersSession[] links = gson.fromJson(element, SpeakersSession[].class);

    // A later entry with the same speakerSessionId replaces an earlier one.
    for (SpeakersSession link : links) {
      mSpeakersSessions.put(link.speakerSessionId, link);
    }
  }

  /**
   * Load a mapping of speaker session ID ==> hashcode for all links in the database. An empty
   * table or a failed query gives null.
   */
  private HashMap<String, String> loadSpeakersSessionHashCodes() {
    Uri uri = ConfPlusContract.SpeakersSessions.CONTENT_URI;

    LogUtils.LOGD(TAG, "Loading speakers session hashcodes for import optimization.");

    Cursor cursor = mContext.getContentResolver().query(uri, SpeakersSessionHashcodeQuery.PROJECTION, null, null, null);

    if (cursor != null && cursor.getCount() >= 1) {
      HashMap<String, String> hashes = Maps.newHashMap();

      while (cursor.moveToNext()) {
        String linkId = cursor.getString(SpeakersSessionHashcodeQuery.SPEAKER_SESSION_ID);
        String hashcode = cursor.getString(SpeakersSessionHashcodeQuery.SPEAKER_SESSION_IMPORT_HASHCODE);
        hashes.put(linkId, hashcode == null ? "" : hashcode);
      }

      LogUtils.LOGD(TAG, "Speakers session hashcodes loaded for " + hashes.size() + " links.");
      cursor.close();
      return hashes;
    }

    LogUtils.LOGW(TAG, "Warning: failed to load speakers session hashcodes. Not optimizing import.");
    if (cursor != null) {
      cursor.close();
    }

    return null;
  }

  private interface SpeakersSessionHashcodeQuery {
    String[] PROJECTION = {
      "_id",
      "speaker_session_id",
      "speaker_session_import_hashcode",
    };

    /**
     * Column indexes; they must follow the order of PROJECTION.
     */
    int SPEAKER_SESSION_ID = 1;
    int SPEAKER_SESSION_IMPORT_HASHCODE = 2;
  }
}
