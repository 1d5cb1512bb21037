// Stand-in for LinkedIn sign-in (not served): part of the stand-in server in this folder (see
// Server.java). OAuth 1.0a token endpoints as scribe's LinkedInApi calls them under /linkedin/,
// an authorize page that sends the browser back to the app, and the member profile as XML.
package com.lordavan.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Paths (under /linkedin/): POST uas/oauth/requestToken, GET uas/oauth/authenticate?oauth_token=
 * (the current member authorizes: 302 to the callback), POST uas/oauth/accessToken (see
 * OAuthTokens), GET v1/people/~... (the &lt;person&gt; XML of the member the access token belongs
 * to).
 */
final class LinkedInStandIn {

    private JsonObject mPerson;
    private final OAuthTokens mTokens = new OAuthTokens();

    LinkedInStandIn(JsonObject person) {
        mPerson = person;
    }

    synchronized void setPerson(JsonObject person) {
        mPerson = person;
    }

    /** The member an access token was issued for, or null. */
    synchronized JsonObject personForToken(String accessToken) {
        return mTokens.user(accessToken);
    }

    synchronized void handle(Request r) throws IOException {
        String path = r.path.substring("/linkedin/".length());
        if (path.equals("uas/oauth/requestToken")) {
            mTokens.requestToken(r);
        } else if (path.equals("uas/oauth/authenticate")) {
            mTokens.authorize(r, mPerson);
        } else if (path.equals("uas/oauth/accessToken")) {
            mTokens.accessToken(r);
        } else if (path.startsWith("v1/people/~")) {
            JsonObject person = mTokens.user(r.oauth("oauth_token"));
            if (person == null) {
                r.sendText(401, "text/plain", "Invalid access token");
                return;
            }
            r.sendText(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                    + "<person>\n"
                    + "  <id>" + xml(ConfData.str(person, "id", "")) + "</id>\n"
                    + "  <first-name>" + xml(ConfData.str(person, "first-name", "")) + "</first-name>\n"
                    + "  <last-name>" + xml(ConfData.str(person, "last-name", "")) + "</last-name>\n"
                    + "  <email-address>" + xml(ConfData.str(person, "email-address", "")) + "</email-address>\n"
                    + "</person>\n");
        } else {
            r.sendText(404, "text/plain", "Not found");
        }
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
