/*
 * Syncs conference members from a JSON array into the stored members table through a list of
 * content provider operations. process parses the array into mMembers keyed by id.
 * makeContentProviderOperations then loads each stored member's hashcode and conference via
 * loadMemberHashCodes and picks between two modes. A full update, used when nothing can be read,
 * deletes the whole table and inserts every member. An incremental update inserts unknown members,
 * updates changed ones and deletes stored members missing from the import, but only for
 * conferences the import contains. process must be called before operations are built.
 */
package com.lordavan.android.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordavan.android.models.ConfMember;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.laputapp.utilities.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MembersHandler extends JSONHandler {
  private static final String TAG = LogUtils.makeLogTag(MembersHandler.class);

  /**
   * Members from every process call, keyed by id. A later member with the same id replaces the
   * earlier one.
   */
  private HashMap<String, ConfMember> mMembers = Maps.newHashMap();

  public MembersHandler(Context context) {
    super(context);
  }

  @Override
  public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
     final Uri membersUri = ConfPlusContract.ConfMembers.CONTENT_URI;

     // (incremental update optimization)
    // Before we start overwriting things, load what members we already have,
    // so we can optimize by only updating those conf info that actually change.
    HashMap<String, String> localMemberConfs = Maps.newHashMap();
    // Returns null for a failed or empty query. It also writes each stored member's conference
    // into localMemberConfs, which the delete pass needs.
    HashMap<String, String> localMembers = loadMemberHashCodes(localMemberConfs);
    boolean incrementalUpdate = (localMembers != null && localMembers.size() > 0);
    // members_to_skip collects every incoming id so those rows are not deleted. confs_imported
    // collects the conferences whose stored members may be deleted.
    HashSet< String > members_to_skip=new HashSet<String>();
    HashSet< String > confs_imported=new HashSet<String>();

    if (incrementalUpdate) {
      LogUtils.LOGD(TAG, "Doing incremental update for members.");
    } else {
      LogUtils.LOGD(TAG, "Doing full (non-incremental) update for members.");
      // This delete must come before the inserts in the list, or the batch would remove the
      // members it just added.
      list.add(ContentProviderOperation.newDelete(membersUri).build());
    }

    int updates = 0;
    for (ConfMember member : mMembers.values()) {
      String memberId = member.id;
      String memberHashcode = member.getImportHashCode();

      members_to_skip.add( memberId );
      confs_imported.add( member.confId );

      if (incrementalUpdate) {
        // is this member already registered?
        if (localMembers.containsKey(memberId)) {
          // The stored hashcode is never null, because loadMemberHashCodes swaps null for an empty
          // string, so this call cannot throw.
          if (localMembers.get(memberId).equals(memberHashcode)) {
            // Similarly, we didn't change, so no need to update.
            continue;
          }
        }
      }

      // we need to update this member
      updates++;
      // In a full update every member is inserted after the table delete. Otherwise, ids missing
      // locally are inserted and changed ones updated.
      buildMember( (!incrementalUpdate || !localMembers.containsKey(member.id)), member, list);
    }

    int deletes = 0;
    if (incrementalUpdate) {
      for (String memberId : localMembers.keySet()) {
	  // Only stored members of the conferences being imported; other conferences' members stay.
	  if( !members_to_skip.contains( memberId ) && confs_imported.contains( localMemberConfs.get( memberId ) )) {
	    // Example: stored M1(c1), M2(c1) and M3(c2), with an import of only M1(c1). M2 is deleted,
	    // and M3 is left because conference c2 is not in confs_imported.
	    buildDeleteOperation( memberId, list );
	    deletes++;
	  }
      }
    }

    // New total counts the parsed members, not the rows left after the batch runs.
    LogUtils.LOGD(TAG, "Members: " + (incrementalUpdate ? "INCREMENTAL" : "FULL") + " update. " + updates +
           " to update, " + deletes + " to delete. New total: " + mMembers.size());
  }


  /*
   * Build an insert or update operation for this member
   */
  void buildMember(boolean newMember, ConfMember member, ArrayList<ContentProviderOperation> list) {
    final Uri membersUri = ConfPlusContract.ConfMembers.CONTENT_URI;
    final Uri thisMemberUri = ConfPlusContract.ConfMembers.buildConfMemberUri(member.id);
    ContentProviderOperation.Builder builder;
    // New members are inserted at the collection URI. Existing ones are updated at their own URI,
    // built from the member id.
    if (newMember) {
      builder = ContentProviderOperation.newInsert(membersUri);
    } else {
      builder = ContentProviderOperation.newUpdate(thisMemberUri);
    }
    builder.withValue("member_id", member.id);
    builder.withValue("conf_id", member.confId);
    builder.withValue("type", member.type);
    builder.withValue("name", member.name);
    builder.withValue("title", member.title);
    builder.withValue("company", member.company);
    builder.withValue("photo", member.photo);
    builder.withValue("photo_url", member.photoUrl);
    builder.withValue("description", member.desc);
    builder.withValue("label", member.label);
    builder.withValue("sign", member.sign);
    builder.withValue("display_order", member.mDisplayOrder);
    builder.withValue("ref_id", member.refId);
    builder.withValue("user_id", member.userId);
    builder.withValue("twitter", member.twitter);
    builder.withValue("linkedin", member.linkedin);
    builder.withValue("website", member.website);
    builder.withValue("email", member.email);
    builder.withValue("weibo", member.weibo);
    builder.withValue("weixin", member.weixin);
    // The stored hashcode is what the next import compares against to decide whether this member
    // changed.
    builder.withValue("member_import_hashcode", member.getImportHashCode());
    list.add(builder.build());
  }

  void buildDeleteOperation(String id, List<ContentProviderOperation> list) {
    Uri confUri = ConfPlusContract.ConfMembers.buildConfMemberUri(id);
    list.add(ContentProviderOperation.newDelete(confUri).build());
  }

  @Override
  public void process(JsonElement element) {
    Gson gson = new Gson();
    // Gson maps each array entry to a ConfMember. The loop below merges the entries into mMembers,
    // so repeated calls accumulate.
    ConfMember[] members = gson.fromJson(element, ConfMember[].class);

    for( ConfMember conf_member : members )
	mMembers.put( conf_member.id, conf_member );
  }

  /**
   * Load a mapping of member ID ==> member hashcode for all members in the database, and each
   * one's conference into confIds. If anything goes wrong, returns null.
   */
  private HashMap<String, String> loadMemberHashCodes(HashMap<String, String> confIds) {
    Uri uri = ConfPlusContract.ConfMembers.CONTENT_URI;

    LogUtils.LOGD(TAG, "Loading member hashcodes for member import optimization.");

    // Reads all stored members with only the four projected columns.
    Cursor cursor = mContext.getContentResolver().query(uri, MemberHashcodeQuery.PROJECTION, null, null, null);

    if (cursor != null && cursor.getCount() >= 1) {
      HashMap<String, String> hashes = Maps.newHashMap();

      while (cursor.moveToNext()) {
        String memberId = cursor.getString(MemberHashcodeQuery.MEMBER_ID);
        String hashcode = cursor.getString(MemberHashcodeQuery.MEMBER_IMPORT_HASHCODE);
        // A null hashcode is stored as an empty string so later equals calls have a non-null
        // receiver.
        if (hashcode == null) {
          hashcode = "";
        }
        hashes.put(memberId, hashcode);
        // The conference is recorded per member in the caller's map, in the same pass as the
        // hashcode.
        confIds.put(memberId, cursor.getString(MemberHashcodeQuery.CONF_ID));
      }

      LogUtils.LOGD(TAG, "Member hashcodes loaded for " + hashes.size() + " members.");
      cursor.close();
      return hashes;
    }

    // The cursor was null or had no rows. Returning null makes the caller fall back to a full
    // update.
    LogUtils.LOGW(TAG, "Warning: failed to load member hashcodes. Not optimizing member import.");
    if (cursor != null) {
      cursor.close();
    }

    return null;
  }

  private interface MemberHashcodeQuery {
    /**
     * Column positions here are read through the index constants below, so both must change
     * together.
     */
    String[] PROJECTION = {
      "_id",
      "member_id",
      "member_import_hashcode",
      "conf_id",
    };

    int _ID = 0;
    int MEMBER_ID = 1;
    int MEMBER_IMPORT_HASHCODE = 2;
    int CONF_ID = 3;
  }
}
