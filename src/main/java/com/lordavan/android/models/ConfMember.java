/*
 * Holds one conference member's profile, filled either by Gson from JSON or by from() from a
 * database cursor. from() reads columns by the fixed positions in MemberQuery, so the cursor must
 * come from a query that uses MemberQuery.PROJECTION. getImportHashCode() condenses most fields
 * into one hash. Fields it skips, such as label, can change without changing the result.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.HashUtils;
import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class ConfMember extends BaseModel {

    public String title;
    public String company;
    public String name;
    public int type;
    public String photo;

    public String desc;
    public String label;
    public String userId;
    public String photoUrl;
    public String refId;
    public String confId;
    public String sign;

    public String twitter;
    public String linkedin;
    public String email;
    public String website;
    public String weibo;
    public String weixin;

    /**
     * Gson fills this from the JSON key dispOrder, and it enters the import hash as a plain
     * number.
     */
    @SerializedName("dispOrder")
    public int mDisplayOrder;

    /**
     * Builds a labelled text such as "id7confIdtype2nameAnn..." and hashes it. Each label comes
     * before its value, so moving text between neighbouring fields still changes the input:
     * "nameabtitle" differs from "nameatitleb". A null and an empty string give the same input,
     * and reordering the appends changes every result.
     */
    public String getImportHashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("id").append(id == null ? "" : id);
        sb.append("confId").append(confId == null ? "" : confId);
        sb.append("type").append(type);
        sb.append("name").append(name == null ? "" : name);
        sb.append("title").append(title == null ? "" : title);
        sb.append("company").append(company == null ? "" : company);
        sb.append("photo").append(photo == null ? "" : photo);
        sb.append("desc").append(desc == null ? "" : desc);
        sb.append("sign").append(sign == null ? "" : sign);
        sb.append("refId").append(refId == null ? "" : refId);
        sb.append("userId").append(userId);
        sb.append("photoUrl").append(photoUrl == null ? "" : photoUrl);
        sb.append("twitter").append(twitter == null ? "" : twitter);
        sb.append("linkedin").append(linkedin == null ? "" : linkedin);
        sb.append("email").append(email == null ? "" : email);
        sb.append("website").append(website == null ? "" : website);
        sb.append("weibo").append(weibo == null ? "" : weibo);
        sb.append("weixin").append(weixin == null ? "" : weixin);
        sb.append("mDisplayOrder").append(mDisplayOrder);
        return HashUtils.computeWeakHash(sb.toString());
    }

    /**
     * Column list and matching indexes for reading members. Each constant must equal its column's
     * position in PROJECTION, so inserting or moving a column means renumbering every constant
     * after it.
     */
    public interface MemberQuery {
        String[] PROJECTION = new String[]{
                "_id",                    // 0
                "member_id",              // 1
                "conf_id",                // 2
                "ref_id",                 // 3
                "type",                   // 4
                "name",                   // 5
                "title",                  // 6
                "company",                // 7
                "photo",                  // 8
                "photo_url",              // 9
                "description",            // 10
                "user_id",                // 11
                "display_order",          // 12
                "label",                  // 13
                "sign",                   // 14
                "member_import_hashcode", // 15
                "twitter",                // 16
                "linkedin",               // 17
                "email",                  // 18
                "website",                // 19
                "weibo",                  // 20
                "weixin"                  // 21
        };

        int _ID = 0;
        int MEMBER_ID = 1;
        int CONF_ID = 2;
        int REF_ID = 3;
        int TYPE = 4;
        int NAME = 5;
        int TITLE = 6;
        int COMPANY = 7;
        int PHOTO = 8;
        int PHOTO_URL = 9;
        int DESCRIPTION = 10;
        int USER_ID = 11;
        int DISPLAY_ORDER = 12;
        int LABEL = 13;
        int SIGN = 14;
        int MEMBER_IMPORT_HASHCODE = 15;
        int TWITTER = 16;
        int LINKEDIN = 17;
        int EMAIL = 18;
        int WEBSITE = 19;
        int WEIBO = 20;
        int WEIXIN = 21;
    }

    /**
     * Builds a member from the cursor's current row without moving the cursor. id takes the
     * member_id column rather than the _id row key. The display_order and import hash columns are
     * not read here, so mDisplayOrder keeps its default of 0.
     */
    public static ConfMember from(Cursor cursor) {
        final ConfMember member = new ConfMember();

        member.id = cursor.getString(MemberQuery.MEMBER_ID);
        member.confId = cursor.getString(MemberQuery.CONF_ID);
        member.type = cursor.getInt(MemberQuery.TYPE);
        member.name = cursor.getString(MemberQuery.NAME);
        member.title = cursor.getString(MemberQuery.TITLE);
        member.company = cursor.getString(MemberQuery.COMPANY);
        member.photo = cursor.getString(MemberQuery.PHOTO);
        member.desc = cursor.getString(MemberQuery.DESCRIPTION);
        member.label = cursor.getString(MemberQuery.LABEL);
        member.sign = cursor.getString(MemberQuery.SIGN);

        member.refId = cursor.getString(MemberQuery.REF_ID);
        member.userId = cursor.getString(MemberQuery.USER_ID);
        member.photoUrl = cursor.getString(MemberQuery.PHOTO_URL);

        member.twitter = cursor.getString(MemberQuery.TWITTER);
        member.linkedin = cursor.getString(MemberQuery.LINKEDIN);
        member.email = cursor.getString(MemberQuery.EMAIL);
        member.website = cursor.getString(MemberQuery.WEBSITE);
        member.weibo = cursor.getString(MemberQuery.WEIBO);
        member.weixin = cursor.getString(MemberQuery.WEIXIN);

        return member;
    }

    /**
     * Sets only the four given fields; every other field keeps its default value.
     */
    public ConfMember(String name, String sign, String desc, String photoUrl) {
        this.name = name;
        this.sign = sign;
        this.desc = desc;
        this.photoUrl = photoUrl;
    }

    /**
     * No-argument form, used by from() before it fills the fields one by one.
     */
    public ConfMember() {
    }
}
