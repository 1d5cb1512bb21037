package com.lordavan.android;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lordavan.android.models.Account;

/**
 * Base application: keeps the application context for static helpers, starts Fresco, and holds
 * the account that waits for a LinkedIn link while it signs up.
 */
public class LordaVan extends Application {

    private static Context sContext;

    private static Account sConnectWithLinkedInAccount;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        Fresco.initialize(this);
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Resources getAppResources() {
        return sContext.getResources();
    }

    public static Account getConnectWithLinkedInAccount() {
        return sConnectWithLinkedInAccount;
    }

    /**
     * Null clears the pending account.
     */
    public static void setConnectWithLinkedInAccount(Account account) {
        sConnectWithLinkedInAccount = account;
    }

    /**
     * Marks the pending account as linked, the same "true" marker LinkedInConnectActivity stores
     * on the current account.
     */
    public static void setLinkedInAccountTrue() {
        sConnectWithLinkedInAccount.lnkdId = "true";
    }
}
