/*
 * Custom-info entry for a conference, loaded from JSON or from a cursor shaped by CustomInfoQuery.
 * The cursor carries only id, conf id, name, two tags, label and description. from therefore
 * leaves type, text1, text2, image, imageUrl, mDisplayOrder and weblink at their defaults.
 * getImportHashCode turns the fields into a labelled string for HashUtils.computeWeakHash.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.HashUtils;
import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class ConfCustom extends BaseModel {

    /**
     * TAG_1 and TAG_2 map to tag and tag2. Each index must stay equal to its column's position in
     * PROJECTION.
     */
    public interface CustomInfoQuery {
        int _ID = 0;
        int CUSTOM_ID = 1;
        int CONF_ID = 2;
        int NAME = 3;
        int TAG_1 = 4;
        int TAG_2 = 5;
        int LABEL = 6;
        int DESCRIPTION = 7;

        String[] PROJECTION = {
                "_id",
                "custom_id",
                "conf_id",
                "name",
                "tag_1",
                "tag_2",
                "label",
                "description"};
    }


    public String type;
    public String tag, tag2;
    public String confId;
    public String name;
    public String label;
    public String desc;
    public String text1, text2;
    public String image;
    public String imageUrl;
    /**
     * Gson maps the JSON key dispOrder here.
     */
    @SerializedName("dispOrder")
    public int mDisplayOrder;
    public String weblink;

    /**
     * The id comes from custom_id at index 1; the _id column at 0 is not read.
     */
    public static ConfCustom from(Cursor cursor) {
        ConfCustom instance = new ConfCustom();
        instance.id = cursor.getString(CustomInfoQuery.CUSTOM_ID);
        instance.confId = cursor.getString(CustomInfoQuery.CONF_ID);
        instance.name = cursor.getString(CustomInfoQuery.NAME);
        instance.tag = cursor.getString(CustomInfoQuery.TAG_1);
        instance.tag2 = cursor.getString(CustomInfoQuery.TAG_2);
        instance.label = cursor.getString(CustomInfoQuery.LABEL);
        instance.desc = cursor.getString(CustomInfoQuery.DESCRIPTION);
        return instance;
    }

    @Override
    public String getImportHashCode() {
        StringBuilder sb = new StringBuilder();
        // Nulls become empty strings and each value follows its field name. weblink is not part of
        // the string, so a change to weblink alone leaves the hash input unchanged.
        sb.append("id").append(id == null ? "" : id)
                .append("confId").append(confId == null ? "" : confId)
                .append("type").append(type == null ? "" : type)
                .append("tag").append(tag == null ? "" : tag)
                .append("tag2").append(tag2 == null ? "" : tag2)
                .append("name").append(name == null ? "" : name)
                .append("desc").append(desc == null ? "" : desc)
                .append("image").append(image == null ? "" : image)
                .append("imageUrl").append(imageUrl == null ? "" : imageUrl)
                .append("label").append(label == null ? "" : label)
                .append("text1").append(text1 == null ? "" : text1)
                .append("text2").append(text2 == null ? "" : text2)
                .append("mDisplayOrder").append(mDisplayOrder);

        return HashUtils.computeWeakHash(sb.toString());
    }
}
