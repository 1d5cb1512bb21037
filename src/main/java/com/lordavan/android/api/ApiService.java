package com.lordavan.android.api;

import com.lordavan.android.LordaVan;
import com.lordavan.android.R;
import com.lordavan.android.api.service.AccountService;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.api.service.MessageService;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import com.google.gson.Gson;

/**
 * Builds the Retrofit services of the app's REST server. The server's address is the setting
 * R.string.api_base_url, e.g. "http://localhost:8089".
 */
public class ApiService {

    /**
     * Prefix for user photos the server gives as a path relative to its photo folder, e.g.
     * "u3_1.jpg" becomes "http://localhost:8089/photos/u3_1.jpg".
     */
    public static String API_URL_HEADER_USER_PHOTO = getBaseUrl() + "/photos/";

    private final RestAdapter mRestAdapter;
    private AccountService mAccountService;
    private ConfService mConfService;
    private MessageService mMessageService;

    public ApiService() {
        mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(getBaseUrl())
                .setConverter(new GsonConverter(new Gson()))
                .build();
    }

    /**
     * The base url without a trailing "/", since the service paths start with one.
     */
    public static String getBaseUrl() {
        String url = LordaVan.getAppResources().getString(R.string.api_base_url);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public synchronized AccountService accountService() {
        if (mAccountService == null) {
            mAccountService = mRestAdapter.create(AccountService.class);
        }
        return mAccountService;
    }

    public synchronized ConfService confService() {
        if (mConfService == null) {
            mConfService = mRestAdapter.create(ConfService.class);
        }
        return mConfService;
    }

    public synchronized MessageService messageService() {
        if (mMessageService == null) {
            mMessageService = mRestAdapter.create(MessageService.class);
        }
        return mMessageService;
    }
}
