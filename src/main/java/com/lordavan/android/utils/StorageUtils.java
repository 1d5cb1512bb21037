package com.lordavan.android.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps downloaded and temporary files.
 */
public class StorageUtils {

    /**
     * The app's cache directory on external storage, where DownloadManager may write (conference
     * packages are downloaded and unpacked here, under the conference id). Falls back to the
     * internal cache directory when external storage is not available. The directory exists on
     * return.
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
