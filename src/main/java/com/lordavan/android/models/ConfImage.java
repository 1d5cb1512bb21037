/*
 * Conference image record, read by Gson through its @SerializedName keys or from a cursor shaped
 * by ImageQuery; ConfBasic.preLoadFrom also builds one from joined columns. getImportHashCode
 * labels each field and passes the string to HashUtils.computeWeakHash.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.HashUtils;
import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class ConfImage extends BaseModel {
    public static final String TYPE_LANUCH = "0";
    public static final String TYPE_HEADER = "1";
    public static final String TYPE_FOOTER = "2";

    public String title;
    @SerializedName("open_type")
    public int openType;
    /**
     * Gson maps show_time to interval, image to icon and action to forwardUrl, so the JSON keys
     * differ from the field names.
     */
    @SerializedName("show_time")
    public int interval;
    @SerializedName("image")
    public String icon;
    @SerializedName("action")
    public String forwardUrl;
    @SerializedName("conf_id")
    public String confId;
    public int type;

    /**
     * type and title are not in ImageQuery, so they keep their defaults; id comes from image_id,
     * not from _id.
     */
    public static ConfImage from(Cursor cursor) {
        ConfImage instance = new ConfImage();
        instance.id = cursor.getString(ImageQuery.IMAGE_ID);
        instance.openType = cursor.getInt(ImageQuery.OPEN_TYPE);
        instance.icon = cursor.getString(ImageQuery.ICON);
        instance.forwardUrl = cursor.getString(ImageQuery.FORWARD_URL);
        instance.confId = cursor.getString(ImageQuery.CONF_ID);
        instance.interval = cursor.getInt(ImageQuery.INTERVAL);
        return instance;
    }

    @Override
    public String getImportHashCode() {
        StringBuilder sb = new StringBuilder();
        // Nulls become empty strings, and ints are appended as decimal text, so an interval of 5
        // adds "interval5".
        sb.append("id").append(id == null ? "" : id)
                .append("confId").append(confId == null ? "" : confId)
                .append("type").append(type)
                .append("interval").append(interval)
                .append("openType").append(openType)
                .append("title").append(title == null ? "" : title)
                .append("forwardUrl").append(forwardUrl == null ? "" : forwardUrl)
                .append("desc").append(icon == null ? "" : icon);
        return HashUtils.computeWeakHash(sb.toString());
    }

    /**
     * The indexes must match the positions in PROJECTION; CONF_ID is the last column here, at 6.
     */
    public interface ImageQuery {
        int _ID = 0;
        int IMAGE_ID = 1;
        int OPEN_TYPE = 2;
        int ICON = 3;
        int FORWARD_URL = 4;
        int INTERVAL = 5;
        int CONF_ID = 6;

        String[] PROJECTION = {
                "_id",
                "image_id",
                "open_type",
                "icon",
                "forward_url",
                "interval",
                "conf_id"
        };
    }
}
