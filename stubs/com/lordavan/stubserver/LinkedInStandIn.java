// Stand-in for LinkedIn sign-in (not served): part of the stand-in server in this folder (see
// Server.java). OAuth 1.0a token endpoints as scribe's LinkedInApi calls them under /linkedin/,
// an authorize page that sends the browser back to the app, and the member profile as XML.
package com.lordavan.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Paths (under /linkedin/): POST uas/oauth/requestToken (keeps the oauth_callback), GET
 * uas/oauth/authenticate or uas/oauth/authorize?oauth_token= (302 to the callback with
 * oauth_token and oauth_verifier), POST uas/oauth/accessToken, GET v1/people/~... (the
 * &lt;person&gt; XML of the member the access token belongs to), GET profile/&lt;id&gt; (a public
 * profile page). Signatures are not checked; tokens and verifiers are.
 */
final class LinkedInStandIn {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A request token on its way to an access token. */
    private static final class Pending {
        String secret;
        String callback;
        String verifier;
        JsonObject person;
    }

    private JsonObject mPerson;
    private final Map<String, Pending> mRequestTokens = new HashMap<>();
    private final Map<String, JsonObject> mAccessTokens = new HashMap<>();

    LinkedInStandIn(JsonObject person) {
        mPerson = person;
    }

    synchronized void setPerson(JsonObject person) {
        mPerson = person;
    }

    /** The member an access token was issued for, or null. */
    synchronized JsonObject personForToken(String accessToken) {
        return accessToken == null ? null : mAccessTokens.get(accessToken);
    }

    synchronized void handle(Request r) throws IOException {
        String path = r.path.substring("/linkedin/".length());
        if (path.equals("uas/oauth/requestToken")) {
            Pending p = new Pending();
            p.secret = token();
            p.callback = r.oauth("oauth_callback");
            String token = token();
            mRequestTokens.put(token, p);
            r.sendText(200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + p.secret
                    + "&oauth_callback_confirmed=true&oauth_expires_in=599");
        } else if (path.equals("uas/oauth/authenticate") || path.equals("uas/oauth/authorize")) {
            String token = r.param("oauth_token");
            Pending p = token == null ? null : mRequestTokens.get(token);
            if (p == null) {
                r.sendText(400, "text/html; charset=utf-8", "<html><body>Unknown or expired oauth_token.</body></html>");
                return;
            }
            p.verifier = Integer.toString(10000 + RANDOM.nextInt(90000));
            p.person = mPerson;
            String callback = p.callback == null || p.callback.equals("oob") ? null : p.callback;
            if (callback == null) {
                r.sendText(200, "text/html; charset=utf-8", "<html><body>Your verifier: " + p.verifier + "</body></html>");
                return;
            }
            r.redirect(callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + Request.encode(token)
                    + "&oauth_verifier=" + Request.encode(p.verifier));
        } else if (path.equals("uas/oauth/accessToken")) {
            String token = r.oauth("oauth_token");
            String verifier = r.oauth("oauth_verifier");
            Pending p = token == null ? null : mRequestTokens.get(token);
            if (p == null || p.verifier == null || !p.verifier.equals(verifier)) {
                r.sendText(401, "text/plain", "oauth_problem=token_rejected");
                return;
            }
            mRequestTokens.remove(token);
            String access = token();
            String secret = token();
            mAccessTokens.put(access, p.person);
            r.sendText(200, "text/plain", "oauth_token=" + access + "&oauth_token_secret=" + secret
                    + "&oauth_expires_in=5183999&oauth_authorization_expires_in=5183999");
        } else if (path.startsWith("v1/people/~")) {
            JsonObject person = mAccessTokens.get(r.oauth("oauth_token"));
            if (person == null) {
                r.sendText(401, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                        + "<error><status>401</status><message>Invalid access token.</message></error>");
                return;
            }
            r.sendText(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                    + "<person>\n"
                    + "  <id>" + xml(ConfData.str(person, "id", "")) + "</id>\n"
                    + "  <first-name>" + xml(ConfData.str(person, "first-name", "")) + "</first-name>\n"
                    + "  <last-name>" + xml(ConfData.str(person, "last-name", "")) + "</last-name>\n"
                    + "  <email-address>" + xml(ConfData.str(person, "email-address", "")) + "</email-address>\n"
                    + "</person>\n");
        } else if (path.startsWith("profile/")) {
            String id = path.substring("profile/".length());
            r.sendText(200, "text/html; charset=utf-8", "<html><body><h1>LinkedIn member " + xml(id)
                    + "</h1></body></html>");
        } else {
            r.sendText(404, "text/plain", "Not found");
        }
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
