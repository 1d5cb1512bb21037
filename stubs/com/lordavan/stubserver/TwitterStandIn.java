// Stand-in for Twitter (not served): part of the stand-in server in this folder (see Server.java).
// OAuth 1.0a token endpoints and the two REST calls the app makes through twitter4j 4.0.7, under
// /twitter/, with the tweets kept in memory.
package com.lordavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths (under /twitter/): POST oauth/request_token (keeps oauth_callback), GET
 * oauth/authenticate or oauth/authorize?oauth_token= (302 to the callback, by default
 * oauth://com.lordavan.twitterlogin, with oauth_token and oauth_verifier), POST
 * oauth/access_token, GET 1.1/search/tweets.json (q: terms joined by " OR ", newest first,
 * count, max_id, since_id), POST 1.1/statuses/update.json (status; needs an access token), GET
 * profile_images/&lt;name&gt;.png. The data file's tweets seed the timeline; the signed-in user is
 * data.json's twitter_user.
 */
final class TwitterStandIn {

    static final String DEFAULT_CALLBACK = "oauth://com.lordavan.twitterlogin";
    private static final DateTimeFormatter CREATED_AT =
            DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)");
    private static final Pattern MENTION = Pattern.compile("@(\\w+)");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One tweet. */
    private static final class Tweet {
        long id;
        String text;
        JsonObject user;
        ZonedDateTime createdAt;
    }

    private static final class Pending {
        String callback;
        String verifier;
    }

    private final ConfData mData;
    private final JsonObject mMe;
    private final List<Tweet> mTweets = new ArrayList<>();
    private final Map<String, JsonObject> mUsers = new HashMap<>();
    private final Map<String, Pending> mRequestTokens = new HashMap<>();
    private final Map<String, JsonObject> mAccessTokens = new HashMap<>();
    private long mNextId = 600000000000000000L;

    TwitterStandIn(ConfData data) {
        mData = data;
        mMe = user(data.twitterUser());
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        List<JsonObject> seeds = new ArrayList<>();
        for (JsonElement e : data.tweets()) {
            seeds.add(e.getAsJsonObject());
        }
        // Oldest first, so ids grow with time as Twitter's do.
        seeds.sort((a, b) -> Integer.compare(b.get("minutes_ago").getAsInt(), a.get("minutes_ago").getAsInt()));
        for (JsonObject seed : seeds) {
            JsonObject author = new JsonObject();
            author.addProperty("screen_name", seed.get("screen_name").getAsString());
            author.addProperty("name", ConfData.str(seed, "name", seed.get("screen_name").getAsString()));
            add(seed.get("text").getAsString(), user(author), now.minusMinutes(seed.get("minutes_ago").getAsInt()));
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
        u.addProperty("name", ConfData.str(spec, "name", screenName));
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
            case "oauth/request_token": {
                Pending p = new Pending();
                p.callback = r.oauth("oauth_callback");
                String token = token();
                mRequestTokens.put(token, p);
                r.sendText(200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + token()
                        + "&oauth_callback_confirmed=true");
                return;
            }
            case "oauth/authenticate":
            case "oauth/authorize": {
                String token = r.param("oauth_token");
                Pending p = token == null ? null : mRequestTokens.get(token);
                if (p == null) {
                    r.sendText(400, "text/html; charset=utf-8", "<html><body>Unknown oauth_token.</body></html>");
                    return;
                }
                p.verifier = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
                String callback = p.callback == null || p.callback.isEmpty() || p.callback.equals("oob")
                        ? DEFAULT_CALLBACK : p.callback;
                r.redirect(callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + Request.encode(token)
                        + "&oauth_verifier=" + Request.encode(p.verifier));
                return;
            }
            case "oauth/access_token": {
                String token = r.oauth("oauth_token");
                String verifier = r.oauth("oauth_verifier");
                Pending p = token == null ? null : mRequestTokens.get(token);
                if (p == null || p.verifier == null || !p.verifier.equals(verifier)) {
                    r.sendText(401, "text/plain", "Invalid request token or verifier");
                    return;
                }
                mRequestTokens.remove(token);
                String access = mMe.get("id").getAsLong() + "-" + token();
                mAccessTokens.put(access, mMe);
                r.sendText(200, "text/plain", "oauth_token=" + access + "&oauth_token_secret=" + token()
                        + "&user_id=" + mMe.get("id").getAsLong() + "&screen_name=" + mMe.get("screen_name").getAsString());
                return;
            }
            case "1.1/search/tweets.json":
                search(r);
                return;
            case "1.1/statuses/update.json": {
                JsonObject me = mAccessTokens.get(r.oauth("oauth_token"));
                if (me == null) {
                    error(r, 401, 89, "Invalid or expired token.");
                    return;
                }
                String status = r.param("status");
                if (status == null || status.trim().isEmpty()) {
                    error(r, 403, 170, "Missing required parameter: status.");
                    return;
                }
                r.sendJson(200, json(add(status, me, ZonedDateTime.now(ZoneOffset.UTC)), r.baseUrl()));
                return;
            }
            default:
                if (path.startsWith("profile_images/") && path.endsWith(".png")) {
                    r.send(200, "image/png", mData.png(path.substring("profile_images/".length())));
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
        String q = r.param("q");
        if (q == null || q.trim().isEmpty()) {
            error(r, 400, 25, "Query parameters are missing.");
            return;
        }
        int count = parse(r.param("count"), 15);
        count = Math.max(1, Math.min(100, count));
        long maxId = parse(r.param("max_id"), 0L);
        long sinceId = parse(r.param("since_id"), 0L);
        List<String> terms = new ArrayList<>();
        for (String term : q.split("\\s+OR\\s+")) {
            if (!term.trim().isEmpty()) {
                terms.add(term.trim().toLowerCase(Locale.US));
            }
        }
        List<Tweet> found = new ArrayList<>();
        boolean more = false;
        for (int i = mTweets.size() - 1; i >= 0; i--) {
            Tweet t = mTweets.get(i);
            if ((maxId > 0 && t.id > maxId) || (sinceId > 0 && t.id <= sinceId) || !matches(t, terms)) {
                continue;
            }
            if (found.size() == count) {
                more = true;
                break;
            }
            found.add(t);
        }
        String base = r.baseUrl();
        JsonArray statuses = new JsonArray();
        for (Tweet t : found) {
            statuses.add(json(t, base));
        }
        JsonObject meta = new JsonObject();
        long highest = found.isEmpty() ? sinceId : found.get(0).id;
        meta.addProperty("completed_in", 0.001);
        meta.addProperty("max_id", highest);
        meta.addProperty("max_id_str", Long.toString(highest));
        meta.addProperty("since_id", sinceId);
        meta.addProperty("since_id_str", Long.toString(sinceId));
        meta.addProperty("query", Request.encode(q));
        meta.addProperty("refresh_url", "?since_id=" + highest + "&q=" + Request.encode(q) + "&include_entities=1");
        meta.addProperty("count", count);
        if (more) {
            meta.addProperty("next_results", "?max_id=" + (found.get(found.size() - 1).id - 1) + "&q="
                    + Request.encode(q) + "&count=" + count + "&include_entities=1");
        }
        JsonObject result = new JsonObject();
        result.add("statuses", statuses);
        result.add("search_metadata", meta);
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

    /** A status in Twitter's v1.1 JSON, with its author and entities. */
    private JsonObject json(Tweet t, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("created_at", CREATED_AT.format(t.createdAt));
        o.addProperty("id", t.id);
        o.addProperty("id_str", Long.toString(t.id));
        o.addProperty("text", t.text);
        o.addProperty("source", "<a href=\"" + base + "/twitter/\" rel=\"nofollow\">Conference app</a>");
        o.addProperty("truncated", false);
        o.add("in_reply_to_status_id", JsonNull.INSTANCE);
        o.add("in_reply_to_user_id", JsonNull.INSTANCE);
        o.add("in_reply_to_screen_name", JsonNull.INSTANCE);
        o.add("user", userJson(t.user, base));
        o.add("geo", JsonNull.INSTANCE);
        o.add("coordinates", JsonNull.INSTANCE);
        o.add("place", JsonNull.INSTANCE);
        o.add("contributors", JsonNull.INSTANCE);
        o.addProperty("retweet_count", 0);
        o.addProperty("favorite_count", 0);
        o.add("entities", entities(t.text));
        o.addProperty("favorited", false);
        o.addProperty("retweeted", false);
        o.addProperty("lang", "en");
        return o;
    }

    private JsonObject userJson(JsonObject u, String base) {
        String screenName = u.get("screen_name").getAsString();
        int tweets = 0;
        for (Tweet t : mTweets) {
            if (t.user == u) {
                tweets++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", u.get("id").getAsLong());
        o.addProperty("id_str", u.get("id").getAsString());
        o.addProperty("name", u.get("name").getAsString());
        o.addProperty("screen_name", screenName);
        o.addProperty("location", "");
        o.addProperty("description", "");
        o.add("url", JsonNull.INSTANCE);
        o.addProperty("protected", false);
        o.addProperty("followers_count", 10);
        o.addProperty("friends_count", 10);
        o.addProperty("listed_count", 0);
        o.addProperty("created_at", "Mon Jan 05 08:00:00 +0000 2015");
        o.addProperty("favourites_count", 0);
        o.add("utc_offset", JsonNull.INSTANCE);
        o.add("time_zone", JsonNull.INSTANCE);
        o.addProperty("geo_enabled", false);
        o.addProperty("verified", false);
        o.addProperty("statuses_count", tweets);
        o.addProperty("lang", "en");
        o.addProperty("contributors_enabled", false);
        o.addProperty("is_translator", false);
        o.addProperty("profile_background_color", "C0DEED");
        o.addProperty("profile_image_url", base + "/twitter/profile_images/tw_" + screenName + ".png");
        o.addProperty("profile_image_url_https", base + "/twitter/profile_images/tw_" + screenName + ".png");
        o.addProperty("profile_link_color", "1DA1F2");
        o.addProperty("profile_sidebar_border_color", "C0DEED");
        o.addProperty("profile_sidebar_fill_color", "DDEEF6");
        o.addProperty("profile_text_color", "333333");
        o.addProperty("profile_use_background_image", true);
        o.addProperty("default_profile", true);
        o.addProperty("default_profile_image", false);
        o.addProperty("following", false);
        o.addProperty("follow_request_sent", false);
        o.addProperty("notifications", false);
        return o;
    }

    private JsonObject entities(String text) {
        JsonArray hashtags = new JsonArray();
        Matcher m = HASHTAG.matcher(text);
        while (m.find()) {
            JsonObject h = new JsonObject();
            h.addProperty("text", m.group(1));
            h.add("indices", indices(m.start(), m.end()));
            hashtags.add(h);
        }
        JsonArray mentions = new JsonArray();
        m = MENTION.matcher(text);
        while (m.find()) {
            JsonObject known = mUsers.get(m.group(1).toLowerCase(Locale.US));
            JsonObject u = new JsonObject();
            u.addProperty("screen_name", m.group(1));
            u.addProperty("name", known == null ? m.group(1) : known.get("name").getAsString());
            u.addProperty("id", known == null ? 0L : known.get("id").getAsLong());
            u.addProperty("id_str", known == null ? "0" : known.get("id").getAsString());
            u.add("indices", indices(m.start(), m.end()));
            mentions.add(u);
        }
        JsonObject o = new JsonObject();
        o.add("hashtags", hashtags);
        o.add("symbols", new JsonArray());
        o.add("user_mentions", mentions);
        o.add("urls", new JsonArray());
        return o;
    }

    private static JsonArray indices(int start, int end) {
        JsonArray a = new JsonArray();
        a.add(new com.google.gson.JsonPrimitive(start));
        a.add(new com.google.gson.JsonPrimitive(end));
        return a;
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

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parse(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }
}
