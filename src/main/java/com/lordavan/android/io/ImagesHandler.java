/*
 * Turns a JSON array of images into content provider operations for the images table. process
 * parses the array into mImages, keyed by id, and must run before makeContentProviderOperations.
 * That method compares each image's import hash with the hash stored for its id. With nothing
 * stored it deletes every image row and inserts each parsed image. Otherwise it skips images whose
 * hash matches, updates stored ones that changed, inserts new ones and leaves stored ids absent
 * from the input as they are.
 */
package com.lordavan.android.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordavan.android.models.ConfImage;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.laputapp.utilities.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImagesHandler extends JSONHandler {

    private static final String TAG = LogUtils.makeLogTag(ImagesHandler.class);

    /**
     * Images keyed by id; a repeated id keeps only the last image parsed.
     */
    private HashMap<String, ConfImage> mImages = Maps.newHashMap();

    public ImagesHandler(Context context) {
        super(context);
    }

    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
        Uri uri = ConfPlusContract.ConfImages.CONTENT_URI;
        HashMap<String, String> existingImageHashCodes = loadImageHashCodes();
        // At least one loaded row is needed for incremental mode; otherwise the full
        // delete-and-insert path runs.
        boolean incrementalUpdate = (existingImageHashCodes != null && existingImageHashCodes.size() > 0);
        int imagesToUpdate = 0;
        if (incrementalUpdate) {
            LogUtils.LOGD(TAG, "Doing incremental update for images.");
        } else {
            LogUtils.LOGD(TAG, "Doing full (non-incremental) update for images.");
            // must do a full update. This means we delete all existing images:
            list.add(ContentProviderOperation.newDelete(uri).build());
        }
        // walk through the images and decide what to insert/update/delete
        for (ConfImage image : mImages.values()) {
            String imageHashCode = image.getImportHashCode();
            // An image is skipped only when its id is stored with an equal hash.
            if (incrementalUpdate && existingImageHashCodes.containsKey(image.id)) {
                if (existingImageHashCodes.get(image.id).equals(imageHashCode)) {
                    // existing image, unchanged
                    continue;
                }
            }
            ++imagesToUpdate;
            // Inserts after a full clear or for an unstored id, and updates otherwise. For
            // example, with ids 5 and 6 stored and 6 and 7 parsed, 7 is inserted, 6 is updated if
            // its hash changed and 5 is untouched.
            buildImage(!incrementalUpdate || !existingImageHashCodes.containsKey(image.id),
                    image, list);
        }

        LogUtils.LOGD(TAG, "Images: " + (incrementalUpdate ? "INCREMENTAL" : "FULL") + " update. " +
                imagesToUpdate + " to update. New total: " +
                mImages.size());
    }

    /**
     * Appends an insert on the table URI or an update on the image's own URI, storing the import
     * hash for the next run's comparison.
     */
    void buildImage(boolean insert, ConfImage image, ArrayList<ContentProviderOperation> list) {
        Uri imagesUri = ConfPlusContract.ConfImages.CONTENT_URI;
        Uri imageUri = ConfPlusContract.ConfImages.buildConfImageUri(image.id);
        ContentProviderOperation.Builder builder;
        if (insert) {
            builder = ContentProviderOperation.newInsert(imagesUri);
        } else {
            builder = ContentProviderOperation.newUpdate(imageUri);
        }
        builder.withValue("image_id", image.id)
                .withValue("conf_id", image.confId)
                .withValue("title", image.title)
                .withValue("interval", image.interval)
                .withValue("forward_url", image.forwardUrl)
                .withValue("type", image.type)
                .withValue("open_type", image.openType)
                .withValue("icon", image.icon)
                .withValue("image_import_hashcode", image.getImportHashCode());
        list.add(builder.build());
    }

    /**
     * Appends a delete for the single row addressed by the given image id.
     */
    void buildDeleteOperation(String imageId, List<ContentProviderOperation> list) {
        Uri imageUri = ConfPlusContract.ConfImages.buildConfImageUri(imageId);
        list.add(ContentProviderOperation.newDelete(imageUri).build());
    }

    @Override
    public void process(JsonElement element) {
        Gson gson = new Gson();
        // Expects a JSON array of image objects, which accumulate across calls.
        ConfImage[] images = gson.fromJson(element, ConfImage[].class);
        for (ConfImage image : images) {
            mImages.put(image.id, image);
        }
    }

    /**
     * Returns null, after closing any cursor, when the query gives no cursor or no rows.
     */
    private HashMap<String, String> loadImageHashCodes() {
        Uri uri = ConfPlusContract.ConfImages.CONTENT_URI;
        LogUtils.LOGD(TAG, "Loading image hashcodes for image import optimization.");
        Cursor cursor = mContext.getContentResolver().query(uri, ImageHashcodeQuery.PROJECTION, null, null, null);
        if (cursor == null || cursor.getCount() < 1) {
            LogUtils.LOGW(TAG, "Warning: failed to load image hashcodes. Not optimizing image import.");
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        HashMap<String, String> hashes = Maps.newHashMap();
        while (cursor.moveToNext()) {
            String imageId = cursor.getString(ImageHashcodeQuery.IMAGE_ID);
            String hashcode = cursor.getString(ImageHashcodeQuery.IMAGE_IMPORT_HASHCODE);
            // Replaced with an empty string so the stored value used with equals is never null.
            if (hashcode == null) {
                hashcode = "";
            }
            hashes.put(imageId, hashcode);
        }
        LogUtils.LOGD(TAG, "Image hashcodes loaded for " + hashes.size() + " images.");
        cursor.close();
        return hashes;
    }

    /**
     * The indexes follow PROJECTION order.
     */
    private interface ImageHashcodeQuery {
        String[] PROJECTION = {
                "_id",
                "image_id",
                "image_import_hashcode",
        };
        int _ID = 0;
        int IMAGE_ID = 1;
        int IMAGE_IMPORT_HASHCODE = 2;
    }
}
