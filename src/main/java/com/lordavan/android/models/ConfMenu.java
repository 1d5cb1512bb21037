/*
 * Describes one menu entry of a conference tab. It is loaded either by Gson using snake_case JSON
 * keys or by from() from a cursor laid out as MenuQuery.PROJECTION. The JSON key action lands in
 * data, which is read back from the data column.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.HashUtils;
import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class ConfMenu extends BaseModel {

    public String label;

    @SerializedName("tab_id")
    public String tabId;

    @SerializedName("conf_id")
    public String confId;

    public String name;

    @SerializedName("disp_order")
    public int sorted;

    @SerializedName("action")
    public String data;

    @SerializedName("default_image")
    public String defaultImage;

    public String image;

    /**
     * Hashes a labelled concatenation of id, confId, tabId, name, label, both images, data and
     * sorted. Nulls become empty strings, so null and "" hash alike.
     */
    public String getImportHashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("id").append(id == null ? "" : id);
        sb.append("confId").append(confId == null ? "" : confId);
        sb.append("tabId").append(tabId == null ? "" : tabId);
        sb.append("name").append(name == null ? "" : name);
        sb.append("label").append(label == null ? "" : label);
        sb.append("defaultImage").append(defaultImage == null ? "" : defaultImage);
        sb.append("image").append(image == null ? "" : image);
        sb.append("data").append(data == null ? "" : data);
        sb.append("sorted").append(sorted);

        return HashUtils.computeWeakHash(sb.toString());
    }

    /**
     * Reads the current row by fixed index. id comes from menu_id, not _id. sorted keeps its
     * default of 0 because the projection has no display-order column.
     */
    public static ConfMenu from(Cursor cursor) {
        final ConfMenu confMenu = new ConfMenu();
        confMenu.id = cursor.getString(MenuQuery.MENU_ID);
        confMenu.confId = cursor.getString(MenuQuery.CONF_ID);
        confMenu.tabId = cursor.getString(MenuQuery.TAB_ID);
        confMenu.name = cursor.getString(MenuQuery.NAME);
        confMenu.label = cursor.getString(MenuQuery.LABEL);

        confMenu.defaultImage = cursor.getString(MenuQuery.DEFAULT_IMAGE);
        confMenu.image = cursor.getString(MenuQuery.IMAGE);
        confMenu.data = cursor.getString(MenuQuery.DATA);

        return confMenu;
    }

    /**
     * The indexes follow array order, so conf_id is 7 and tab_id is 8 even though both are listed
     * last. Each constant must stay equal to its column's position.
     */
    public interface MenuQuery {
        String[] PROJECTION = new String[]{
                "_id",
                "menu_id",
                "name",
                "label",
                "default_image",
                "image",
                "data",
                "conf_id",
                "tab_id"};

        int _ID = 0;
        int MENU_ID = 1;
        int NAME = 2;
        int LABEL = 3;
        int DEFAULT_IMAGE = 4;
        int IMAGE = 5;
        int DATA = 6;
        int CONF_ID = 7;
        int TAB_ID = 8;
    }
}
