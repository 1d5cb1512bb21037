/*
 * Holds one community photo string, one entry of ConfDetail.community.
 */
package com.lordavan.android.models;

import com.laputapp.model.BaseModel;

public class ConfCommunityPhoto extends BaseModel {

    public String photo;
}
