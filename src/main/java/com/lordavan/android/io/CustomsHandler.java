/*
 * Turns a JSON array of custom entries into content provider operations for the customs table.
 * process parses the array and stores each entry in mCustoms by id. makeContentProviderOperations,
 * which must come after it, compares each entry's import hash with the hash stored for its id.
 * With no stored hashes it deletes the whole table and inserts every entry. Otherwise it skips
 * unchanged entries, updates stored ids and inserts new ones, and gives stored ids missing from
 * the input no operation.
 */
package com.lordavan.android.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordavan.android.models.ConfCustom;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.laputapp.utilities.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomsHandler extends JSONHandler {

    private static final String TAG = LogUtils.makeLogTag(CustomsHandler.class);

    /**
     * Entries keyed by id; a later entry with the same id overwrites an earlier one.
     */
    private HashMap<String, ConfCustom> mCustoms = Maps.newHashMap();

    public CustomsHandler(Context context) {
        super(context);
    }

    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
        Uri uri = ConfPlusContract.ConfCustoms.CONTENT_URI;
        HashMap<String, String> existingCustomHashCodes = loadCustomHashCodes();
        // A failed query, which returns null, and an empty table are treated alike and force a
        // full rewrite.
        boolean incrementalUpdate = (existingCustomHashCodes != null && existingCustomHashCodes.size() > 0);
        int customsToUpdate = 0;
        if (incrementalUpdate) {
            LogUtils.LOGD(TAG, "Doing incremental update for customs.");
        } else {
            LogUtils.LOGD(TAG, "Doing full (non-incremental) update for customs.");
            // must do a full update. This means we delete all existing customs:
            list.add(ContentProviderOperation.newDelete(uri).build());
        }
        // walk through the customs and decide what to insert/update/delete
        for (ConfCustom custom : mCustoms.values()) {
            String customHashCode = custom.getImportHashCode();
            // Skipping requires both a stored id and an equal hash; a changed hash on a stored id
            // leads to an update below.
            if (incrementalUpdate && existingCustomHashCodes.containsKey(custom.id)) {
                if (existingCustomHashCodes.get(custom.id).equals(customHashCode)) {
                    // existing custom, don't do anything
                    continue;
                }
            }
            ++customsToUpdate;
            // Inserts when the table was just cleared or the id is new, and updates otherwise. For
            // example, with X stored and X and Y parsed, Y is inserted and X is updated only if
            // its hash changed.
            buildCustom(!incrementalUpdate || !existingCustomHashCodes.containsKey(custom.id),
                    custom, list);
        }

        LogUtils.LOGD(TAG, "Customs: " + (incrementalUpdate ? "INCREMENTAL" : "FULL") + " update. " +
                customsToUpdate + " to update. New total: " +
                mCustoms.size());
    }

    /**
     * Appends an insert on the table URI or an update on the entry's URI. Model fields tag and
     * tag2 go to columns tag_1 and tag_2, and the import hash is stored for the next comparison.
     */
    void buildCustom(boolean insert, ConfCustom custom, ArrayList<ContentProviderOperation> list) {
        Uri customsUri = ConfPlusContract.ConfCustoms.CONTENT_URI;
        Uri customUri = ConfPlusContract.ConfCustoms.buildConfCustomUri(custom.id);
        ContentProviderOperation.Builder builder;
        if (insert) {
            builder = ContentProviderOperation.newInsert(customsUri);
        } else {
            builder = ContentProviderOperation.newUpdate(customUri);
        }
        builder.withValue("custom_id", custom.id)
                .withValue("conf_id", custom.confId)
                .withValue("type", custom.type)
                .withValue("tag_1", custom.tag)
                .withValue("tag_2", custom.tag2)
                .withValue("name", custom.name)
                .withValue("description", custom.desc)
                .withValue("weblink", custom.weblink)
                .withValue("image", custom.image)
                .withValue("image_url", custom.imageUrl)
                .withValue("label", custom.label)
                .withValue("display_order", custom.mDisplayOrder)
                .withValue("text_1", custom.text1)
                .withValue("text_2", custom.text2)
                .withValue("custom_import_hashcode", custom.getImportHashCode());
        list.add(builder.build());
    }

    /**
     * Appends a delete for the one row addressed by the given custom id.
     */
    void buildDeleteOperation(String customId, List<ContentProviderOperation> list) {
        Uri customUri = ConfPlusContract.ConfCustoms.buildConfCustomUri(customId);
        list.add(ContentProviderOperation.newDelete(customUri).build());
    }

    @Override
    public void process(JsonElement element) {
        Gson gson = new Gson();
        // Expects a JSON array of entries; each call adds to the map.
        ConfCustom[] customs = gson.fromJson(element, ConfCustom[].class);
        for (ConfCustom custom : customs) {
            mCustoms.put(custom.id, custom);
        }
    }

    /**
     * Returns null and closes any cursor when the query yields no rows.
     */
    private HashMap<String, String> loadCustomHashCodes() {
        Uri uri = ConfPlusContract.ConfCustoms.CONTENT_URI;
        LogUtils.LOGD(TAG, "Loading custom hashcodes for custom import optimization.");
        Cursor cursor = mContext.getContentResolver().query(uri, CustomHashcodeQuery.PROJECTION, null, null, null);
        if (cursor == null || cursor.getCount() < 1) {
            LogUtils.LOGW(TAG, "Warning: failed to load custom hashcodes. Not optimizing custom import.");
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        HashMap<String, String> hashes = Maps.newHashMap();
        while (cursor.moveToNext()) {
            String customId = cursor.getString(CustomHashcodeQuery.CUSTOM_ID);
            String hashcode = cursor.getString(CustomHashcodeQuery.CUSTOM_IMPORT_HASHCODE);
            // An empty string stands in for a missing hash so equals is never called on null.
            if (hashcode == null) {
                hashcode = "";
            }
            hashes.put(customId, hashcode);
        }
        LogUtils.LOGD(TAG, "Custom hashcodes loaded for " + hashes.size() + " customs.");
        cursor.close();
        return hashes;
    }

    /**
     * These indexes follow PROJECTION order.
     */
    private interface CustomHashcodeQuery {
        String[] PROJECTION = {
                "_id",
                "custom_id",
                "custom_import_hashcode",
        };
        int _ID = 0;
        int CUSTOM_ID = 1;
        int CUSTOM_IMPORT_HASHCODE = 2;
    }
}
