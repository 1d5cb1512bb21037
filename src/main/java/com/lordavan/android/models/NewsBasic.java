/*
 * Holds a news source's user id, name, logo and image as strings.
 */
package com.lordavan.android.models;

import com.laputapp.model.BaseModel;

public class NewsBasic extends BaseModel {
    public String user_id;
    public String name;
    public String logo;
    public String image;
}
