/*
 * Summarizes one conversation as Gson reads it from snake_case JSON, and can turn the other party
 * into a ConfConnection.
 */
package com.lordavan.android.models;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class MessageSession extends BaseModel {
    @SerializedName("friend_id")
    public String friendId;
    @SerializedName("last_time")
    public String lastTime;
    @SerializedName("is_read")
    public String isTead;
    public String text;
    @SerializedName("type")
    public String type;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("photo")
    public String photo;
    public String name;

    /**
     * Creates a new ConfConnection on each call. It copies photo and the three name fields and
     * uses friendId as the connection's id. Other ConfConnection fields keep their defaults.
     */
    public ConfConnection getConnection() {
        ConfConnection conn = new ConfConnection();
        conn.photo = this.photo;
        conn.id = friendId;
        conn.firstName = this.firstName;
        conn.lastName = this.lastName;
        conn.name = this.name;
        return conn;
    }
}
