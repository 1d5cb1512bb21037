package com.lordavan.android.api;

import com.lordavan.android.LordaVan;
import com.lordavan.android.R;

import org.scribe.model.Token;

/**
 * Scribe's LinkedIn OAuth 1.0a endpoints, taken from the setting R.string.linkedin_base_url
 * (e.g. "https://api.linkedin.com/") instead of a fixed host.
 */
public class LinkedInApi extends org.scribe.builder.api.LinkedInApi {

    /**
     * The LinkedIn base url, ending with "/".
     */
    public static String baseUrl() {
        String url = LordaVan.getAppResources().getString(R.string.linkedin_base_url);
        return url.endsWith("/") ? url : url + "/";
    }

    @Override
    public String getRequestTokenEndpoint() {
        return baseUrl() + "uas/oauth/requestToken";
    }

    @Override
    public String getAccessTokenEndpoint() {
        return baseUrl() + "uas/oauth/accessToken";
    }

    @Override
    public String getAuthorizationUrl(Token requestToken) {
        return baseUrl() + "uas/oauth/authenticate?oauth_token=" + requestToken.getToken();
    }
}
