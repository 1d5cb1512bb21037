/*
 * Conference map entry, loaded from JSON or from a cursor shaped by MapQuery. from copies every
 * projected column except _id, and getImportHashCode feeds a labelled string of the fields to
 * HashUtils.computeWeakHash.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.HashUtils;
import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class ConfMap extends BaseModel {

    public String confId;
    public String name;
    public String desc;
    public String file;
    public String mapFile;
    @SerializedName("dispOrder")
    public int mDisplayOrder;
    public String url;

    /**
     * The index constants equal the positions in PROJECTION; for example, MAP_FILE = 6 reads
     * "map_file". Keep both in step.
     */
    public interface MapQuery {
        int _ID = 0;
        int MAP_ID = 1;
        int CONF_ID = 2;
        int NAME = 3;
        int DESCRIPTION = 4;
        int FILE = 5;
        int MAP_FILE = 6;
        int DISPLAY_ORDER = 7;
        int URL = 8;

        String[] PROJECTION = {
                "_id",
                "map_id",
                "conf_id",
                "name",
                "description",
                "file",
                "map_file",
                "display_order",
                "url"
        };
    }

    /**
     * from relies on this no-argument constructor.
     */
    public ConfMap() {}

    /**
     * Sets only name; every other field keeps its default.
     */
    public ConfMap(String name) {
        this.name = name;
    }


    /**
     * The id comes from map_id at index 1; mDisplayOrder is read as an int, and url comes from the
     * last column.
     */
    public static ConfMap from(Cursor cursor) {
        ConfMap instance = new ConfMap();
        instance.id = cursor.getString(MapQuery.MAP_ID);
        instance.confId = cursor.getString(MapQuery.CONF_ID);
        instance.name = cursor.getString(MapQuery.NAME);
        instance.desc = cursor.getString(MapQuery.DESCRIPTION);
        instance.file = cursor.getString(MapQuery.FILE);
        instance.mapFile = cursor.getString(MapQuery.MAP_FILE);
        instance.mDisplayOrder = cursor.getInt(MapQuery.DISPLAY_ORDER);
        instance.url = cursor.getString(MapQuery.URL);
        return instance;
    }

    @Override
    public String getImportHashCode() {
        StringBuilder sb = new StringBuilder();
        // Every field plus id is listed. Nulls become empty strings, so a null name and an empty
        // name give the same input, such as "id4confId2name".
        sb.append("id").append(id == null ? "" : id)
                .append("confId").append(confId == null ? "" : confId)
                .append("name").append(name == null ? "" : name)
                .append("desc").append(desc == null ? "" : desc)
                .append("file").append(file == null ? "" : file)
                .append("mapFile").append(mapFile == null ? "" : mapFile)
                .append("mDisplayOrder").append(mDisplayOrder)
                .append("url").append(url == null ? "" : url);
        // Any change to a listed field changes the string passed to HashUtils.
        return HashUtils.computeWeakHash(sb.toString());
    }
}
