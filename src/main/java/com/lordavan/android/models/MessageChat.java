/*
 * Groups a conversation: the other user, a message count kept as text, the latest message and the
 * full message list.
 */
package com.lordavan.android.models;

import com.laputapp.model.BaseModel;

import java.util.ArrayList;

public class MessageChat extends BaseModel {


    public String msgCount;

    public ConfConnection userOther;

    public Message lastMsg;
    public ArrayList<Message> usermsgList;
}
