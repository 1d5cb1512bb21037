// Stand-in for the app's servers (not served): part of the stand-in server in this folder (see
// Server.java). Reads data.json and turns its conferences into the JSON the app reads: list rows
// (ConfBasic), details (ConfDetail), news, and the conference package zip.
package com.lordavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The data file and what is derived from it. Conference dates in data.json are relative to the
 * day the server starts ("start_in_days", "days"; sessions have a "day" index), so the data stays
 * upcoming. "{base}" in any string becomes the server's url (e.g. "http://localhost:8089").
 */
final class ConfData {

    static final String DATA_PATH = "stubs/com/lordavan/stubserver/data.json";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One conference of data.json with its dates worked out. */
    static final class Conf {
        final JsonObject src;
        final String id;
        final ZoneId zone;
        final LocalDate start;
        final LocalDate end;
        int version;

        Conf(JsonObject src) {
            this.src = src;
            this.id = src.get("id").getAsString();
            this.zone = ZoneId.of(src.get("time_zone").getAsString());
            this.start = LocalDate.now(zone).plusDays(src.get("start_in_days").getAsInt());
            this.end = start.plusDays(src.get("days").getAsInt() - 1);
            this.version = src.get("version").getAsInt();
        }

        String name() {
            return str(src, "name", "");
        }

        boolean isPrivate() {
            return src.get("private").getAsBoolean();
        }

        int sequence() {
            return src.get("sequence").getAsInt();
        }

        String password() {
            return str(src, "password", "");
        }

        JsonArray array(String key) {
            return src.getAsJsonArray(key);
        }
    }

    /**
     * String fields of each package key, written as "" when data.json leaves them out: the import
     * would stop on a null in a NOT NULL column. Keys are the models' JSON names.
     */
    private static final Map<String, String[]> PACKAGE_STRINGS = new LinkedHashMap<>();
    static {
        PACKAGE_STRINGS.put("details", new String[]{"id", "confID", "previewCode", "timeZone", "address",
                "zipcode", "desc", "phone", "poster", "email", "org", "website", "weibo", "weixin", "qq",
                "text1", "text2", "text3", "twitter", "fax", "latitude", "longitude", "twAcct", "twTag",
                "ytubeAcct", "lnkdUrl", "fbUrl", "vimeoUrl", "flickrUrl", "rssUrl"});
        PACKAGE_STRINGS.put("sessions", new String[]{"id", "refId", "parentId", "confId", "title", "subtitle",
                "type", "desc", "topic", "start", "end", "showDate", "venue", "spkNames", "level", "audience",
                "speakers", "weblink", "youtube"});
        PACKAGE_STRINGS.put("speakers_sessions", new String[]{"id", "speakerSessionId", "sessionId",
                "memberId", "confId"});
        PACKAGE_STRINGS.put("members", new String[]{"id", "title", "company", "name", "photo", "desc", "label",
                "userId", "photoUrl", "refId", "confId", "sign", "twitter", "linkedin", "email", "website",
                "weibo", "weixin"});
        PACKAGE_STRINGS.put("companies", new String[]{"id", "confId", "tag", "name", "desc", "website", "logo",
                "label", "logoUrl", "fax", "phone", "email", "address", "twitter", "weibo", "weixin", "qq"});
        PACKAGE_STRINGS.put("maps", new String[]{"id", "confId", "name", "desc", "file", "mapFile", "url"});
        PACKAGE_STRINGS.put("customs", new String[]{"id", "type", "tag", "tag2", "confId", "name", "label",
                "desc", "text1", "text2", "image", "imageUrl", "weblink"});
        PACKAGE_STRINGS.put("images", new String[]{"id", "title", "image", "action", "conf_id"});
        PACKAGE_STRINGS.put("tabs", new String[]{"id", "title", "conf_id"});
        PACKAGE_STRINGS.put("menus", new String[]{"id", "label", "tab_id", "conf_id", "name", "action",
                "default_image", "image"});
    }

    private final JsonObject mRoot;
    private final List<Conf> mConfs = new ArrayList<>();

    private ConfData(JsonObject root) {
        mRoot = root;
        for (JsonElement e : root.getAsJsonArray("conferences")) {
            mConfs.add(new Conf(e.getAsJsonObject()));
        }
    }

