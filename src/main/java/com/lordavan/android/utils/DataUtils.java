/*
 * Clears local app data in two independent parts: it deletes every file under the cache directory
 * that StorageUtils reports, and it deletes all database rows through ConfDbAdapter. The file
 * deletion runs on the caller's thread. The database deletion runs in an AsyncTask, so
 * cleanApplicationData and cleanDatabases return before the rows are gone.
 */
package com.lordavan.android.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.lordavan.android.provider.ConfDbAdapter;

import java.io.File;
import java.io.IOException;

/**
 * DataUtils
 */
public class DataUtils {

    public static void cleanDatabases(Context context) {
        deleteAllData(context);
    }

    public static void cleanCache(Context context) {
        deleteFilesByDirectory(StorageUtils.getCacheDirectory(context));
    }

    /**
     * Deletes the cache files and all database data
     *
     * @param context
     */
    public static void cleanApplicationData(Context context) {
        cleanCache(context);
        cleanDatabases(context);
    }

    /**
     * Delete all the files in the folder and its subfolders
     *
     * @param directory the folder
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists()) {
            // Recursion goes depth first and deletes only files, so the directory tree itself,
            // including the cache root, is left in place but empty.
            for (File item : directory.listFiles()) {
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                } else {
                    item.delete();
                }
            }
        }
    }

    /**
     * delete all data
     *
     * @param context
     */
    private static void deleteAllData(final Context context) {
        // Runs off the main thread; nothing is reported back to the caller when it finishes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter dbAdapter = null;
                try {
                    dbAdapter = new ConfDbAdapter(context);
                    dbAdapter.open();
                    // The deletion is wrapped in a transaction and marked successful only after
                    // deleteAllDatas returns.
                    dbAdapter.startTransaction();
                    dbAdapter.deleteAllDatas();
                    dbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block ends the transaction and closes the adapter even when open
                    // or deletion throws; the null check covers a failing constructor.
                    if (dbAdapter != null) {
                        dbAdapter.endTransaction();
                        dbAdapter.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }
}
