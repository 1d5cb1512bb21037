/*
 * Full conference detail model, loaded from JSON or from a cursor laid out by DetailQuery. In
 * memory the community photos are a list of ConfCommunityPhoto, but in the database they are a
 * single ";"-separated string. from parses that column with parseConfCommunityPhoto, and
 * getCommunities joins the list back. getImportHashCode also uses getCommunities when it
 * concatenates the labelled field values, then returns HashUtils.computeWeakHash of the result.
 * Most other fields map one to one onto a column.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.HashUtils;
import com.laputapp.model.BaseModel;
import com.laputapp.utilities.Strings;

import java.util.ArrayList;

public class ConfDetail extends BaseModel {

    public String previewCode;
    /**
     * Neither from nor getImportHashCode touches this field, so it is set only outside this class.
     */
    public boolean isPrivate;
    public String timeZone;
    public String address;
    public String zipcode;
    public String desc;
    public String phone;
    public String poster;
    public String email;
    public String org;
    public String website;
    public String confID;
    public String weibo;
    public String weixin;
    public String qq;

    public String text1;
    public String text2;
    public String text3;
    public String twitter;

    /**
     * Null when the database column was blank; otherwise it holds one entry per ";"-separated
     * piece.
     */
    public ArrayList<ConfCommunityPhoto> community;
    public String fax;
    /**
     * Coordinates are kept as strings, exactly as they were read from the cursor.
     */
    public String latitude;
    public String longitude;
    public String twAcct;
    public String twTag;
    public String ytubeAcct;
    public String lnkdUrl;
    public String fbUrl;
    public String vimeoUrl;
    public String flickrUrl;
    public String rssUrl;

    // Joins the community photos into a ";"-separated string, or null when there are none
    public String getCommunities(){

        String community = null;

        // A non-null but empty list gives an empty string, because nothing is appended to the
        // builder.
        if (this.community != null){
            StringBuilder sb = new StringBuilder();
            for (ConfCommunityPhoto photo : this.community){
                // Each photo is followed by ";", so the result ends with a separator: photos a.jpg
                // and b.jpg give "a.jpg;b.jpg;".
                sb.append(photo.photo).append(";");
            }
            community = sb.toString();
        }
        return community;
    }

    /**
     * Reverses getCommunities. String.split drops trailing empty pieces, so "a.jpg;b.jpg;" yields
     * two photos, while "a.jpg;;b.jpg" yields three with an empty one in the middle. When
     * Strings.isBlank reports the input blank, the result is null rather than an empty list.
     */
    private static ArrayList<ConfCommunityPhoto> parseConfCommunityPhoto(String string){
        if (Strings.isBlank(string)) {
            return null;
        }
        String[] photos = string.split(";");
        // The capacity is the number of pieces, which is also the final size of the list.
        ArrayList<ConfCommunityPhoto> communityPhotos = new ArrayList<>(photos.length);

        // Each piece becomes its own object that holds just the photo string.
        for (String photo : photos){
            ConfCommunityPhoto communityPhoto = new ConfCommunityPhoto();
            communityPhoto.photo = photo;
            communityPhotos.add(communityPhoto);
        }
        return communityPhotos;
    }

    /**
     * The order here differs from the field order; for example, TEXT_3 = 23 comes before TEXT_1 =
     * 25. from reads by these indexes, so PROJECTION and the constants must change together.
     */
    public interface DetailQuery {
        int _ID = 0;
        int CONF_ID = 1;
        int PREVIEW_CODE = 2;
        int ZIPCODE = 3;
        int TIMEZONE = 4;
        int DESCRIPTION = 5;
        int POSTER = 6;
        int ORG = 7;
        int WEBSITE = 8;
        int PHONE = 9;
        int FAX = 10;
        int EMAIL = 11;
        int ADDRESS = 12;
        int TW_ACCT = 13;
        int TW_TAG = 14;
        int YTUBE_ACCT = 15;
        int LNKD_URL = 16;
        int FB_URL = 17;
        int VIMEO_URL = 18;
        int FLICKR_URL = 19;
        int RSS_URL = 20;
        int LATITUDE = 21;
        int LONGITUDE = 22;
        int TEXT_3 = 23;
        int TEXT_2 = 24;
        int TEXT_1 = 25;
        int COMMUNITY = 26;
        int TWITTER = 27;
        int WEIBO = 28;
        int WEIXIN = 29;
        int QQ = 30;

        String[] PROJECTION = {
                "_id",
                "conf_id",
                "preview_code",
                "zipcode",
                "timezone",
                "description",
                "poster",
                "org",
                "website",
                "phone",
                "fax",
                "email",
                "address",
                "tw_acct",
                "tw_tag",
                "ytube_acct",
                "lnkd_url",
                "fb_url",
                "vimeo_url",
                "flickr_url",
                "rss_url",
                "latitude",
                "longitude",
                "text_3",
                "text_2",
                "text_1",
                "community",
                "twitter",
                "weibo",
                "weixin",
                "qq"
        };
    }

    /**
     * Fills confID from the conf_id column. The inherited id is not set here, so it keeps its
     * default.
     */
    public static ConfDetail from(Cursor cursor) {
        ConfDetail instance = new ConfDetail();
        instance.confID = cursor.getString(DetailQuery.CONF_ID);
        instance.previewCode = cursor.getString(DetailQuery.PREVIEW_CODE);
        instance.zipcode = cursor.getString(DetailQuery.ZIPCODE);
        instance.timeZone = cursor.getString(DetailQuery.TIMEZONE);
        instance.desc = cursor.getString(DetailQuery.DESCRIPTION);
        instance.poster = cursor.getString(DetailQuery.POSTER);
        instance.org = cursor.getString(DetailQuery.ORG);

        instance.website = cursor.getString(DetailQuery.WEBSITE);
        instance.phone = cursor.getString(DetailQuery.PHONE);
        instance.fax = cursor.getString(DetailQuery.FAX);
        instance.email = cursor.getString(DetailQuery.EMAIL);
        instance.address = cursor.getString(DetailQuery.ADDRESS);
        instance.twAcct = cursor.getString(DetailQuery.TW_ACCT);
        instance.twTag = cursor.getString(DetailQuery.TW_TAG);
        instance.ytubeAcct = cursor.getString(DetailQuery.YTUBE_ACCT);
        instance.lnkdUrl = cursor.getString(DetailQuery.LNKD_URL);
        instance.fbUrl = cursor.getString(DetailQuery.FB_URL);
        instance.vimeoUrl = cursor.getString(DetailQuery.VIMEO_URL);
        instance.flickrUrl = cursor.getString(DetailQuery.FLICKR_URL);
        instance.rssUrl = cursor.getString(DetailQuery.RSS_URL);
        instance.latitude = cursor.getString(DetailQuery.LATITUDE);
        instance.longitude = cursor.getString(DetailQuery.LONGITUDE);
        instance.text3 = cursor.getString(DetailQuery.TEXT_3);
        instance.text2 = cursor.getString(DetailQuery.TEXT_2);
        instance.text1 = cursor.getString(DetailQuery.TEXT_1);

        // The raw ";"-joined column is split into ConfCommunityPhoto objects before it is stored.
        String community = cursor.getString(DetailQuery.COMMUNITY);
        instance.community = parseConfCommunityPhoto(community);

        instance.twitter = cursor.getString(DetailQuery.TWITTER);

        instance.weibo = cursor.getString(DetailQuery.WEIBO);
        instance.weixin = cursor.getString(DetailQuery.WEIXIN);
        instance.qq = cursor.getString(DetailQuery.QQ);
        return instance;
    }

    @Override
    public String getImportHashCode() {
        StringBuilder sb = new StringBuilder();
        // Labels precede values and nulls become empty, so a null field and an empty field give
        // the same input. community goes in through getCommunities, so a list of a.jpg and b.jpg
        // contributes "communitya.jpg;b.jpg;", while a null list contributes just "community".
        sb.append("id").append(id == null ? "" : id)
                .append("confID").append(confID == null ? "" : confID)
                .append("previewCode").append(previewCode == null ? "" : previewCode)
                .append("zipcode").append(zipcode == null ? "" : zipcode)
                .append("timeZone").append(timeZone == null ? "" : timeZone)
                .append("desc").append(desc == null ? "" : desc)
                .append("poster").append(poster == null ? "" : poster)
                .append("org").append(org == null ? "" : org)
                .append("website").append(website == null ? "" : website)
                .append("phone").append(phone == null ? "" : phone)
                .append("fax").append(fax == null ? "" : fax)
                .append("email").append(email == null ? "" : email)
                .append("address").append(address == null ? "" : address)
                .append("twAcct").append(twAcct == null ? "" : twAcct)
                .append("twTag").append(twTag == null ? "" : twTag)
                .append("ytubeAcct").append(ytubeAcct == null ? "" : ytubeAcct)
                .append("lnkdUrl").append(lnkdUrl == null ? "" : lnkdUrl)
                .append("fbUrl").append(fbUrl == null ? "" : fbUrl)
                .append("vimeoUrl").append(vimeoUrl == null ? "" : vimeoUrl)
                .append("flickrUrl").append(flickrUrl == null ? "" : flickrUrl)
                .append("rssUrl").append(rssUrl == null ? "" : rssUrl)
                .append("latitude").append(latitude == null ? "" : latitude)
                .append("longitude").append(longitude == null ? "" : longitude)
                .append("text3").append(text3 == null ? "" : text3)
                .append("text2").append(text2 == null ? "" : text2)
                .append("text1").append(text1 == null ? "" : text1)
                .append("community").append(community == null ? "" : getCommunities())
                .append("twitter").append(twitter == null ? "" : twitter)
                .append("weibo").append(weibo == null ? "" : weibo)
                .append("weixin").append(weixin == null ? "" : weixin)
                .append("qq").append(qq == null ? "" : qq);
        // Passes the built string to HashUtils.computeWeakHash; any change in a listed field,
        // including a single photo, changes that input.
        return HashUtils.computeWeakHash(sb.toString());
    }
}
