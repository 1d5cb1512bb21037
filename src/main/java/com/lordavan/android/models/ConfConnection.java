/*
 * Connection profile model, mostly filled by Gson; three getters fall back to another value when
 * the main field is empty.
 */
package com.lordavan.android.models;

import android.text.TextUtils;

import com.lordavan.android.api.ApiService;
import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class ConfConnection extends BaseModel {

    public String name;
    public String userId;
    public String firstName, lastName;
    public int status;
    public String token;
    public String email;
    public String photo;
    public String summary;
    public String company;
    public String position;
    public String location;
    public String industry;
    public String country;
    public String lnkdId;
    public String phone;
    public String createdOn;
    public String accessedOn;
    public String description;
    public String device;
    public String fbId;
    public String twId;
    @SerializedName("lnkdUrl")
    public String linkedin;
    public int connType;
    public boolean isDeleted;
    public String headline;
    public String connDetail;

    /**
     * Prefers the inherited id and falls back to userId when id is null or empty.
     */
    public String getUserId() {
        return TextUtils.isEmpty(id) ? userId : id;
    }

    /**
     * When name is empty, builds "first last"; for example, firstName "A" and lastName "B" give "A
     * B".
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? (firstName + " " + lastName) : name;
    }

    /**
     * Returns null for an empty photo, the value itself when it starts with "http" (which includes
     * "https"), and otherwise ApiService.API_URL_HEADER_USER_PHOTO + photo; for example, "p.jpg"
     * gets that prefix.
     */
    public String getPhoto() {
        return TextUtils.isEmpty(photo) ? null : photo.startsWith("http") ? photo :
                (ApiService.API_URL_HEADER_USER_PHOTO + photo);
    }

    public boolean newRegister;
    public String label;
    public String website;
    public String tags;
    public String twitter;
}
