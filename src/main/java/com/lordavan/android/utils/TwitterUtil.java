package com.lordavan.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lordavan.android.LordaVan;
import com.lordavan.android.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Holds the app's twitter4j setup: one TwitterFactory configured with the app's consumer key and
 * the Twitter URLs of the settings (R.string.twitter_base_url), one shared Twitter instance, and
 * the request token of the sign-in in progress.
 */
public class TwitterUtil {
    private static final String TAG = LogUtils.makeLogTag(TwitterUtil.class);

    private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    /**
     * Where Twitter's sign-in page sends the verifier; SocialActivity (singleTop) receives it in
     * onNewIntent.
     */
    private static final String TWITTER_CALLBACK_URL = "oauth://com.lordavan.twitterlogin";

    private static TwitterUtil sInstance;

    private TwitterFactory mTwitterFactory;
    private Twitter mTwitter;
    private RequestToken mRequestToken;

    private TwitterUtil() {
        String base = LordaVan.getAppResources().getString(R.string.twitter_base_url);
        // RequestToken builds its sign-in page URLs from twitter4j's global configuration (these
        // system properties, read when TwitterFactory first loads), not from the builder below.
        System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
        ConfigurationBuilder builder = new ConfigurationBuilder()
                .setOAuthConsumerKey(TWITTER_CONSUMER_KEY)
                .setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET)
                .setRestBaseURL(base + "1.1/")
                .setOAuthRequestTokenURL(base + "oauth/request_token")
                .setOAuthAuthorizationURL(base + "oauth/authorize")
                .setOAuthAccessTokenURL(base + "oauth/access_token")
                .setOAuthAuthenticationURL(base + "oauth/authenticate");
        mTwitterFactory = new TwitterFactory(builder.build());
        mTwitter = mTwitterFactory.getInstance();
    }

    public static synchronized TwitterUtil getInstance() {
        if (sInstance == null) {
            sInstance = new TwitterUtil();
        }
        return sInstance;
    }

    public TwitterFactory getTwitterFactory() {
        return mTwitterFactory;
    }

    /**
     * The shared Twitter instance. When it has no access token yet and one was saved after an
     * earlier sign-in (PrefUtils.getTwitterToken/getTwitterSecret), that token is set on it, so
     * searches are authorised.
     */
    public synchronized Twitter getTwitter() {
        if (!mTwitter.getAuthorization().isEnabled()) {
            Context context = LordaVan.getAppContext();
            String token = PrefUtils.getTwitterToken(context);
            String secret = PrefUtils.getTwitterSecret(context);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret)) {
                mTwitter.setOAuthAccessToken(new AccessToken(token, secret));
            }
        }
        return mTwitter;
    }

    /**
     * The request token of the sign-in: fetched (with TWITTER_CALLBACK_URL) on the first call and
     * returned unchanged by later calls, because the verifier that comes back is bound to it.
     * Null when it cannot be fetched; the next call tries again.
     */
    public synchronized RequestToken getRequestToken() {
        if (mRequestToken == null) {
            try {
                // A separate instance: the shared one may already carry an access token, and
                // twitter4j refuses request tokens then.
                mRequestToken = mTwitterFactory.getInstance().getOAuthRequestToken(TWITTER_CALLBACK_URL);
            } catch (TwitterException e) {
                LogUtils.LOGE(TAG, "Could not get a request token: " + e.getMessage());
            }
        }
        return mRequestToken;
    }
}
