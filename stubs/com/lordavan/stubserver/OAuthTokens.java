// Stand-in for Twitter's and LinkedIn's OAuth 1.0a sign-in (not served): part of the stand-in
// server in this folder (see Server.java). The token steps TwitterStandIn and LinkedInStandIn share.
package com.lordavan.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * OAuth 1.0a's three steps: a request token (keeping oauth_callback), the user's authorization
 * (302 to the callback with oauth_token and oauth_verifier), then an access token that stands for
 * the user who authorized. Signatures are not checked; tokens and verifiers are.
 */
final class OAuthTokens {

    /** A request token on its way to an access token. */
    private static final class Pending {
        String callback;
        String verifier;
        JsonObject user;
    }

    private final Map<String, Pending> mRequestTokens = new HashMap<>();
    private final Map<String, JsonObject> mAccessTokens = new HashMap<>();

    void requestToken(Request r) throws IOException {
        Pending p = new Pending();
        p.callback = r.oauth("oauth_callback");
        String token = RestApi.token();
        mRequestTokens.put(token, p);
        r.sendText(200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + RestApi.token()
                + "&oauth_callback_confirmed=true");
    }

    /** The user authorizes the request token given as the oauth_token parameter. */
    void authorize(Request r, JsonObject user) throws IOException {
        String token = r.param("oauth_token");
        Pending p = mRequestTokens.get(token);
        if (p == null) {
            r.sendText(400, "text/plain", "Unknown oauth_token");
            return;
        }
        p.verifier = RestApi.token();
        p.user = user;
        r.redirect(p.callback + "?oauth_token=" + token + "&oauth_verifier=" + p.verifier);
    }

    void accessToken(Request r) throws IOException {
        String token = r.oauth("oauth_token");
        Pending p = mRequestTokens.get(token);
        if (p == null || p.verifier == null || !p.verifier.equals(r.oauth("oauth_verifier"))) {
            r.sendText(401, "text/plain", "Invalid request token or verifier");
            return;
        }
        mRequestTokens.remove(token);
        String access = RestApi.token();
        mAccessTokens.put(access, p.user);
        r.sendText(200, "text/plain", "oauth_token=" + access + "&oauth_token_secret=" + RestApi.token());
    }

    /** The user an access token was issued for, or null. */
    JsonObject user(String accessToken) {
        return mAccessTokens.get(accessToken);
    }
}
