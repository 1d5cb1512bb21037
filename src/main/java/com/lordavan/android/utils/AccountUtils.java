/*
 * Holds the signed-in account in a static field, loaded lazily from the default SharedPreferences
 * as Gson JSON. getCurrentAccount reads the stored value on first use. setCurrentAccount changes
 * the value in memory only, so save must follow for the change to last. The id, name and photo
 * getters all go through getCurrentAccount and return null when nobody is signed in.
 */
package com.lordavan.android.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.lordavan.android.LordaVan;
import com.lordavan.android.models.Account;

/**
 * The signed-in account. setCurrentAccount changes it in memory; save writes it to the default
 * preferences, from which it is read back on the next start.
 */
public class AccountUtils {

    private static final String PREF_CURRENT_ACCOUNT = "pref_current_account";

    private static Account sAccount;
    /**
     * Set after the first load or an explicit set, so the preference is read at most once and a
     * set account is never replaced by the stored one.
     */
    private static boolean sLoaded;

    public static Account getCurrentAccount() {
        if (!sLoaded) {
            String json = PreferenceManager.getDefaultSharedPreferences(context())
                    .getString(PREF_CURRENT_ACCOUNT, null);
            if (json != null) {
                sAccount = new Gson().fromJson(json, Account.class);
            }
            // Marked loaded even when nothing is stored, so the signed-out (null) state is cached
            // too.
            sLoaded = true;
        }
        return sAccount;
    }

    /**
     * Null when nobody is signed in.
     */
    public static Integer getCurrentAccountId() {
        Account account = getCurrentAccount();
        return account == null ? null : account.id;
    }

    public static String getCurrentName() {
        Account account = getCurrentAccount();
        return account == null ? null : account.name;
    }

    public static String getCurrentPhoto() {
        Account account = getCurrentAccount();
        return account == null ? null : account.photo;
    }

    public static boolean isLoggedIn() {
        return getCurrentAccount() != null;
    }

    public static void setCurrentAccount(Account account) {
        sAccount = account;
        sLoaded = true;
    }

    public static void save() {
        // commit writes synchronously on the calling thread; a null account stores null under the
        // key.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString(PREF_CURRENT_ACCOUNT, sAccount == null ? null : new Gson().toJson(sAccount))
                .commit();
    }

    private static Context context() {
        return LordaVan.getAppContext();
    }
}
