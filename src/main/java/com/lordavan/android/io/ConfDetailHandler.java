/*
 * Turns conference detail JSON into content provider operations for the conf details table, one
 * row per conference id. Each process call parses a single detail object and stores it in
 * mConfDetails by confID, so every detail to import must be processed before
 * makeContentProviderOperations runs. That method loads the stored import hash for each conf id.
 * With none loaded it queues a delete of the whole table followed by one insert per detail.
 * Otherwise it skips details whose hash is unchanged, updates stored ids and inserts new ones, and
 * queues nothing for stored ids that were not parsed.
 */
package com.lordavan.android.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordavan.android.models.ConfDetail;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.laputapp.utilities.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfDetailHandler extends JSONHandler {

    private static final String TAG = LogUtils.makeLogTag(ConfDetailHandler.class);

    /**
     * Details keyed by confID; processing a second object with the same confID replaces the first.
     */
    private HashMap<String, ConfDetail> mConfDetails = Maps.newHashMap();

    public ConfDetailHandler(Context context) {
        super(context);
    }

    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
        Uri uri = ConfPlusContract.ConfDetails.CONTENT_URI;
        HashMap<String, String> existingConfDetailHashCodes = loadConfDetailHashCodes();
        // Incremental only when the hash query returned at least one row; a null result or an
        // empty map forces the full path.
        final boolean incrementalUpdate = (existingConfDetailHashCodes != null && existingConfDetailHashCodes.size() > 0);
        int confDetailsToUpdate = 0;
        if (incrementalUpdate) {
            LogUtils.LOGD(TAG, "Doing incremental update for maps.");
        } else {
            LogUtils.LOGD(TAG, "Doing full (non-incremental) update for maps.");
            // must do a full update. This means we delete all existing conf details:
            list.add(ContentProviderOperation.newDelete(uri).build());
        }
        // walk through the conf details and decide what to insert/update/delete
        for (ConfDetail confDetail : mConfDetails.values()) {
            String confDetailHashCode = confDetail.getImportHashCode();
            // A detail is left alone only when its conf id is stored and both hashes are equal. A
            // stored id whose hash differs goes on to an update.
            if (incrementalUpdate && existingConfDetailHashCodes.containsKey(confDetail.confID)) {
                if (existingConfDetailHashCodes.get(confDetail.confID).equals(confDetailHashCode)) {
                    // existing ConfDetail, don't do anything
                    continue;
                }
            }
            ++confDetailsToUpdate;
            // The flag is true in full mode, where the table has just been cleared, or for an
            // unstored id, giving an insert. Otherwise it is false and the detail gets an update.
            // For example, in incremental mode with stored ids 1 and 2 and parsed ids 2 and 3, id
            // 2 is updated or skipped and id 3 is inserted.
            buildConfDetail(!incrementalUpdate || !existingConfDetailHashCodes.containsKey(confDetail.confID),
                    confDetail, list);
        }

        // The count covers inserts and updates only; the total includes skipped details.
        LogUtils.LOGD(TAG, "Maps: " + (incrementalUpdate ? "INCREMENTAL" : "FULL") + " update. " +
                confDetailsToUpdate + " to update. New total: " +
                mConfDetails.size());
    }

    /**
     * Inserts target the table URI and updates the row URI built from confID. The stored import
     * hash is what a later run compares against.
     */
    void buildConfDetail(boolean insert, ConfDetail confDetail, ArrayList<ContentProviderOperation> list) {
        Uri confDetailsUri = ConfPlusContract.ConfDetails.CONTENT_URI;
        Uri confDetailUri = ConfPlusContract.ConfDetails.buildConfDetailUri(confDetail.confID);
        ContentProviderOperation.Builder builder;
        if (insert) {
            builder = ContentProviderOperation.newInsert(confDetailsUri);
        } else {
            builder = ContentProviderOperation.newUpdate(confDetailUri);
        }
        builder.withValue("conf_id", confDetail.confID)
                .withValue("preview_code", confDetail.previewCode)
                .withValue("zipcode", confDetail.zipcode)
                .withValue("timezone", confDetail.timeZone)
                .withValue("description", confDetail.desc)
                .withValue("poster", confDetail.poster)
                .withValue("org", confDetail.org)
                .withValue("website", confDetail.website)
                .withValue("phone", confDetail.phone)
                .withValue("fax", confDetail.fax)
                .withValue("email", confDetail.email)
                .withValue("address", confDetail.address)
                .withValue("tw_acct", confDetail.twAcct)
                .withValue("tw_tag", confDetail.twTag)
                .withValue("ytube_acct", confDetail.ytubeAcct)
                .withValue("lnkd_url", confDetail.lnkdUrl)
                .withValue("fb_url", confDetail.fbUrl)
                .withValue("vimeo_url", confDetail.vimeoUrl)
                .withValue("flickr_url", confDetail.flickrUrl)
                .withValue("rss_url", confDetail.rssUrl)
                .withValue("latitude", confDetail.latitude)
                .withValue("longitude", confDetail.longitude)
                .withValue("text_3", confDetail.text3)
                .withValue("text_2", confDetail.text2)
                .withValue("text_1", confDetail.text1)
                .withValue("community", confDetail.getCommunities())
                .withValue("twitter", confDetail.twitter)
                .withValue("weibo", confDetail.weibo)
                .withValue("weixin", confDetail.weixin)
                .withValue("qq", confDetail.qq)
                .withValue("conf_detail_import_hashcode", confDetail.getImportHashCode());
        list.add(builder.build());
    }

    /**
     * Appends a delete for the single row addressed by the given conf id.
     */
    void buildDeleteOperation(String confDetailId, List<ContentProviderOperation> list) {
        Uri confDetailUri = ConfPlusContract.ConfDetails.buildConfDetailUri(confDetailId);
        list.add(ContentProviderOperation.newDelete(confDetailUri).build());
    }

    @Override
    public void process(JsonElement element) {
        Gson gson = new Gson();
        // Unlike the other handlers, this expects one JSON object rather than an array.
        ConfDetail confDetail = gson.fromJson(element, ConfDetail.class);
        mConfDetails.put(confDetail.confID, confDetail);
    }

    /**
     * Maps each stored conf_id to its import hash, or returns null when there is no cursor or no
     * row, after closing any cursor it got.
     */
    private HashMap<String, String> loadConfDetailHashCodes() {
        Uri uri = ConfPlusContract.ConfDetails.CONTENT_URI;
        LogUtils.LOGD(TAG, "Loading map hashcodes for map import optimization.");
        Cursor cursor = mContext.getContentResolver().query(uri, ConfDetailHashcodeQuery.PROJECTION, null, null, null);
        if (cursor == null || cursor.getCount() < 1) {
            LogUtils.LOGW(TAG, "Warning: failed to load map hashcodes. Not optimizing map import.");
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        HashMap<String, String> hashes = Maps.newHashMap();
        while (cursor.moveToNext()) {
            String confId = cursor.getString(ConfDetailHashcodeQuery.CONF_ID);
            String hashcode = cursor.getString(ConfDetailHashcodeQuery.CONF_DETAIL_IMPORT_HASHCODE);
            // A missing hash becomes an empty string, so the map value used as the receiver of
            // equals is never null.
            if (hashcode == null) {
                hashcode = "";
            }
            hashes.put(confId, hashcode);
        }
        cursor.close();
        return hashes;
    }

    /**
     * Index constants mirror the PROJECTION order and must be kept in step with it.
     */
    private interface ConfDetailHashcodeQuery {
        String[] PROJECTION = {
                "_id",
                "conf_id",
                "conf_detail_import_hashcode"
        };

        int _ID = 0;
        int CONF_ID = 1;
        int CONF_DETAIL_IMPORT_HASHCODE = 2;
    }
}
