/*
 * Models a push notification of type msg, news or offcial, read by Gson from JSON or by from()
 * from a PushMessageQuery row. The enum constants map to JSON through their serialized names and
 * to lookup keys through the case-insensitive fromValue. getUniqueMessageId() and the static
 * helpers build the same identifier shape: the type, optionally followed by "_" and an id, such as
 * "msg_42".
 */
package com.lordavan.android.models;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class PushMessage extends BaseModel {

    public String userId;
    public String uniqueMessageId;

    /**
     * Starts as READ_NO, so an object created without a status counts as unread; from() replaces
     * this value.
     */
    @SerializedName("news_status")
    public NewsStatus newsStatus = NewsStatus.READ_NO;
    public String content;
    public String type;

    @SerializedName("news_title")
    public String newsTitle;
    @SerializedName("news_id")
    public String newsId;
    @SerializedName("conf_id")
    public String confId;
    @SerializedName("msg_id")
    public String msgId;
    @SerializedName("conf_name")
    public String confName;

    public static enum PushMessageType {
        @SerializedName("msg")
        MSG("msg"),

        @SerializedName("news")
        NEWS("news"),

        @SerializedName("offcial")
        OFFCIAL("offcial");

        private final String mValue;

        private PushMessageType(String value) {
            mValue = value;
        }

        /**
         * Filled in the static block, which runs after all constants exist. The keys are the
         * upper-cased wire values "MSG", "NEWS" and "OFFCIAL".
         */
        private static final Map<String, PushMessageType> STRING_MAPPING = new HashMap<String, PushMessageType>();

        static {
            for (PushMessageType messageType : PushMessageType.values()) {
                STRING_MAPPING.put(messageType.toString().toUpperCase(), messageType);
            }
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * Case-insensitive lookup: "Msg" becomes "MSG" and returns MSG, and a value with no match
         * returns null.
         */
        public static PushMessageType fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

    public static enum NewsStatus {
        @SerializedName("0")
        READ_NO("0"),

        @SerializedName("1")
        READ_HAVE("1");

        private final String mValue;

        private NewsStatus(String value) {
            mValue = value;
        }

        /**
         * The keys are "0" and "1"; upper-casing leaves digits unchanged.
         */
        private static final Map<String, NewsStatus> STRING_MAPPING = new HashMap<String, NewsStatus>();

        static {
            for (NewsStatus status : NewsStatus.values()) {
                STRING_MAPPING.put(status.toString().toUpperCase(), status);
            }
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * Maps "0" to READ_NO and "1" to READ_HAVE; any other string returns null.
         */
        public static NewsStatus fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

    /**
     * uniqueMessageId: type, followed by "_" + msgId for msg or "_" + confId for news
     */
    public String getUniqueMessageId() {
        StringBuffer stringBuffer = new StringBuffer();
        // The raw type text is kept as written, while the lookup below ignores case. So type "MSG"
        // with msgId "42" yields "MSG_42", not "msg_42".
        stringBuffer.append(type);
        PushMessageType pushMessageType = PushMessageType.fromValue(type);

        switch (pushMessageType)
        {
            case MSG:
            {
                stringBuffer.append("_");
                stringBuffer.append(msgId);
            }
                break;
            case NEWS:
            {
                stringBuffer.append("_");
                stringBuffer.append(confId);
            }
                break;
            // OFFCIAL falls here, so its id is just the type text, which matches
            // getOffcialUniqueId() when type is "offcial".
            default:
                break;
        }
        return stringBuffer.toString();
    }

    /**
     * Static form of the MSG case: "42" gives "msg_42", the same string getUniqueMessageId()
     * builds for type "msg".
     */
    public static String getMessageUniqueId(String msgId)
    {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(PushMessageType.MSG.toString());
        stringBuffer.append("_");
        stringBuffer.append(msgId);
        return stringBuffer.toString();
    }

    /**
     * Static form of the NEWS case, keyed by conference: confId "9" gives "news_9".
     */
    public static String getNewsUniqueId(String confId)
    {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(PushMessageType.NEWS.toString());
        stringBuffer.append("_");
        stringBuffer.append(confId);
        return stringBuffer.toString();
    }

    /**
     * Returns "news" with no suffix, which differs from every getNewsUniqueId() result.
     */
    public static String getNewsUniqueIdSimple()
    {
        return PushMessageType.NEWS.toString();
    }

    public static String getOffcialUniqueId()
    {
        return PushMessageType.OFFCIAL.toString();
    }

    /**
     * Each constant equals its column's position in PROJECTION; _id and user_id are listed but
     * from() does not read them.
     */
    public interface PushMessageQuery {
        String[] PROJECTION = new String[]{
                "_id",               // 0
                "unique_message_id", // 1
                "type",              // 2
                "msg_id",            // 3
                "content",           // 4
                "news_id",           // 5
                "conf_id",           // 6
                "conf_name",         // 7
                "news_title",        // 8
                "news_status",       // 9
                "user_id",           // 10
        };

        int _ID = 0;
        int UNIQUE_MESSAGE_ID = 1;
        int TYPE = 2;
        int MSG_ID = 3;
        int CONTENT = 4;
        int NEWS_ID = 5;
        int CONF_ID = 6;
        int CONF_NAME = 7;
        int NEWS_TITLE = 8;
        int NEWS_STATUS = 9;
        int USER_ID = 10;

    }

    /**
     * Reads the current row by fixed index. news_status is read as an int and converted to text,
     * so 1 becomes "1" and maps to READ_HAVE, while 2 would set newsStatus to null.
     */
    public static PushMessage from(Cursor cursor)
    {
        final PushMessage pushMessage = new PushMessage();
        pushMessage.uniqueMessageId = cursor.getString(PushMessageQuery.UNIQUE_MESSAGE_ID);
        pushMessage.type = cursor.getString(PushMessageQuery.TYPE);
        pushMessage.msgId = cursor.getString(PushMessageQuery.MSG_ID);
        pushMessage.content = cursor.getString(PushMessageQuery.CONTENT);
        pushMessage.newsId = cursor.getString(PushMessageQuery.NEWS_ID);
        pushMessage.confId = cursor.getString(PushMessageQuery.CONF_ID);
        pushMessage.confName = cursor.getString(PushMessageQuery.CONF_NAME);
        pushMessage.newsTitle = cursor.getString(PushMessageQuery.NEWS_TITLE);
        pushMessage.newsStatus = NewsStatus.fromValue(Integer.toString(cursor.getInt(PushMessageQuery.NEWS_STATUS)));
        return pushMessage;
    }
}
