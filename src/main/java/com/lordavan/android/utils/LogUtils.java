/*
 * Builds Android log tags with a fixed prefix and passes messages at each level to the orhanobut
 * Logger. Verbose calls are accepted and then dropped.
 */
package com.lordavan.android.utils;

import com.orhanobut.logger.Logger;

/**
 * Class for loggers using orhanobut logger.
 */
public class LogUtils {
    private static final String LOG_PREFIX = "confplus_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(String str) {
        // The prefix is 9 characters, so names of up to 14 characters are kept whole. "PrefUtils"
        // gives "confplus_PrefUtils". A 24-character name keeps its first 13 characters, giving a
        // 22-character tag.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    /**
     * Don't use this when obfuscating class names!
     */
    public static String makeLogTag(Class cls) {
        // Uses the simple class name, without the package, as input to the string overload.
        return makeLogTag(cls.getSimpleName());
    }

    /**
     * Each level has an overload with a Throwable that is handed to Logger along with the message.
     */
    public static void LOGD(final String tag, String message) {
        Logger.d(tag, message);
    }

    public static void LOGD(final String tag, String message, Throwable cause) {
        Logger.d(tag, message, cause);
    }

    // verbose logging is disabled
    public static void LOGV(final String tag, String message) {
    }

    public static void LOGV(final String tag, String message, Throwable cause) {
    }

    public static void LOGI(final String tag, String message) {
        Logger.i(tag, message);
    }

    public static void LOGI(final String tag, String message, Throwable cause) {
        Logger.i(tag, message, cause);
    }

    public static void LOGW(final String tag, String message) {
        Logger.w(tag, message);
    }

    public static void LOGW(final String tag, String message, Throwable cause) {
        Logger.w(tag, message, cause);
    }

    public static void LOGE(final String tag, String message) {
        Logger.e(tag, message);
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
        Logger.e(tag, message, cause);
    }

    /**
     * The private constructor stops the class from being instantiated.
     */
    private LogUtils() {
    }
}
