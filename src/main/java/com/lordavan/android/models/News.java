/*
 * News article record with no serialized-name annotations, so under default naming Gson uses each
 * field name as its JSON key. link is the only numeric field.
 */
package com.lordavan.android.models;

import com.laputapp.model.BaseModel;

public class News extends BaseModel {

    public String conf_id;
    public String author_id;
    public String author;
    public String pub_on;
    public String title;
    public String content;
    public String text_1;
    public String text_2;
    public String type;
    public String doType;
    public String created_on;
    public String picture;
    public String status;
    public String read_count; //阅读量

    public int link;
}
