// Stand-in for Twitter (not served): part of the stand-in server in this folder (see Server.java).
// OAuth 1.0a token endpoints and the two REST calls the app makes through twitter4j 4.0.7, under
// /twitter/, with the tweets kept in memory.
package com.lordavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Paths (under /twitter/): POST oauth/request_token, GET oauth/authenticate?oauth_token= (the
 * signed-in user, data.json's twitter_user, authorizes: 302 to the callback), POST
 * oauth/access_token (see OAuthTokens), GET 1.1/search/tweets.json (q: terms joined by " OR ",
 * newest first, count, max_id, since_id), POST 1.1/statuses/update.json (status; needs an access
 * token), GET profile_images/&lt;name&gt;.png. The data file's tweets seed the timeline.
 */
final class TwitterStandIn {

    private static final DateTimeFormatter CREATED_AT =
            DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);

    /** One tweet. */
    private static final class Tweet {
        long id;
        String text;
        JsonObject user;
        ZonedDateTime createdAt;
    }

    private final JsonObject mMe;
    private final List<Tweet> mTweets = new ArrayList<>();
    private final Map<String, JsonObject> mUsers = new HashMap<>();
    private final OAuthTokens mTokens = new OAuthTokens();
    private long mNextId = 600000000000000000L;

    TwitterStandIn(ConfData data) {
        mMe = user(data.twitterUser());
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        List<JsonObject> seeds = new ArrayList<>();
        for (JsonElement e : data.tweets()) {
            seeds.add(e.getAsJsonObject());
        }
        // Oldest first, so ids grow with time as Twitter's do.
        seeds.sort((a, b) -> Integer.compare(b.get("minutes_ago").getAsInt(), a.get("minutes_ago").getAsInt()));
        for (JsonObject seed : seeds) {
            add(seed.get("text").getAsString(), user(seed), now.minusMinutes(seed.get("minutes_ago").getAsInt()));
        }
    }

    /** A known user for this screen name, made on first sight. */
    private JsonObject user(JsonObject spec) {
        String screenName = spec.get("screen_name").getAsString();
        JsonObject known = mUsers.get(screenName.toLowerCase(Locale.US));
        if (known != null) {
            return known;
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", spec.has("id") ? spec.get("id").getAsLong() : 1000L + mUsers.size() + 1);
        u.addProperty("screen_name", screenName);
        u.addProperty("name", spec.get("name").getAsString());
        mUsers.put(screenName.toLowerCase(Locale.US), u);
        return u;
    }

    private Tweet add(String text, JsonObject user, ZonedDateTime createdAt) {
        Tweet t = new Tweet();
        t.id = ++mNextId;
        t.text = text;
        t.user = user;
        t.createdAt = createdAt;
        mTweets.add(t);
        return t;
    }

    synchronized void handle(Request r) throws IOException {
        String path = r.path.substring("/twitter/".length());
        switch (path) {
            case "oauth/request_token":
                mTokens.requestToken(r);
                return;
            case "oauth/authenticate":
                mTokens.authorize(r, mMe);
                return;
            case "oauth/access_token":
                mTokens.accessToken(r);
                return;
            case "1.1/search/tweets.json":
                search(r);
                return;
            case "1.1/statuses/update.json": {
                JsonObject me = mTokens.user(r.oauth("oauth_token"));
                if (me == null) {
                    error(r, 401, 89, "Invalid or expired token.");
                    return;
                }
                r.sendJson(200, json(add(r.param("status"), me, ZonedDateTime.now(ZoneOffset.UTC)), r.baseUrl()));
                return;
            }
            default:
                if (path.startsWith("profile_images/")) {
                    r.send(200, "image/png", ConfData.png(path.substring("profile_images/".length())));
                    return;
                }
                error(r, 404, 34, "Sorry, that page does not exist.");
        }
    }

    /**
     * Tweets whose text holds any of the query's terms (case-insensitive; "@name" also matches
     * tweets by name), newest first, at most count, with id &lt;= max_id and &gt; since_id.
     */
    private void search(Request r) throws IOException {
        int count = Integer.parseInt(r.param("count"));
        long maxId = parse(r.param("max_id"));
        long sinceId = parse(r.param("since_id"));
        List<String> terms = new ArrayList<>();
        for (String term : r.param("q").split("\\s+OR\\s+")) {
            terms.add(term.trim().toLowerCase(Locale.US));
        }
        String base = r.baseUrl();
        JsonArray statuses = new JsonArray();
        for (int i = mTweets.size() - 1; i >= 0 && statuses.size() < count; i--) {
            Tweet t = mTweets.get(i);
            if ((maxId == 0 || t.id <= maxId) && t.id > sinceId && matches(t, terms)) {
                statuses.add(json(t, base));
            }
        }
        JsonObject result = new JsonObject();
        result.add("statuses", statuses);
        result.add("search_metadata", new JsonObject());
        r.sendJson(200, result);
    }

    private static boolean matches(Tweet t, List<String> terms) {
        String text = t.text.toLowerCase(Locale.US);
        String author = "@" + t.user.get("screen_name").getAsString().toLowerCase(Locale.US);
        for (String term : terms) {
            if (text.contains(term) || author.equals(term)) {
                return true;
            }
        }
        return false;
    }

    /** A status in Twitter's v1.1 JSON, with the fields the app shows. */
    private static JsonObject json(Tweet t, String base) {
        String screenName = t.user.get("screen_name").getAsString();
        JsonObject user = new JsonObject();
        user.addProperty("id", t.user.get("id").getAsLong());
        user.addProperty("name", t.user.get("name").getAsString());
        user.addProperty("screen_name", screenName);
        user.addProperty("profile_image_url", base + "/twitter/profile_images/tw_" + screenName + ".png");
        JsonObject o = new JsonObject();
        o.addProperty("created_at", CREATED_AT.format(t.createdAt));
        o.addProperty("id", t.id);
        o.addProperty("text", t.text);
        o.add("user", user);
        o.addProperty("retweet_count", 0);
        o.addProperty("favorite_count", 0);
        return o;
    }

    private static void error(Request r, int status, int code, String message) throws IOException {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject o = new JsonObject();
        o.add("errors", errors);
        r.sendJson(status, o);
    }

    /** A Long parameter, 0 when absent. */
    private static long parse(String s) {
        return s == null ? 0L : Long.parseLong(s);
    }
}
