/*
 * Holds the day entries for a session-date header, each flagged for today and for having sessions,
 * plus a current item number.
 */
package com.lordavan.android.models;

import com.laputapp.model.BaseModel;

import java.util.ArrayList;

public class SessionHeader extends BaseModel {

    public static class Item {
        public boolean isToday;
        public boolean hasSession;
        public CharSequence day;
        public CharSequence showDate;
    }

    public ArrayList<Item> mItems = new ArrayList<>();
    public int currentItem;
}
