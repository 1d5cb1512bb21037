// Stand-in for the app's own REST server (not served): part of the stand-in server in this folder
// (see Server.java). Keeps accounts, SMS codes, joined conferences, schedules, ratings, notes and
// messages in memory and answers the app's AccountService, ConfService and MessageService calls
// from them; conferences and news come from data.json (ConfData).
package com.lordavan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every answer is HTTP 200 with the envelope {"code","msg","data","total"}: code 0 is success,
 * 2 an unknown account, conference or session, 3 a refusal (wrong password or code, taken phone,
 * private conference). Lists with a page take page (1-based) and page_size, and give the full
 * count in total. Paths are those of the app's service interfaces
 * (com.lordavan.android.api.service); besides them: GET /conf/package/&lt;confId&gt;.zip (the
 * package joinConf points at), GET /files/&lt;name&gt; (conference images), GET /photos/&lt;name&gt;
 * (uploaded user photos), GET /web/conf/&lt;id&gt; and /web/maps/&lt;id&gt; (web pages the menus
 * and maps link to), GET /staticmap (the map image of a conference preview).
 */
final class RestApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A user of the app. */
    private static final class Account {
        int id;
        String phone, password, name, firstName, lastName, company, position, industry, summary;
        String email, photo, lnkdId, location, country, token;
        String createOn, accessedOn;
    }

    /** A user's entry for one session: saved with a reminder, and/or rated. */
    private static final class Schedule {
        int userId;
        String sessionId, confId;
        int reminderTime, attend, feedback;
        String comment;
    }

    private static final class Note {
        int userId, confId, sId;
        String noteType, content, createTime, modifyTime;

        String uniqueId() {
            return userId + "_" + confId + "_" + noteType + "_" + sId;
        }
    }

    private static final class Message {
        int id, sndId, recId;
        String content, sentOn, readOn;
    }

    private static final class Photo {
        String contentType;
        byte[] data;
    }

    private final ConfData mData;
    private final LinkedInStandIn mLinkedIn;
    private final Map<Integer, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, String> mCodes = new LinkedHashMap<>();
    private final Map<Integer, LinkedHashSet<String>> mJoined = new LinkedHashMap<>();
    private final Map<String, Schedule> mSchedules = new LinkedHashMap<>();
    private final Map<String, Note> mNotes = new LinkedHashMap<>();
    private final List<Message> mMessages = new ArrayList<>();
    private final Map<String, Photo> mPhotos = new LinkedHashMap<>();
    /** session id -> conference id */
    private final Map<String, String> mSessionConf = new LinkedHashMap<>();
    private int mNextAccountId = 1;
    private int mNextMessageId = 1;
    private int mNextPhoto = 1;

    RestApi(ConfData data, LinkedInStandIn linkedIn) {
        mData = data;
        mLinkedIn = linkedIn;
        for (ConfData.Conf c : data.confs()) {
            for (JsonElement s : c.array("sessions")) {
                mSessionConf.put(s.getAsJsonObject().get("id").getAsString(), c.id);
            }
        }
        for (JsonElement e : data.seedAccounts()) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.id = o.get("id").getAsInt();
            a.phone = ConfData.str(o, "phone", null);
            a.password = ConfData.str(o, "password_md5", null);
            a.name = ConfData.str(o, "name", null);
            a.firstName = ConfData.str(o, "firstName", null);
            a.lastName = ConfData.str(o, "lastName", null);
            a.company = ConfData.str(o, "company", null);
            a.position = ConfData.str(o, "position", null);
            a.industry = ConfData.str(o, "industry", null);
            a.summary = ConfData.str(o, "summary", null);
            a.email = ConfData.str(o, "email", null);
            a.lnkdId = ConfData.str(o, "lnkdId", null);
            a.location = ConfData.str(o, "location", null);
            a.country = ConfData.str(o, "country", null);
            a.createOn = now();
            mAccounts.put(a.id, a);
            mNextAccountId = Math.max(mNextAccountId, a.id + 1);
            LinkedHashSet<String> joined = new LinkedHashSet<>();
            for (JsonElement j : o.getAsJsonArray("joined")) {
                joined.add(j.getAsString());
            }
            mJoined.put(a.id, joined);
        }
    }

    synchronized void setVersion(String confId, int version) {
        mData.conf(confId).version = version;
    }

    synchronized void handle(Request r) throws IOException {
        String p = r.path;
        switch (p) {
            // ---- AccountService ----
            case "/account/captcha": captcha(r); return;
            case "/account/register": register(r); return;
            case "/account/login": login(r); return;
            case "/account/forget_password": forgetPassword(r); return;
            case "/account/update": updateUser(r); return;
            case "/account/photo": updatePhoto(r); return;
            case "/account/lnkd_login": lnkdLogin(r); return;
            case "/account/lnkd_connect": lnkdConnect(r); return;
            // ---- ConfService ----
            case "/conf/all": confList(r, false); return;
            case "/conf/upcoming": confList(r, true); return;
            case "/conf/favorite": favorite(r); return;
            case "/conf/cancel": cancel(r); return;
            case "/conf/detail": detail(r); return;
            case "/conf/join": join(r); return;
            case "/conf/version": version(r); return;
            case "/conf/connections":
            case "/conf/connections/refresh": connections(r); return;
            case "/conf/schedule": schedule(r); return;
            case "/conf/schedule/save": saveSchedule(r); return;
            case "/conf/session/rate": rate(r); return;
            case "/conf/notes": notes(r); return;
            case "/conf/notes/save": saveNote(r); return;
            case "/conf/notes/delete": deleteNotes(r); return;
            // ---- MessageService ----
            case "/message/list": messageList(r); return;
            case "/message/talk": talk(r); return;
            case "/message/send": send(r); return;
            case "/news/all": allNews(r); return;
            case "/news/conf": confNews(r); return;
            case "/news/official": officialNews(r); return;
            // ---- Baidu's static map image (StaticBaiduMapUtils) ----
            case "/staticmap": staticMap(r); return;
            default:
                break;
        }
        if (p.startsWith("/conf/package/") && p.endsWith(".zip")) {
            confPackage(r, p.substring("/conf/package/".length(), p.length() - ".zip".length()));
        } else if (p.startsWith("/files/")) {
            r.send(200, "image/png", ConfData.png(p.substring("/files/".length())));
        } else if (p.startsWith("/photos/")) {
            Photo photo = mPhotos.get(p.substring("/photos/".length()));
            r.send(200, photo.contentType, photo.data);
        } else if (p.startsWith("/web/conf/")) {
            ConfData.Conf c = mData.conf(p.substring("/web/conf/".length()));
            JsonObject d = c.src.getAsJsonObject("detail");
            r.sendText(200, "text/html; charset=utf-8", "<html><head><title>" + LinkedInStandIn.xml(c.name())
                    + "</title></head><body><h1>" + LinkedInStandIn.xml(c.name()) + "</h1>"
                    + ConfData.str(d, "desc", "") + "<p>" + LinkedInStandIn.xml(ConfData.str(d, "address", ""))
                    + "</p></body></html>");
        } else if (p.startsWith("/web/maps/")) {
            JsonObject m = findMap(p.substring("/web/maps/".length()));
            r.sendText(200, "text/html; charset=utf-8", "<html><body><h1>" + LinkedInStandIn.xml(ConfData.str(m, "name", ""))
                    + "</h1><p>" + LinkedInStandIn.xml(ConfData.str(m, "desc", "")) + "</p></body></html>");
        } else {
            r.sendText(404, "text/plain", "No such path: " + p);
        }
    }

    /**
     * Stands in for Baidu's static map API (not served): a plain PNG of the asked width and
     * height whose colour follows the centre ("lng,lat").
     */
    private void staticMap(Request r) throws IOException {
        // Only width, height and center are read here, so zoom, markers or any other query
        // parameter changes nothing in the image. Baidu's static map service uses them to draw the
        // map area at that zoom and to place markers on it.
        r.send(200, "image/png", ConfData.solidPng(Integer.parseInt(r.param("width")),
                Integer.parseInt(r.param("height")), r.param("center")));
    }

    // ================= accounts =================

    private void captcha(Request r) throws IOException {
        String phone = trim(r.param("phone"));
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        mCodes.put(phone, code);
        Server.smsSent(phone, code);
        r.envelope(0, "A verification code was sent to " + phone, null, 0);
    }

    /** True when code is the last one sent to phone; the code is then used up. */
    private boolean takeCode(String phone, String code) {
        String sent = mCodes.get(phone);
        if (sent != null && sent.equals(trim(code))) {
            mCodes.remove(phone);
            return true;
        }
        return false;
    }

    private void register(Request r) throws IOException {
        String phone = trim(r.param("phone"));
        String password = r.param("password");
        String name = trim(r.param("name"));
        String captcha = r.param("captcha");
        if (byPhone(phone) != null) {
            fail(r, 3, "This phone number is already registered");
            return;
        }
        if (!takeCode(phone, captcha)) {
            fail(r, 3, "Wrong verification code");
            return;
        }
        Account a = newAccount();
        a.phone = phone;
        a.password = password;
        a.name = name;
        r.envelope(0, "Registered", account(r, a, true), 0);
    }

    private void login(Request r) throws IOException {
        String phone = trim(r.param("phone"));
        String password = r.param("password");
        Account a = byPhone(phone);
        if (a == null) {
            fail(r, 2, "No account with this phone number");
            return;
        }
        if (!password.equals(a.password)) {
            fail(r, 3, "Wrong phone number or password");
            return;
        }
        a.token = token();
        a.accessedOn = now();
        r.envelope(0, "Signed in", account(r, a, false), 0);
    }

    private void forgetPassword(Request r) throws IOException {
        String phone = trim(r.param("phone"));
        String password = r.param("password");
        String captcha = r.param("captcha");
        Account a = byPhone(phone);
        if (a == null) {
            fail(r, 2, "No account with this phone number");
            return;
        }
        if (!takeCode(phone, captcha)) {
            fail(r, 3, "Wrong verification code");
            return;
        }
        a.password = password;
        r.envelope(0, "Your password was changed", account(r, a, false), 0);
    }

    /** Fields left out of the request keep their value. */
    private void updateUser(Request r) throws IOException {
        Account a = account(r.param("id"));
        if (a == null) {
            fail(r, 2, "Unknown account");
            return;
        }
        String phone = trim(r.param("phone"));
        if (!phone.equals(a.phone) && byPhone(phone) != null) {
            fail(r, 3, "This phone number is already registered");
            return;
        }
        a.phone = phone;
        if (r.param("name") != null) {
            a.name = trim(r.param("name"));
        }
        if (r.param("title") != null) {
            a.position = trim(r.param("title"));
        }
        if (r.param("company") != null) {
            a.company = trim(r.param("company"));
        }
        if (r.param("industry") != null) {
            a.industry = trim(r.param("industry"));
        }
        if (r.param("summary") != null) {
            a.summary = trim(r.param("summary"));
        }
        r.envelope(0, "Profile saved", account(r, a, false), 0);
    }

    private void updatePhoto(Request r) throws IOException {
        Account a = account(r.param("id"));
        Request.Part part = r.part("photo");
        if (a == null) {
            fail(r, 2, "Unknown account");
            return;
        }
        Photo photo = new Photo();
        photo.data = part.data;
        boolean png = (part.data[0] & 0xff) == 0x89 && part.data[1] == 'P';
        photo.contentType = png ? "image/png" : "image/jpeg";
        String name = "u" + a.id + "_" + (mNextPhoto++) + (png ? ".png" : ".jpg");
        mPhotos.put(name, photo);
        a.photo = name;
        r.envelope(0, "Photo saved", account(r, a, false), 0);
    }

    /**
     * Signs in with LinkedIn: the access token must be one the LinkedIn stand-in issued; the
     * member is found by LinkedIn id, else a new account is made (newRegister).
     */
    private void lnkdLogin(Request r) throws IOException {
        JsonObject person = mLinkedIn.personForToken(r.param("token"));
        if (person == null) {
            fail(r, 3, "LinkedIn did not accept this sign-in");
            return;
        }
        String lnkdId = ConfData.str(person, "id", null);
        Account a = null;
        for (Account x : mAccounts.values()) {
            if (lnkdId.equals(x.lnkdId)) {
                a = x;
            }
        }
        boolean created = a == null;
        if (created) {
            a = newAccount();
            a.firstName = trim(r.param("first_name"));
            a.lastName = trim(r.param("last_name"));
            a.name = (a.firstName + " " + a.lastName).trim();
            a.email = trim(r.param("email"));
            a.lnkdId = lnkdId;
        }
        a.token = token();
        a.accessedOn = now();
        r.envelope(0, created ? "Welcome" : "Signed in", account(r, a, created), 0);
    }

    private void lnkdConnect(Request r) throws IOException {
        Account a = account(r.param("id"));
        if (a == null) {
            fail(r, 2, "Unknown account");
            return;
        }
        JsonObject person = mLinkedIn.personForToken(r.param("token"));
        if (person == null) {
            fail(r, 3, "LinkedIn did not accept this link");
            return;
        }
        String lnkdId = ConfData.str(person, "id", null);
        for (Account x : mAccounts.values()) {
            if (x != a && lnkdId.equals(x.lnkdId)) {
                fail(r, 3, "This LinkedIn member is linked to another account");
                return;
            }
        }
        a.lnkdId = lnkdId;
        if (isEmpty(a.email)) {
            a.email = trim(r.param("email"));
        }
        r.envelope(0, "LinkedIn linked", account(r, a, false), 0);
    }

    private Account newAccount() {
        Account a = new Account();
        a.id = mNextAccountId++;
        a.createOn = now();
        a.accessedOn = a.createOn;
        a.token = token();
        mAccounts.put(a.id, a);
        mJoined.put(a.id, new LinkedHashSet<String>());
        return a;
    }

    /** The Account model's JSON; photo is a full url. */
    private JsonObject account(Request r, Account a, boolean newRegister) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("token", a.token);
        o.addProperty("name", a.name);
        o.addProperty("firstName", a.firstName);
        o.addProperty("lastName", a.lastName);
        o.addProperty("phone", a.phone);
        o.addProperty("position", a.position);
        o.addProperty("company", a.company);
        o.addProperty("industry", a.industry);
        o.addProperty("summary", a.summary);
        o.addProperty("email", a.email);
        o.addProperty("location", a.location);
        o.addProperty("country", a.country);
        o.addProperty("lnkdId", a.lnkdId);
        if (a.photo != null) {
            o.addProperty("photo", photoUrl(r, a));
        }
        o.addProperty("createOn", a.createOn);
        o.addProperty("accessedOn", a.accessedOn);
        o.addProperty("newRegister", newRegister);
        return o;
    }

    private static String photoUrl(Request r, Account a) {
        return a.photo == null ? "" : r.baseUrl() + "/photos/" + a.photo;
    }

    /** The ConfConnection JSON of a user, as other users see him. */
    private JsonObject connection(Request r, Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.toString(a.id));
        o.addProperty("userId", Integer.toString(a.id));
        o.addProperty("name", a.name);
        o.addProperty("firstName", a.firstName);
        o.addProperty("lastName", a.lastName);
        o.addProperty("email", a.email);
        o.addProperty("photo", photoUrl(r, a));
        o.addProperty("summary", a.summary);
        o.addProperty("description", a.summary);
        o.addProperty("company", a.company);
        o.addProperty("position", a.position);
        o.addProperty("location", a.location);
        o.addProperty("industry", a.industry);
        o.addProperty("country", a.country);
        o.addProperty("lnkdId", a.lnkdId);
        o.addProperty("phone", a.phone);
        o.addProperty("createdOn", a.createOn);
        o.addProperty("accessedOn", a.accessedOn);
        return o;
    }

    // ================= conferences =================

    private void confList(Request r, boolean upcomingOnly) throws IOException {
        List<ConfData.Conf> list = new ArrayList<>();
        for (ConfData.Conf c : mData.confs()) {
            if (!upcomingOnly || !c.end.isBefore(LocalDate.now(c.zone))) {
                list.add(c);
            }
        }
        if (upcomingOnly) {
            list.sort((a, b) -> a.start.compareTo(b.start));
        } else {
            list.sort((a, b) -> Integer.compare(a.sequence(), b.sequence()));
        }
        basics(r, list, null);
    }

    /** The conferences the user joined, last joined first (the app asks with status "1"). */
    private void favorite(Request r) throws IOException {
        Account a = account(r.param("user_id"));
        if (a == null) {
            fail(r, 2, "Unknown account");
            return;
        }
        List<ConfData.Conf> joined = new ArrayList<>();
        for (String id : mJoined.get(a.id)) {
            joined.add(0, mData.conf(id));
        }
        basics(r, joined, Integer.toString(a.id));
    }

    /** The asked page of list as ConfBasic rows. */
    private void basics(Request r, List<ConfData.Conf> list, String userId) throws IOException {
        JsonArray data = new JsonArray();
        for (ConfData.Conf c : page(r, list)) {
            data.add(mData.basic(c, r.baseUrl(), userId));
        }
        r.envelope(0, "ok", data, list.size());
    }

    private void cancel(Request r) throws IOException {
        Account a = account(r.param("user_id"));
        ConfData.Conf c = mData.conf(r.param("conf_id"));
        if (a == null || c == null) {
            fail(r, 2, a == null ? "Unknown account" : "Unknown conference");
            return;
        }
        if (!mJoined.get(a.id).remove(c.id)) {
            fail(r, 2, "This conference is not in your favourites");
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        r.envelope(0, "Removed from favourites", o, 0);
    }

    private void detail(Request r) throws IOException {
        ConfData.Conf c = mData.conf(r.param("conf_id"));
        if (c == null) {
            fail(r, 2, "Unknown conference");
            return;
        }
        r.envelope(0, "ok", mData.detail(c, r.baseUrl()), 0);
    }

    /**
     * if_update 0 joins (a private conference needs its password unless already joined); -1
     * fetches the current package of a joined conference. Both answer with the package url.
     */
    private void join(Request r) throws IOException {
        Account a = account(r.param("user_id"));
        ConfData.Conf c = mData.conf(r.param("conf_id"));
        if (a == null || c == null) {
            fail(r, 2, a == null ? "Please sign in first" : "Unknown conference");
            return;
        }
        Set<String> joined = mJoined.get(a.id);
        int ifUpdate = parseInt(r.param("if_update"), 0);
        if (ifUpdate == -1) {
            if (c.isPrivate() && !joined.contains(c.id)) {
                fail(r, 3, "Join this conference first");
                return;
            }
        } else if (c.isPrivate() && !joined.contains(c.id) && !c.password().equals(r.param("password"))) {
            fail(r, 3, "Wrong password for this private conference");
            return;
        }
        joined.add(c.id);
        JsonObject zip = new JsonObject();
        zip.addProperty("id", c.id);
        zip.addProperty("zip", r.baseUrl() + "/conf/package/" + c.id + ".zip?user_id=" + a.id + "&version=" + c.version);
        r.envelope(0, ifUpdate == -1 ? "Update ready" : "Joined", zip, 0);
    }

    private void version(Request r) throws IOException {
        ConfData.Conf c = mData.conf(r.param("conf_id"));
        if (c == null) {
            fail(r, 2, "Unknown conference");
            return;
        }
        r.envelope(0, "ok", new com.google.gson.JsonPrimitive(c.version), 0);
    }

    /** The package zip; a private conference's package only for a user who joined it. */
    private void confPackage(Request r, String confId) throws IOException {
        ConfData.Conf c = mData.conf(confId);
        Account a = account(r.param("user_id"));
        if (c == null) {
            r.sendText(404, "text/plain", "Unknown conference");
            return;
        }
        if (c.isPrivate() && !mJoined.get(a.id).contains(c.id)) {
            r.sendText(403, "text/plain", "Join this conference first");
            return;
        }
        r.send(200, "application/zip", mData.packageZip(c, r.baseUrl()));
    }

    /**
     * The users who joined the conference, by id; type 1 only those linked to LinkedIn, and only
     * for a user who is linked himself.
     */
    private void connections(Request r) throws IOException {
        Account me = account(r.param("user_id"));
        ConfData.Conf c = mData.conf(r.param("conf_id"));
        if (me == null || c == null) {
            fail(r, 2, me == null ? "Unknown account" : "Unknown conference");
            return;
        }
        int type = parseInt(r.param("type"), 0);
        JsonArray data = new JsonArray();
        if (type != 1 || !isEmpty(me.lnkdId)) {
            for (Account a : mAccounts.values()) {
                if (mJoined.get(a.id).contains(c.id) && (type != 1 || !isEmpty(a.lnkdId))) {
                    data.add(connection(r, a));
                }
            }
        }
        r.envelope(0, "ok", data, data.size());
    }

    private void schedule(Request r) throws IOException {
        Account a = account(r.param("user_id"));
        ConfData.Conf c = mData.conf(r.param("conf_id"));
        if (a == null || c == null) {
            fail(r, 2, a == null ? "Unknown account" : "Unknown conference");
            return;
        }
        JsonArray data = new JsonArray();
        for (Schedule s : mSchedules.values()) {
            if (s.userId == a.id && s.confId.equals(c.id)) {
                data.add(schedule(s));
            }
        }
        r.envelope(0, "ok", data, data.size());
    }

    /** The user's entry for a session, made on first use. */
    private Schedule scheduleFor(Account a, String sessionId) {
        String key = a.id + "-" + sessionId;
        Schedule s = mSchedules.get(key);
        if (s == null) {
            s = new Schedule();
            s.userId = a.id;
            s.sessionId = sessionId;
            s.confId = mSessionConf.get(sessionId);
            mSchedules.put(key, s);
        }
        return s;
    }

    /** reminder_time -2 takes the session off the schedule (a rating stays). */
    private void saveSchedule(Request r) throws IOException {
        Account a = account(r.param("user_id"));
        String sessionId = r.param("session_id");
        if (a == null || !mSessionConf.containsKey(sessionId)) {
            fail(r, 2, a == null ? "Unknown account" : "Unknown session");
            return;
        }
        int reminder = Integer.parseInt(r.param("reminder_time"));
        Schedule s = scheduleFor(a, sessionId);
        s.reminderTime = reminder;
        s.attend = reminder == -2 ? 0 : 1;
        if (s.attend == 0 && s.feedback == 0 && isEmpty(s.comment)) {
            mSchedules.remove(a.id + "-" + sessionId);
        }
        r.envelope(0, s.attend == 1 ? "Added to your schedule" : "Removed from your schedule", schedule(s), 0);
    }

    private void rate(Request r) throws IOException {
        Account a = account(r.param("user_id"));
        String sessionId = r.param("session_id");
        if (a == null || !mSessionConf.containsKey(sessionId)) {
            fail(r, 2, a == null ? "Unknown account" : "Unknown session");
            return;
        }
        Schedule s = scheduleFor(a, sessionId);
        s.feedback = Integer.parseInt(r.param("feedback"));
        s.comment = r.param("comment");
        r.envelope(0, "Thanks for your rating", schedule(s), 0);
    }

    private static JsonObject schedule(Schedule s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.userId + "-" + s.sessionId);
        o.addProperty("userid", Integer.toString(s.userId));
        o.addProperty("confid", s.confId);
        o.addProperty("sessid", s.sessionId);
        o.addProperty("reminder_time", s.reminderTime);
        o.addProperty("attend", s.attend);
        o.addProperty("feedback", s.feedback);
        o.addProperty("comment", s.comment);
        return o;
    }

    private void notes(Request r) throws IOException {
        Account a = account(r.param("user_id"));
        if (a == null) {
            fail(r, 2, "Unknown account");
            return;
        }
        List<Note> list = new ArrayList<>();
        for (Note n : mNotes.values()) {
            if (n.userId == a.id) {
                list.add(n);
            }
        }
        list.sort((x, y) -> y.modifyTime.compareTo(x.modifyTime));
        JsonArray data = new JsonArray();
        for (Note n : list) {
            data.add(note(n));
        }
        r.envelope(0, "ok", data, data.size());
    }

    /** Saves or replaces the note on (conference, type, item). */
    private void saveNote(Request r) throws IOException {
        Account a = account(r.param("user_id"));
        ConfData.Conf c = mData.conf(r.param("conf_id"));
        if (a == null || c == null) {
            fail(r, 2, a == null ? "Unknown account" : "Unknown conference");
            return;
        }
        Note n = new Note();
        n.userId = a.id;
        n.confId = Integer.parseInt(c.id);
        n.noteType = r.param("note_type");
        n.sId = Integer.parseInt(r.param("s_id"));
        Note old = mNotes.get(n.uniqueId());
        n.content = r.param("content");
        n.createTime = old != null ? old.createTime
                : (isEmpty(r.param("create_time")) ? now() : r.param("create_time"));
        n.modifyTime = isEmpty(r.param("modify_time")) ? now() : r.param("modify_time");
        mNotes.put(n.uniqueId(), n);
        r.envelope(0, "Note saved", note(n), 0);
    }

    private void deleteNotes(Request r) throws IOException {
        int removed = 0;
        for (String id : r.params("user_unique_id")) {
            if (mNotes.remove(id) != null) {
                removed++;
            }
        }
        r.envelope(0, removed + " notes deleted", null, removed);
    }

    private static JsonObject note(Note n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.uniqueId());
        o.addProperty("user_unique_id", n.uniqueId());
        o.addProperty("user_id", n.userId);
        o.addProperty("conf_id", n.confId);
        o.addProperty("s_id", n.sId);
        o.addProperty("note_type", n.noteType);
        o.addProperty("content", n.content);
        o.addProperty("create_time", n.createTime);
        o.addProperty("modify_time", n.modifyTime);
        return o;
    }

    // ================= messages and news =================

    /** One entry per correspondent, latest conversation first. */
    private void messageList(Request r) throws IOException {
        Account me = account(r.param("user_id"));
        if (me == null) {
            fail(r, 2, "Unknown account");
            return;
        }
        Map<Integer, Message> last = new LinkedHashMap<>();
        Map<Integer, Boolean> unread = new LinkedHashMap<>();
        for (Message m : mMessages) {
            if (m.sndId != me.id && m.recId != me.id) {
                continue;
            }
            int friend = m.sndId == me.id ? m.recId : m.sndId;
            last.remove(friend);
            last.put(friend, m);
            if (m.recId == me.id && m.readOn == null) {
                unread.put(friend, true);
            }
        }
        List<Integer> friends = new ArrayList<>(last.keySet());
        JsonArray data = new JsonArray();
        for (int i = friends.size() - 1; i >= 0; i--) {
            int friendId = friends.get(i);
            Account f = mAccounts.get(friendId);
            Message m = last.get(friendId);
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.toString(friendId));
            o.addProperty("friend_id", Integer.toString(friendId));
            o.addProperty("user_id", Integer.toString(me.id));
            o.addProperty("last_time", m.sentOn);
            o.addProperty("is_read", unread.containsKey(friendId) ? "0" : "1");
            o.addProperty("text", m.content);
            o.addProperty("type", "msg");
            o.addProperty("first_name", f.firstName);
            o.addProperty("last_name", f.lastName);
            o.addProperty("name", f.name);
            o.addProperty("photo", photoUrl(r, f));
            data.add(o);
        }
        r.envelope(0, "ok", data, data.size());
    }

    /** The conversation, oldest first; messages to the user are marked read. */
    private void talk(Request r) throws IOException {
        Account me = account(r.param("user_id"));
        Account friend = account(r.param("friend_id"));
        if (me == null || friend == null) {
            fail(r, 2, "Unknown account");
            return;
        }
        int since = parseInt(r.param("since_id"), 0);
        JsonArray list = new JsonArray();
        JsonObject lastJson = null;
        int total = 0;
        for (Message m : mMessages) {
            boolean between = (m.sndId == me.id && m.recId == friend.id) || (m.sndId == friend.id && m.recId == me.id);
            if (!between) {
                continue;
            }
            total++;
            if (m.recId == me.id && m.readOn == null) {
                m.readOn = now();
            }
            if (m.id > since) {
                lastJson = message(m, me.id, friend.id);
                list.add(lastJson);
            }
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("id", Integer.toString(friend.id));
        chat.addProperty("msgCount", Integer.toString(total));
        chat.add("userOther", connection(r, friend));
        if (lastJson != null) {
            chat.add("lastMsg", lastJson);
        }
        chat.add("usermsgList", list);
        r.envelope(0, "ok", chat, list.size());
    }

    private void send(Request r) throws IOException {
        Account from = account(r.param("snd_id"));
        Account to = account(r.param("rec_id"));
        if (from == null || to == null) {
            fail(r, 2, "Unknown account");
            return;
        }
        Message m = new Message();
        m.id = mNextMessageId++;
        m.sndId = from.id;
        m.recId = to.id;
        m.content = r.param("content");
        m.sentOn = isEmpty(r.param("sent_on")) ? now() : r.param("sent_on");
        mMessages.add(m);
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.toString(m.id));
        r.envelope(0, "Sent", o, 0);
    }

    private static JsonObject message(Message m, int userId, int friendId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.toString(m.id));
        o.addProperty("sndId", m.sndId);
        o.addProperty("recId", m.recId);
        o.addProperty("userId", userId);
        o.addProperty("friendId", friendId);
        o.addProperty("sentOn", m.sentOn);
        o.addProperty("content", m.content);
        o.addProperty("readOn", m.readOn);
        o.addProperty("isRead", m.readOn == null ? 0 : 1);
        return o;
    }

    /** One NewsBasic per joined conference with news, latest news first. */
    private void allNews(Request r) throws IOException {
        Account a = account(r.param("user_id"));
        if (a == null) {
            fail(r, 2, "Unknown account");
            return;
        }
        List<ConfData.Conf> list = new ArrayList<>();
        final Map<String, String> latest = new LinkedHashMap<>();
        for (String id : mJoined.get(a.id)) {
            ConfData.Conf c = mData.conf(id);
            JsonArray news = mData.news(c, r.baseUrl());
            if (news.size() > 0) {
                list.add(c);
                latest.put(c.id, news.get(0).getAsJsonObject().get("created_on").getAsString());
            }
        }
        list.sort((x, y) -> latest.get(y.id).compareTo(latest.get(x.id)));
        JsonArray data = new JsonArray();
        for (ConfData.Conf c : page(r, list)) {
            JsonObject basic = mData.basic(c, r.baseUrl(), null);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("user_id", Integer.toString(a.id));
            o.addProperty("name", c.name());
            o.add("logo", basic.get("logo"));
            o.add("image", basic.get("image"));
            data.add(o);
        }
        r.envelope(0, "ok", data, list.size());
    }

    private void confNews(Request r) throws IOException {
        ConfData.Conf c = mData.conf(r.param("conf_id"));
        if (c == null) {
            fail(r, 2, "Unknown conference");
            return;
        }
        JsonArray news = mData.news(c, r.baseUrl());
        r.envelope(0, "ok", news, news.size());
    }

    private void officialNews(Request r) throws IOException {
        JsonArray news = mData.news(null, r.baseUrl());
        r.envelope(0, "ok", news, news.size());
    }

    // ================= helpers =================

    private JsonObject findMap(String id) {
        for (ConfData.Conf c : mData.confs()) {
            for (JsonElement e : c.array("maps")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Account account(String id) {
        int n = parseInt(id, -1);
        return n < 0 ? null : mAccounts.get(n);
    }

    private Account byPhone(String phone) {
        for (Account a : mAccounts.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** The part of list that the page (1-based, default 1) and page_size (default 10) ask for. */
    private static <T> List<T> page(Request r, List<T> list) {
        int size = parseInt(r.param("page_size"), 10);
        int from = Math.min(list.size(), (parseInt(r.param("page"), 1) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static void fail(Request r, int code, String msg) throws IOException {
        r.envelope(code, msg, null, 0);
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    static String now() {
        return ConfData.DATE_TIME.format(LocalDateTime.now());
    }

    /** A new random token. */
    static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }
}
