/*
 * Holds one direct message between users, with integer ids and string timestamps.
 */
package com.lordavan.android.models;

import com.laputapp.model.BaseModel;

public class Message extends BaseModel {
    public int sndId;
    public int recId;
    public int userId;
    public int friendId;
    public String sentOn;
    public String content;

    public String readOn;

    public int isRead;
    public int isSndDel;

    public int isRecDel;

    /**
     * True when the sender is this user; for example, sndId 5 with userId 5 gives true.
     */
    public boolean isOutgoing() {
        return sndId == userId;
    }
}
