/*
 * Looks up a user's nickname by numeric id, first in a static in-memory cache and otherwise in the
 * private "user_nicknames" preferences. The overload that takes a name falls back to that name
 * when no nickname is found.
 */
package com.lordavan.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

public class TweetUserNameUtils {

    /**
     * Process-wide cache shared by all calls; it can hold null for ids that have no stored
     * nickname.
     */
    private static final LongSparseArray<String> sUserNicknames = new LongSparseArray<>();

    public static final String USER_NICKNAME_PREFERENCES_NAME = "user_nicknames";

    /**
     * A null or empty nickname falls back to name, which may itself be null.
     */
    public static String getUserNickname(final Context context, long userId, final String name, boolean ignoreCache) {
        final String nick = getUserNickname(context, userId, ignoreCache);
        return !TextUtils.isEmpty(nick) ? nick : name;
    }


    /**
     * 取得用户昵称
     */
    public static String getUserNickname(final Context context, long userId, final boolean ignoreCache) {
        //如果context为空或user id无效，则取空值
        String nickname = null;
        if (context == null || userId == -1) return null;
        //如果缓存里面有，就取缓存里面的
        if (!ignoreCache && LongSparseArrayUtils.hasKey(sUserNicknames, userId))
            nickname = sUserNicknames.get(userId);
        else {
            //如果缓存里面没有，则从SharePreference里面取
            final SharedPreferences prefs = context.getSharedPreferences(USER_NICKNAME_PREFERENCES_NAME, Context.MODE_PRIVATE);
            // Id 42 is read under key "42"; the result, even null, is then cached, and ignoreCache
            // forces this read and refreshes the entry.
            nickname = prefs.getString(Long.toString(userId), null);
            //取到之后，放入缓存
            sUserNicknames.put(userId, nickname);
        }
        return nickname;
    }
}
