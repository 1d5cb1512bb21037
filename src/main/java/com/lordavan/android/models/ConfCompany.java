/*
 * Company entry tied to a conference through confId, loaded from JSON or from a cursor laid out by
 * CompanyQuery. from copies each projected column into the public fields. getImportHashCode folds
 * every field plus id into one labelled string and returns HashUtils.computeWeakHash of it, so two
 * records with equal field values give the same input string.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.HashUtils;
import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class ConfCompany extends BaseModel {

    /**
     * The index constants match positions in PROJECTION; for example, COMPANY_ID = 1 reads
     * "company_id". The cursor passed to from must come from a query that uses this PROJECTION.
     */
    public interface CompanyQuery {

        int _ID = 0;
        int COMPANY_ID = 1;
        int CONF_ID = 2;
        int TYPE = 3;
        int TAG = 4;
        int NAME = 5;
        int DESCRIPTION = 6;
        int WEBSITE = 7;
        int LOGO = 8;
        int LOGO_URL = 9;
        int LABEL = 10;
        int DISPLAY_ORDER = 11;
        int FAX = 12;
        int PHONE = 13;
        int EMAIL = 14;
        int ADDRESS = 15;
        int TWITTER = 16;
        int WEIBO = 17;
        int WEIXIN = 18;
        int QQ = 19;

        String[] PROJECTION = {
                "_id",
                "company_id",
                "conf_id",
                "type",
                "tag",
                "name",
                "description",
                "website",
                "logo",
                "logo_url",
                "label",
                "display_order",
                "fax",
                "phone",
                "email",
                "address",
                "twitter",
                "weibo",
                "weixin",
                "qq"
        };
    }

    /**
     * Stored as an int and read with getInt from the TYPE column.
     */
    public int type;
    public String confId;
    public String tag;
    public String name;
    public String desc;
    public String website;
    public String logo;
    public String label;
    public String logoUrl;
    /**
     * Gson reads this from the JSON key dispOrder.
     */
    @SerializedName("dispOrder")
    public int mDisplayOrder;
    public String fax;
    public String phone;
    public String email;
    public String address;
    public String twitter;
    public String weibo;
    public String weixin;
    public String qq;

    /**
     * The id is taken from company_id, not from the row's _id at index 0. Fields are read by
     * index, so the column order in the query decides which value lands in which field.
     */
    public static ConfCompany from(Cursor cursor) {
        ConfCompany instance = new ConfCompany();
        instance.id = cursor.getString(CompanyQuery.COMPANY_ID);
        instance.confId = cursor.getString(CompanyQuery.CONF_ID);
        instance.type = cursor.getInt(CompanyQuery.TYPE);
        instance.tag = cursor.getString(CompanyQuery.TAG);
        instance.name = cursor.getString(CompanyQuery.NAME);
        instance.desc = cursor.getString(CompanyQuery.DESCRIPTION);
        instance.website = cursor.getString(CompanyQuery.WEBSITE);
        instance.logo = cursor.getString(CompanyQuery.LOGO);
        instance.label = cursor.getString(CompanyQuery.LABEL);
        instance.logoUrl = cursor.getString(CompanyQuery.LOGO_URL);
        instance.fax = cursor.getString(CompanyQuery.FAX);
        instance.website = cursor.getString(CompanyQuery.WEBSITE);

        // The order of these reads does not matter, since each one uses its own fixed index.
        instance.twitter = cursor.getString(CompanyQuery.TWITTER);
        instance.email = cursor.getString(CompanyQuery.EMAIL);
        instance.phone = cursor.getString(CompanyQuery.PHONE);
        instance.address = cursor.getString(CompanyQuery.ADDRESS);

        instance.mDisplayOrder = cursor.getInt(CompanyQuery.DISPLAY_ORDER);

        instance.weibo = cursor.getString(CompanyQuery.WEIBO);
        instance.weixin = cursor.getString(CompanyQuery.WEIXIN);
        instance.qq = cursor.getString(CompanyQuery.QQ);

        return instance;
    }

    @Override
    public String getImportHashCode() {
        // Each value follows its field name, and null strings become empty, so a null tag and an
        // empty tag give the same string. Example: id "7" and confId "3" start the input as
        // "id7confId3type". Int fields are appended as decimal text.
        StringBuilder sb = new StringBuilder();
        sb.append("id").append(id == null ? "" : id)
                .append("confId").append(confId == null ? "" : confId)
                .append("type").append(type)
                .append("tag").append(tag == null ? "" : tag)
                .append("name").append(name == null ? "" : name)
                .append("desc").append(desc == null ? "" : desc)
                .append("website").append(website == null ? "" : website)
                .append("logo").append(logo == null ? "" : logo)
                .append("label").append(label == null ? "" : label)
                .append("logoUrl").append(logoUrl == null ? "" : logoUrl)
                .append("twitter").append(twitter == null ? "" : twitter)
                .append("phone").append(phone == null ? "" : phone)
                .append("email").append(email == null ? "" : email)
                .append("fax").append(fax == null ? "" : fax)
                .append("address").append(address == null ? "" : address)
                .append("weibo").append(weibo == null ? "" : weibo)
                .append("weixin").append(weixin == null ? "" : weixin)
                .append("qq").append(qq == null ? "" : qq)
                .append("mDisplayOrder").append(mDisplayOrder);
        // A change to any listed field, including mDisplayOrder, changes the input string passed
        // to HashUtils.
        return HashUtils.computeWeakHash(sb.toString());
    }
}