    /** Reads DATA_PATH under the working directory, the project folder. */
    static ConfData load() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_PATH)), StandardCharsets.UTF_8);
        return new ConfData(new JsonParser().parse(text).getAsJsonObject());
    }

    List<Conf> confs() {
        return mConfs;
    }

    Conf conf(String id) {
        for (Conf c : mConfs) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    JsonArray seedAccounts() {
        return mRoot.getAsJsonArray("accounts");
    }

    JsonObject linkedInPerson() {
        return mRoot.getAsJsonObject("linkedin_person");
    }

    JsonObject twitterUser() {
        return mRoot.getAsJsonObject("twitter_user");
    }

    JsonArray tweets() {
        return mRoot.getAsJsonArray("tweets");
    }

    JsonArray officialNews() {
        return mRoot.getAsJsonArray("official_news");
    }

    // ---- what the app reads ----

    /** A ConfBasic row; userId is set on a user's own lists. */
    JsonObject basic(Conf c, String base, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name());
        o.addProperty("logo", fileUrl(base, str(c.src, "logo", null)));
        o.addProperty("image", fileUrl(base, str(c.src, "image", null)));
        o.addProperty("version", c.version);
        o.addProperty("sequence", c.sequence());
        o.addProperty("private", c.isPrivate());
        o.addProperty("start_date", DATE.format(c.start));
        o.addProperty("end_date", DATE.format(c.end));
        o.addProperty("location", str(c.src, "location", ""));
        if (userId != null) {
            o.addProperty("userId", userId);
        }
        return o;
    }

    /** The ConfDetail of a conference, as confDetail answers it and the package holds it. */
    JsonObject detail(Conf c, String base) {
        JsonObject o = copy(c.src.getAsJsonObject("detail"), base);
        o.addProperty("id", c.id);
        o.addProperty("confID", c.id);
        o.addProperty("isPrivate", c.isPrivate());
        o.addProperty("timeZone", c.zone.getId());
        if (o.has("poster")) {
            o.addProperty("poster", fileUrl(base, o.get("poster").getAsString()));
        }
        JsonArray community = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("community")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photo", fileUrl(base, e.getAsString()));
            community.add(photo);
        }
        o.add("community", community);
        fill(o, PACKAGE_STRINGS.get("details"));
        return o;
    }

    /** News of a conference (or official news when c is null), newest first. */
    JsonArray news(Conf c, String base) {
        JsonArray src = c == null ? officialNews() : c.array("news");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : src) {
            JsonObject n = copy(e.getAsJsonObject(), base);
            LocalDateTime created = LocalDate.now().minusDays(n.remove("days_ago").getAsInt())
                    .atTime(LocalTime.parse(n.remove("time").getAsString()));
            n.addProperty("created_on", DATE_TIME.format(created));
            n.addProperty("pub_on", DATE_TIME.format(created));
            n.addProperty("conf_id", c == null ? "0" : c.id);
            n.addProperty("picture", fileUrl(base, str(n, "picture", null)));
            list.add(n);
        }
        list.sort((a, b) -> b.get("created_on").getAsString().compareTo(a.get("created_on").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject n : list) {
            out.add(n);
        }
        return out;
    }

    /** Url of a file this server serves, or "" for none. */
    static String fileUrl(String base, String name) {
        return name == null ? "" : base + "/files/" + name;
    }

    // ---- the package ----

    /**
     * The package JSON: one array per key (details, sessions, speakers_sessions, members,
     * companies, maps, customs, images, tabs, menus) in the models' JSON form.
     */
    JsonObject packageJson(Conf c, String base) {
        JsonObject pkg = new JsonObject();
        JsonArray details = new JsonArray();
        details.add(detail(c, base));
        pkg.add("details", details);

        Map<String, String> memberNames = new LinkedHashMap<>();
        for (JsonElement e : c.array("members")) {
            JsonObject m = e.getAsJsonObject();
            memberNames.put(m.get("id").getAsString(), str(m, "name", ""));
        }

        JsonArray sessions = new JsonArray();
        JsonArray speakersSessions = new JsonArray();
        Map<Integer, Integer> orderInDay = new LinkedHashMap<>();
        for (JsonElement e : c.array("sessions")) {
            JsonObject s = copy(e.getAsJsonObject(), base);
            int day = s.remove("day").getAsInt();
            LocalDate date = c.start.plusDays(day);
            LocalTime start = LocalTime.parse(s.get("start").getAsString());
            LocalTime end = LocalTime.parse(s.get("end").getAsString());
            s.addProperty("confId", c.id);
            s.addProperty("showDate", DATE.format(date));
            s.addProperty("startTime", date.atTime(start).atZone(c.zone).toEpochSecond());
            s.addProperty("endTime", date.atTime(end).atZone(c.zone).toEpochSecond());
            Integer order = orderInDay.get(day);
            order = order == null ? 1 : order + 1;
            orderInDay.put(day, order);
            s.addProperty("showOrder", order);
            JsonArray members = new JsonArray();
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (JsonElement m : s.remove("speakers").getAsJsonArray()) {
                String memberId = m.getAsString();
                members.add(new JsonPrimitive(memberId));
                ids.append(ids.length() > 0 ? "," : "").append(memberId);
                names.append(names.length() > 0 ? ", " : "").append(memberNames.get(memberId));
                JsonObject link = new JsonObject();
                String linkId = s.get("id").getAsString() + "-" + memberId;
                link.addProperty("id", linkId);
                link.addProperty("speakerSessionId", linkId);
                link.addProperty("sessionId", s.get("id").getAsString());
                link.addProperty("memberId", memberId);
                link.addProperty("confId", c.id);
                speakersSessions.add(link);
            }
            s.add("members", members);
            s.addProperty("speakers", ids.toString());
            s.addProperty("spkNames", names.toString());
            fill(s, PACKAGE_STRINGS.get("sessions"));
            sessions.add(s);
        }
        pkg.add("sessions", sessions);
        pkg.add("speakers_sessions", speakersSessions);

        pkg.add("members", rows(c, base, "members", "confId"));
        pkg.add("companies", rows(c, base, "companies", "confId"));
        pkg.add("maps", rows(c, base, "maps", "confId"));
        pkg.add("customs", rows(c, base, "customs", "confId"));
        pkg.add("images", rows(c, base, "images", "conf_id"));
        pkg.add("tabs", rows(c, base, "tabs", "conf_id"));
        pkg.add("menus", rows(c, base, "menus", "conf_id"));
        return pkg;
    }

    private JsonArray rows(Conf c, String base, String key, String confKey) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.array(key)) {
            JsonObject o = copy(e.getAsJsonObject(), base);
            o.addProperty(confKey, c.id);
            fill(o, PACKAGE_STRINGS.get(key));
            out.add(o);
        }
        return out;
    }

    /**
     * The zip the app downloads: "<confId>.json" plus one image file for every name that
     * ConfImage.image, ConfMember.photo, ConfCompany.logo, ConfMap.file and ConfCustom.image use.
     */
    byte[] packageZip(Conf c, String base) throws IOException {
        JsonObject pkg = packageJson(c, base);
        Set<String> images = new LinkedHashSet<>();
        addNames(images, pkg.getAsJsonArray("images"), "image");
        addNames(images, pkg.getAsJsonArray("members"), "photo");
        addNames(images, pkg.getAsJsonArray("companies"), "logo");
        addNames(images, pkg.getAsJsonArray("maps"), "file");
        addNames(images, pkg.getAsJsonArray("customs"), "image");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(c.id + ".json"));
            zip.write(pkg.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            for (String name : images) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(png(name));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void addNames(Set<String> names, JsonArray rows, String field) {
        for (JsonElement e : rows) {
            String v = str(e.getAsJsonObject(), field, "");
            if (!v.isEmpty()) {
                names.add(v);
            }
        }
    }

    /**
     * A small solid PNG whose colour follows the name; wide for covers, headers, ads and maps.
     */
    static byte[] png(String name) throws IOException {
        boolean wide = name.matches(".*(cover|header|footer|launch|map|poster|news).*");
        return solidPng(wide ? 320 : 96, wide ? 180 : 96, name);
    }

    /** Encodes a one-colour RGB PNG (IHDR, one zlib IDAT, IEND); the colour follows key. */
    static byte[] solidPng(int width, int height, String key) throws IOException {
        int hash = key.hashCode();
        int r = 64 + (hash & 0x7f);
        int g = 64 + ((hash >> 8) & 0x7f);
        int b = 64 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < width; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter set, no interlace
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    // ---- helpers ----

    static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static void fill(JsonObject o, String[] stringFields) {
        for (String f : stringFields) {
            JsonElement e = o.get(f);
            if (e == null) {
                o.addProperty(f, "");
            }
        }
    }

    /** A deep copy with "{base}" replaced in every string. */
    static JsonObject copy(JsonObject src, String base) {
        return (JsonObject) copyElement(src, base);
    }

    private static JsonElement copyElement(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                out.add(entry.getKey(), copyElement(entry.getValue(), base));
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(copyElement(item, base));
            }
            return out;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isString() && p.getAsString().contains("{base}")) {
            return new JsonPrimitive(p.getAsString().replace("{base}", base));
        }
        return p;
    }
}
