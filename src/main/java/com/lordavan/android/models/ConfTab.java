/*
 * Models a conference tab that groups ConfMenu entries in mConfMenus, which the constructor sets
 * to an empty list. The import hash covers only id, confId and sorted, so changes to the title or
 * the menus leave it unchanged. from() reads tab_id and title at the TabQuery positions.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.HashUtils;
import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;
import com.laputapp.utilities.Lists;

import java.util.ArrayList;

public class ConfTab extends BaseModel {
    public String title;
    public ArrayList<ConfMenu> mConfMenus;

    @SerializedName("conf_id")
    public String confId;

    @SerializedName("disp_order")
    public int sorted;

    public String getImportHashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("id").append(id == null ? "" : id);
        sb.append("confId").append(confId == null ? "" : confId);
        sb.append("sorted").append(sorted);

        return HashUtils.computeWeakHash(sb.toString());
    }

    /**
     * id comes from tab_id. confId and sorted are not in the projection and keep their defaults,
     * and the menu list stays empty.
     */
    public static ConfTab from(Cursor cursor) {
        final ConfTab confTab = new ConfTab();
        confTab.id = cursor.getString(TabQuery.TAB_ID);
        confTab.title = cursor.getString(TabQuery.TITLE);
        return confTab;
    }

    public ConfTab() {
        this.mConfMenus = Lists.newArrayList();
    }


    public interface TabQuery {
        String[] PROJECTION = new String[]{
                "_id",
                "tab_id",
                "title"
        };

        int _ID = 0;
        int TAB_ID = 1;
        int TITLE = 2;
    }
}
