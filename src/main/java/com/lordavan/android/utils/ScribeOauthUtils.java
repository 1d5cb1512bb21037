/*
 * Starts a LinkedIn OAuth 1.0a sign-in through Scribe. The constructor builds an OAuthService
 * whose callback URI depends on the OauthType and stores it in the static mService. excutLinkedIn
 * must be called after the constructor. It fetches a request token on a background thread and
 * then, on the main thread, opens the authorization URL in a browser.
 */
package com.lordavan.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.lordavan.android.ui.activities.BaseSingleActivity;

import org.scribe.builder.ServiceBuilder;
import org.scribe.exceptions.OAuthException;
import com.lordavan.android.api.LinkedInApi;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

/**
 * Scribe OAuth Util :eg :Linkedin oauth utils..
 */
public class ScribeOauthUtils {
    public static final String LNKD_KEY = "YOUR_LINKEDIN_API_KEY";
    public static final String LNKD_SECRET = "YOUR_LINKEDIN_API_SECRET";
    public static final String LNKD_AUTH = "r_basicprofile r_emailaddress w_share";

    /**
     * These two fields are static, so every instance shares them. Constructing another instance
     * replaces the service, and each run overwrites the request token.
     */
    public static OAuthService mService;
    public static Token mRequestToken;

    public static enum OauthType {
        SIGN, LOGIN, CONNECT
    }

    private OauthType mOauthType;
    private Context mContext;
    private Response response;
    private OAuthRequest request;

    /**
     * Constructor.
     *
     * @param context Context
     * @param type
     */
    public ScribeOauthUtils(Context context, OauthType type) {
        mContext = context;

        // The three types build the same service and differ only in the callback URI that the
        // provider redirects to after authorization.
        switch (type) {
            case SIGN:
                initSignService();
                break;
            case LOGIN:
                initLoginService();
                break;
            case CONNECT:
                initConnectService();
                break;
            default:
                break;
        }
    }
    private void initLoginService() {
        mService = new ServiceBuilder()
                .provider(LinkedInApi.class) // LinkedIn class
                .apiKey(LNKD_KEY) // key
                .apiSecret(LNKD_SECRET) // password
                .callback("callback://whodunit") // callback URL
                .scope(LNKD_AUTH) // permissions
                .build();
    }

    private void initSignService() {
        mService = new ServiceBuilder()
                .provider(LinkedInApi.class) // LinkedIn class
                .apiKey(LNKD_KEY) // key
                .apiSecret(LNKD_SECRET) // password
                .callback("callback://confplussignup") // callback URL
                .scope(LNKD_AUTH) // permissions
                .build();
    }

    private void initConnectService() {
        mService = new ServiceBuilder()
                .provider(LinkedInApi.class) // LinkedIn class
                .apiKey(LNKD_KEY) // key
                .apiSecret(LNKD_SECRET) // password
                .callback("callback://lnkdconnect") // callback URL
                .scope(LNKD_AUTH) // permissions
                .build();
    }

    /**
     * Runs asynchronously and returns at once. The browser opens later, and only if a request
     * token was obtained.
     */
    public void excutLinkedIn() {
        new Linkedin().execute();
    }

    public class Linkedin extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... info) {
            // getRequestToken makes a network call, which is why it runs in doInBackground and not
            // on the main thread.
            if (mService != null) {
                try {
                    mRequestToken = mService.getRequestToken();
                } catch (OAuthException e) {
                    // No connection or a refused request: no token, so nothing is opened.
                    mRequestToken = null;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... info) {
        }

        @Override
        protected void onPostExecute(Void result) {

            // Both the token and the service must be present. A failed or skipped token request
            // leaves this block out, and the dialog stays shown.
            if (null != mRequestToken && null != mService) {

                // The progress dialog is dismissed only when the context is a BaseSingleActivity.
                // Other contexts just launch the browser.
                if (mContext instanceof BaseSingleActivity) {
                    BaseSingleActivity baseSingleActivity = (BaseSingleActivity) mContext;

                    baseSingleActivity.dismissDialog();
                }

                // Opens the provider's authorization page for the request token with ACTION_VIEW,
                // leaving it to the system to choose the app.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(mService.getAuthorizationUrl(mRequestToken))));

            }

        }
    }
}
