/*
 * Conference summary model filled either by Gson, using the @SerializedName keys, or from a
 * database cursor. There are two column layouts: BasicQuery for a plain row, and
 * BasicWithLaunchQuery for a row joined with launch-image columns. from reads the first layout.
 * preLoadFrom reads the second and also builds a ConfImage in mLaunchImage that carries the same
 * conf id. Both readers fetch columns by fixed index, so the cursor must come from a query using
 * the matching PROJECTION.
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.lordavan.android.utils.TimeUtils;
import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class ConfBasic extends BaseModel {


    /**
     * Each int is the index of its column in PROJECTION; for example, NAME = 2 points at "name".
     * Adding or reordering a column means changing both together.
     */
    public interface BasicQuery {

        int _ID = 0;
        int CONF_ID = 1;
        int NAME = 2;
        int LOGO = 3;
        int IMAGE = 4;
        int VERSION = 5;
        int SEQUENCE = 6;
        int IS_PRIVATE = 7;
        int START_DATE = 8;
        int END_DATE = 9;
        int USER_ID = 10;

        String[] PROJECTION = {
                "_id",
                "conf_id",
                "name",
                "logo",
                "image",
                "version",
                "sequence",
                "private",
                "start_date",
                "end_date",
                "user_id"
        };
    }

    public String name;
    public String logo;
    public String image;
    public String location;
    public int version;
    public int sequence;
    @SerializedName("private")
    public boolean isPrivate;
    @SerializedName("start_date")
    public String mStartDate;
    @SerializedName("end_date")
    public String mEndDate;
    public String userId;

    /**
     * Launch related
     **/
    public boolean mShouldUpdate;
    /**
     * Set only by preLoadFrom; from leaves it null.
     */
    public ConfImage mLaunchImage;

    /**
     * Column list for a join of conf_basics and conf_images. conf_id, version and user_id carry
     * the conf_basics prefix so the query knows which table they come from. ICON, INTERVAL and
     * FORWARD_URL at indexes 2 to 4 come from conf_images.
     */
    public interface BasicWithLaunchQuery {

        int _ID = 0;
        int CONF_ID = 1;
        int ICON = 2;
        int INTERVAL = 3;
        int FORWARD_URL = 4;
        int VERSION = 5;
        int NAME = 6;
        int LOGO = 7;
        int IMAGE = 8;
        int SEQUENCE = 9;
        int IS_PRIVATE = 10;
        int START_DATE = 11;
        int END_DATE = 12;
        int USER_ID = 13;

        String[] PROJECTION = {
                "_id",
                "conf_basics.conf_id",
                "conf_images.icon",
                "conf_images.interval",
                "conf_images.forward_url",
                "conf_basics.version",
                "name",
                "logo",
                "image",
                "sequence",
                "private",
                "start_date",
                "end_date",
                "conf_basics.user_id"
        };
    }

    public String getDuration() {
        // Passes both raw date strings to TimeUtils.formatDateStrings and returns the text of its
        // result.
        return TimeUtils.formatDateStrings(mStartDate, mEndDate).toString();
    }

    public String getLogoUrl() {
        return logo;
    }

    /**
     * The id comes from conf_id at index 1, not from the row's _id at 0. location, mShouldUpdate
     * and mLaunchImage keep their defaults.
     */
    public static ConfBasic from(Cursor cursor) {
        ConfBasic instance = new ConfBasic();
        instance.id = cursor.getString(BasicQuery.CONF_ID);
        instance.userId = cursor.getString(BasicQuery.USER_ID);
        instance.name = cursor.getString(BasicQuery.NAME);
        instance.logo = cursor.getString(BasicQuery.LOGO);
        instance.image = cursor.getString(BasicQuery.IMAGE);
        instance.version = cursor.getInt(BasicQuery.VERSION);
        instance.sequence = cursor.getInt(BasicQuery.SEQUENCE);
        instance.isPrivate = cursor.getInt(BasicQuery.IS_PRIVATE) == 0;
        instance.mStartDate = cursor.getString(BasicQuery.START_DATE);
        instance.mEndDate = cursor.getString(BasicQuery.END_DATE);

        return instance;
    }

    /**
     * Reads the same fields as from, but through BasicWithLaunchQuery indexes, so VERSION is 5
     * here and NAME is 6.
     */
    public static ConfBasic preLoadFrom(Cursor cursor) {
        ConfBasic instance = new ConfBasic();
        instance.id = cursor.getString(BasicWithLaunchQuery.CONF_ID);
        instance.userId = cursor.getString(BasicWithLaunchQuery.USER_ID);
        instance.version = cursor.getInt(BasicWithLaunchQuery.VERSION);
        instance.name = cursor.getString(BasicWithLaunchQuery.NAME);
        instance.logo = cursor.getString(BasicWithLaunchQuery.LOGO);
        instance.image = cursor.getString(BasicWithLaunchQuery.IMAGE);
        instance.sequence = cursor.getInt(BasicWithLaunchQuery.SEQUENCE);
        instance.isPrivate = cursor.getInt(BasicWithLaunchQuery.IS_PRIVATE) == 0;
        instance.mStartDate = cursor.getString(BasicWithLaunchQuery.START_DATE);
        instance.mEndDate = cursor.getString(BasicWithLaunchQuery.END_DATE);

        // The launch image takes its conf id from instance.id, which is set above, so this must
        // run after the CONF_ID read.
        ConfImage launchImage = new ConfImage();
        launchImage.icon = cursor.getString(BasicWithLaunchQuery.ICON);
        launchImage.interval = cursor.getInt(BasicWithLaunchQuery.INTERVAL);
        launchImage.forwardUrl = cursor.getString(BasicWithLaunchQuery.FORWARD_URL);
        launchImage.confId = instance.id;
        instance.mLaunchImage = launchImage;

        return instance;
    }
}
