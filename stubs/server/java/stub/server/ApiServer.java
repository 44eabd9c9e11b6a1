// Stand-in for the app's API server (index.php?m=appekran1&a=<action>); not part of the app.
// Users, tokens, SMS codes, videos, comments, likes, collections, follows, history, messages,
// uploads and feedback live in memory, seeded from data.json; every reply is computed from them.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class ApiServer {

    static final String UPLOAD_PATH = "/upload.php";

    static class User {
        String id, name, face, sex = "0", birthdate = "0000-00-00", city = "", signtext = "", phone = "", wechat = "", jid = "";
        Set<String> follows = new LinkedHashSet<>();
        List<String> collections = new ArrayList<>();
        List<String> history = new ArrayList<>();
    }

    static class Video {
        String id, title, vertical, cat, tag, user, date, thumb, url, duration, shareTime, status;
        int views, hand;
        Set<String> likes = new HashSet<>();
        Map<String, Object> elan;
    }

    static class Comment {
        String id, video, user, content, date;
        Set<String> likes = new HashSet<>();
    }

    static class Message {
        String id, user, title, content, icon, date;
        boolean read;
    }

    private final JsonObject data;
    private final String media;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final List<Video> videos = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> uploads = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1000;

    ApiServer(JsonObject data) {
        this.data = data;
        this.media = data.get("media").getAsString();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(s(o, "userid"));
            u.name = s(o, "name");
            u.face = media + "/img/u/" + u.id + ".png";
            u.phone = s(o, "phone");
            u.sex = s(o, "sex");
            u.birthdate = s(o, "birthdate");
            u.city = s(o, "city");
            u.signtext = s(o, "signtext");
        }
        for (JsonElement e : data.getAsJsonArray("follows")) {
            users.get(e.getAsJsonArray().get(0).getAsString()).follows.add(e.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.id = s(o, "id");
            v.title = s(o, "title");
            v.vertical = s(o, "vertical");
            v.cat = s(o, "cat");
            v.tag = s(o, "tag");
            v.user = s(o, "user");
            v.date = s(o, "date");
            v.views = toInt(s(o, "views"), 0);
            v.hand = toInt(s(o, "hand"), 0);
            v.duration = s(o, "duration");
            v.shareTime = o.has("share_time") ? s(o, "share_time") : "0";
            v.status = "1";
            v.thumb = media + "/img/v/" + v.id + ".png";
            v.url = media + "/video/" + (v.vertical.equals("1") ? "v" : "h") + ".mp4?id=" + v.id;
            videos.add(v);
        }
        for (JsonElement e : data.getAsJsonObject("ads").getAsJsonArray("vertical_ads")) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.id = s(o, "id");
            v.title = s(o, "title");
            v.vertical = "1";
            v.cat = v.tag = "";
            v.user = s(o, "user");
            v.date = v.duration = v.shareTime = "0";
            v.status = "ad";
            v.thumb = media + "/img/ad/2.png";
            v.url = media + "/video/ad.mp4";
            v.elan = new LinkedHashMap<>();
            for (String key : new String[]{"downUrl", "url", "tel"}) v.elan.put(key, s(o, key));
            videos.add(v);
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            addComment(s(o, "video"), s(o, "user"), s(o, "content"), s(o, "date"));
        }
    }

    private static String arg(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** Leading digits as a number ("2", "1null" -> 1), else the default. */
    static int toInt(String text, int def) {
        if (text == null) return def;
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) end++;
        return end == 0 ? def : Integer.parseInt(text.substring(0, Math.min(end, 9)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private User newUser(String id) {
        User u = new User();
        u.id = id != null ? id : String.valueOf(++nextId);
        u.name = "User" + u.id;
        u.face = media + "/img/u/0.png";
        users.put(u.id, u);
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = new Message();
            m.id = String.valueOf(++nextId);
            m.user = u.id;
            m.title = s(o, "title");
            m.content = s(o, "content");
            m.icon = s(o, "icon");
            m.date = now();
            messages.add(m);
        }
        return u;
    }

    private void addComment(String video, String user, String content, String date) {
        Comment c = new Comment();
        c.id = String.valueOf(++nextId);
        c.video = video;
        c.user = user;
        c.content = content;
        c.date = date;
        comments.add(c);
    }

    /** Reviewed uploads of a new user in a category (or MV tag) of their own, older than the seeded ones: lists longer than a page. Once per category. */
    synchronized void addVideos(String vertical, String cat, String tag, int count) {
        for (Video x : videos) if (x.cat.equals(cat) && x.tag.equals(tag)) return;
        User u = newUser(null);
        for (int i = 0; i < count; i++) {
            Video v = new Video();
            v.id = String.valueOf(++nextId);
            v.title = "Extra " + v.id;
            v.vertical = vertical;
            v.cat = cat;
            v.tag = tag;
            v.user = u.id;
            v.date = String.format("2000-01-01 00:%02d", i % 60);
            v.duration = "10";
            v.shareTime = "0";
            v.status = "1";
            v.thumb = media + "/img/v/new.png";
            v.url = media + "/video/" + (vertical.equals("1") ? "v" : "h") + ".mp4?id=" + v.id;
            videos.add(v);
        }
    }

    synchronized String pushId(String userid) {
        return users.containsKey(userid) ? users.get(userid).jid : null;
    }

    synchronized String lastSmsCode(String mobile) {
        return sentCodes.get(mobile);
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- replies ----

    private static Map<String, Object> reply(String state, String title) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("title", title);
        return m;
    }

    private static Map<String, Object> normal(String title) {
        return reply("normal", title);
    }

    private static Map<String, Object> error(String title) {
        return reply("error", title);
    }

    private static Map<String, Object> login() {
        return reply("login", "Please log in again");
    }

    private static Map<String, Object> list(String key, Object value) {
        Map<String, Object> m = normal("");
        m.put(key, value);
        return m;
    }

    private Map<String, Object> info(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", u.id);
        m.put("name", u.name);
        m.put("face", u.face);
        return m;
    }

    private String followStatus(User me, String userid) {
        if (me == null) return "0";
        if (me.id.equals(userid)) return "2";
        return me.follows.contains(userid) ? "1" : "0";
    }

    /** The one video object of every list; thumb is an array, or a string in a videoinfo. */
    private Map<String, Object> video(Video v, User me, boolean thumbArray) {
        int comments = 0;
        for (Comment c : this.comments) {
            if (c.video.equals(v.id)) comments++;
        }
        int collected = 0;
        for (User u : users.values()) {
            if (u.collections.contains(v.id)) collected++;
        }
        int seconds = toInt(v.duration, 0);
        boolean vertical = v.vertical.equals("1");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", v.id);
        m.put("title", v.title);
        m.put("thumb", thumbArray ? java.util.Collections.singletonList(v.thumb) : v.thumb);
        m.put("wxthumb", v.thumb);
        m.put("vindex", "v" + v.id);
        m.put("vinfo", "u" + v.user);
        m.put("vertical", v.vertical);
        m.put("status", v.status);
        m.put("views", String.valueOf(v.views));
        m.put("hand", String.valueOf(v.hand + v.likes.size()));
        m.put("bahanum", String.valueOf(comments));
        m.put("collection", String.valueOf(collected));
        m.put("duration", v.duration);
        m.put("duration_time", String.format("%02d:%02d", seconds / 60, seconds % 60));
        m.put("update_time", v.date);
        m.put("width", vertical ? "360" : "640");
        m.put("height", vertical ? "640" : "360");
        m.put("like_status", me != null && v.likes.contains(me.id) ? "1" : "0");
        m.put("collection_status", me != null && me.collections.contains(v.id) ? "1" : "0");
        m.put("follow_status", followStatus(me, v.user));
        m.put("share_url", "http://video.example/v/" + v.id);
        m.put("share_time", v.shareTime);
        m.put("info", info(users.get(v.user)));
        if (!thumbArray) m.put("video_url", v.url);
        if (v.elan != null) m.put("elan", v.elan);
        return m;
    }

    private List<Object> videoList(List<Video> list, User me, Map<String, String> p, int defaultLimit) {
        List<Object> out = new ArrayList<>();
        for (Video v : page(list, p, defaultLimit)) out.add(video(v, me, true));
        return out;
    }

    /** Paging as the app sends it: no limit/page on the first page, then limit=L&page=N. */
    private static <T> List<T> page(List<T> all, Map<String, String> p, int defaultLimit) {
        int limit = toInt(p.get("limit"), defaultLimit);
        int from = (Math.max(toInt(p.get("page"), 1), 1) - 1) * limit;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private Video findVideo(String id) {
        for (Video v : videos) {
            if (v.id.equals(id)) return v;
        }
        return null;
    }

    /** Approved videos, newest first (the later added first on a tie), that pass the filter. */
    private List<Video> approved(java.util.function.Predicate<Video> filter) {
        List<Video> out = new ArrayList<>();
        for (Video v : videos) {
            if (v.status.equals("1") && filter.test(v)) out.add(0, v);
        }
        out.sort((a, b) -> b.date.compareTo(a.date));
        return out;
    }

    private void watched(User me, Video v) {
        if (me == null) return;
        me.history.remove(v.id);
        me.history.add(v.id);
    }

    private Map<String, Object> loginReply(User u, String token, String title) {
        Map<String, Object> m = normal(title);
        m.put("access_token", token);
        m.put("bind_phone", !u.phone.isEmpty());
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("userid", u.id);
        account.put("face", u.face);
        account.put("level_name", u.name);
        account.put("sex_txt", sexText(u.sex));
        m.put("account", account);
        return m;
    }

    private String newToken(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u.id);
        return token;
    }

    private static String sexText(String sex) {
        return sex.equals("1") ? "Male" : sex.equals("2") ? "Female" : "Secret";
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private String store(String path, byte[] bytes) {
        files.put(path, bytes);
        return media + path;
    }

    // ---- the upload address named by help_video_uploads_check ----

    synchronized Object upload(Map<String, String> p, Map<String, byte[]> parts) throws Exception {
        byte[] file = parts.get("upfile");
        if (!"api_video_save".equals(p.get("action")) || file == null || file.length == 0) {
            return error("No video file received");
        }
        String md5 = md5(file);
        uploads.put(md5, store("/upload/" + md5 + ".mp4", file));
        Map<String, Object> m = normal("Uploaded");
        m.put("md5_id", md5);
        return m;
    }

    // ---- actions ----

    /** The reply of one action, or null for an unknown action (404). */
    synchronized Object handle(Map<String, String> p, Map<String, byte[]> parts) throws Exception {
        String a = arg(p, "a");
        String token = p.get("access_token");
        final User me = users.get(tokens.get(token));
        boolean badToken = me == null && token != null && !token.isEmpty() && !token.equals("null");
        Video v = findVideo(p.get("id"));
        switch (a) {
            case "help_get_data": {
                // A build newer than the released version (one under store review) gets the
                // wallpaper front ("1"), the others the video app ("0").
                Map<String, Object> m = new LinkedHashMap<>();
                int released = toInt(data.getAsJsonObject("version").get("code").getAsString(), 0);
                m.put("state", "normal");
                m.put("status", toInt(p.get("vercode"), 0) > released ? "1" : "0");
                return m;
            }
            case "help_video_category":
                return list("list", data.get("video_categories"));
            case "help_video_vertical_category":
                return list("list", data.get("vertical_categories"));
            case "help_mv_category":
                return list("list", data.get("mv_tags"));
            case "help_video_uploads_check": {
                JsonObject up = data.getAsJsonObject("upload");
                Map<String, Object> m = normal("");
                m.put("upload_max_size", s(up, "max_size"));
                m.put("upload_web_url", "http://" + StubServer.API_HOST + UPLOAD_PATH);
                m.put("protocol_video_warning", s(up, "warning"));
                m.put("protocol_video_url", s(up, "protocol"));
                return m;
            }
            case "check_ver": {
                JsonObject ver = data.getAsJsonObject("version");
                String asked = p.containsKey("versioncode") ? p.get("versioncode") : p.get("code");
                if (toInt(asked, 0) >= toInt(s(ver, "code"), 0)) return error("This is the latest version");
                Map<String, Object> m = normal("A new version is available");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("down_url", s(ver, "down_url"));
                d.put("ver_name", s(ver, "ver_name"));
                d.put("content", s(ver, "content"));
                m.put("data", d);
                return m;
            }

            // ---- video lists ----
            case "video_list_vertical": {
                final String tag = arg(p, "tag");
                return list("list", videoList(approved(x -> x.vertical.equals("1") && (tag.isEmpty() || x.cat.equals(tag))), me, p, 24));
            }
            case "video_list_dost_vertical":
                if (me == null) return login();
                return list("list", videoList(approved(x -> x.vertical.equals("1") && me.follows.contains(x.user)), me, p, 24));
            case "video_list_horizontal": {
                final String tag = arg(p, "tag");
                final String catid = arg(p, "catid");
                List<Video> found = !tag.isEmpty()
                        ? approved(x -> x.tag.equals(tag))
                        : approved(x -> x.vertical.equals("0") && x.tag.isEmpty() && (catid.isEmpty() || x.cat.equals(catid)));
                return list("list", videoList(found, me, p, 25));
            }
            case "home_video_list_vertical":
            case "home_video_list_vertical_v122":
            case "home_video_list_horizontal":
            case "home_video_list_horizontal_v122": {
                if (a.endsWith("_v122") && me == null) return login();
                String userid = p.get("userid");
                final User owner = userid == null || userid.isEmpty() || userid.equals("null") ? me : users.get(userid);
                if (owner == null) return error("No such user");
                final String vertical = a.contains("vertical") ? "1" : "0";
                final boolean own = owner == me;
                List<Video> found = new ArrayList<>();
                for (Video x : videos) {
                    if (x.user.equals(owner.id) && x.vertical.equals(vertical) && (own && !x.status.equals("ad") || x.status.equals("1"))) found.add(0, x);
                }
                found.sort((x, y) -> y.date.compareTo(x.date));
                return list("list", videoList(found, me, p, vertical.equals("1") ? 26 : 24));
            }
            case "collection_video_list":
            case "history_video_list": {
                if (me == null) return login();
                List<Video> found = new ArrayList<>();
                for (String id : a.startsWith("collection") ? me.collections : me.history) found.add(0, findVideo(id));
                return list("list", videoList(found, me, p, 24));
            }
            case "video_search": {
                final String key = arg(p, "key").trim().toLowerCase();
                return list("list", videoList(approved(x -> x.title.toLowerCase().contains(key)), me, p, 10));
            }

            // ---- one video ----
            case "video_related_list": {
                if (v == null) return error("Video not found");
                if (token == null) v.views++;
                if (toInt(p.get("page"), 1) <= 1) watched(me, v);
                final Video cur = v;
                final String tag = arg(p, "tag");
                List<Video> pool;
                if (!tag.isEmpty() && !tag.equals("null")) {
                    pool = approved(x -> x.vertical.equals("1") && x.cat.equals(tag));
                } else if (!cur.tag.isEmpty()) {
                    pool = approved(x -> !x.tag.isEmpty());
                } else {
                    pool = approved(x -> x.vertical.equals(cur.vertical) && x.tag.isEmpty());
                }
                pool.remove(cur);
                // Same category (or MV tag) first.
                List<Video> related = new ArrayList<>();
                for (Video x : pool) if (x.cat.equals(cur.cat) && x.tag.equals(cur.tag)) related.add(x);
                for (Video x : pool) if (!related.contains(x)) related.add(x);
                Map<String, Object> m = normal("");
                m.put("videoinfo", video(cur, me, false));
                List<Object> out = videoList(related, me, p, 20);
                // A vertical video's first page carries the adverts (status "ad") after its first related video.
                for (Video ad : videos) {
                    if (ad.status.equals("ad") && cur.vertical.equals("1") && toInt(p.get("page"), 1) <= 1 && out.size() > 1) out.add(1, video(ad, me, true));
                }
                m.put("related_list", out);
                return m;
            }
            case "video_get_url": {
                if (v == null) return error("Video not found");
                v.views++;
                watched(me, v);
                return list("videoinfo", video(v, me, false));
            }
            case "video_is_vertical": {
                if (v == null) return error("Video not found");
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", v.id);
                item.put("vertical", v.vertical);
                item.put("thumb", java.util.Collections.singletonList(v.thumb));
                return list("list", item);
            }
            case "video_hand": {
                if (me == null) return login();
                if (v == null) return error("Video not found");
                boolean liked = v.likes.add(me.id) || !v.likes.remove(me.id);
                Map<String, Object> m = normal(liked ? "Liked" : "Like removed");
                m.put("status", liked ? "1" : "0");
                return m;
            }
            case "collection_video_add":
            case "collection_video_dell":
                if (me == null) return login();
                if (v == null) return error("Video not found");
                me.collections.remove(v.id);
                if (a.equals("collection_video_add")) {
                    me.collections.add(v.id);
                    return normal("Saved");
                }
                return normal("Removed from saved");
            case "video_comment_list": {
                if (v == null) return error("Video not found");
                List<Comment> found = new ArrayList<>();
                for (Comment c : comments) if (c.video.equals(v.id)) found.add(0, c);
                List<Object> out = new ArrayList<>();
                for (Comment c : page(found, p, 10)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", c.id);
                    m.put("content", c.content);
                    m.put("support", String.valueOf(c.likes.size()));
                    m.put("update_time", c.date);
                    m.put("like_status", me != null && c.likes.contains(me.id) ? "1" : "0");
                    m.put("info", info(users.get(c.user)));
                    out.add(m);
                }
                return list("comment_list", out);
            }
            case "video_comment_post": {
                if (me == null) return login();
                if (v == null) return error("Video not found");
                String content = arg(p, "content").trim();
                if (content.isEmpty()) return error("Please write a comment");
                addComment(v.id, me.id, content, now());
                return normal("Comment posted");
            }
            case "video_comment_hand": {
                if (me == null) return login();
                for (Comment c : comments) {
                    if (c.id.equals(p.get("id"))) {
                        boolean liked = c.likes.add(me.id) || !c.likes.remove(me.id);
                        Map<String, Object> m = normal(liked ? "Liked" : "Like removed");
                        m.put("status", liked ? "1" : "0");
                        return m;
                    }
                }
                return error("Comment not found");
            }
            case "video_add":
            case "video_add_url": {
                if (me == null) return login();
                String title = arg(p, "title").trim();
                String url = a.equals("video_add") ? uploads.get(p.get("md5_id")) : p.get("url");
                if (url == null || url.trim().isEmpty()) return error(a.equals("video_add") ? "Upload not found" : "Please enter the video link");
                if (a.equals("video_add") && title.isEmpty()) return error("Please enter a title");
                Video added = new Video();
                added.id = String.valueOf(++nextId);
                added.title = title;
                // A user's upload is a short film: the app refreshes the mine tab's short films after one.
                added.vertical = "1";
                added.cat = "";
                added.tag = "";
                added.user = me.id;
                added.date = now();
                added.duration = "0";
                added.shareTime = "0";
                added.status = "0";
                added.thumb = media + "/img/v/new.png";
                added.url = url.trim();
                videos.add(added);
                return normal("Submitted, waiting for review");
            }

            // ---- login and account ----
            case "sms_send_verification_code": {
                String phone = arg(p, "phone").trim();
                if (!phone.matches("1\\d{10}")) return error("Please enter a valid phone number");
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(phone, code);
                sentCodes.put(phone, code);
                return normal("The code has been sent");
            }
            case "login_sms":
            case "member_bind_mob": {
                if (a.equals("member_bind_mob") && me == null) return login();
                String phone = arg(p, "phone").trim();
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(p.get("code"))) return error("Wrong verification code");
                smsCodes.remove(phone);
                User owner = null;
                for (User u : users.values()) if (u.phone.equals(phone)) owner = u;
                if (a.equals("member_bind_mob")) {
                    if (owner != null && owner != me) return error("This number is bound to another account");
                    me.phone = phone;
                    return loginReply(me, token, "Phone number bound");
                }
                if (owner == null) {
                    owner = newUser(null);
                    owner.phone = phone;
                }
                return loginReply(owner, newToken(owner), "Logged in");
            }
            case "login_wechat": {
                String code = arg(p, "code");
                if (code.isEmpty()) return error("WeChat login failed");
                User owner = null;
                for (User u : users.values()) if (u.wechat.equals(code)) owner = u;
                if (owner == null) {
                    owner = newUser(null);
                    owner.wechat = code;
                }
                return loginReply(owner, newToken(owner), "Logged in");
            }
            case "login_out":
                tokens.remove(token);
                return normal("Logged out");
            case "member_info_arhip": {
                if (me == null) return login();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("face", me.face);
                m.put("name", me.name);
                m.put("sex_txt", sexText(me.sex));
                m.put("birthdate", me.birthdate);
                m.put("city_txt", cityText(me.city));
                m.put("signtext", me.signtext);
                m.put("bind_phone", me.phone);
                return list("info", m);
            }
            case "member_info_name_edit":
            case "member_info_sex_edit":
            case "member_info_birthdate_edit":
            case "member_info_city_edit":
            case "member_info_signtext_edit":
            case "member_avatar_base64_edit":
                if (me == null) return login();
                return editUser(me, a, p);
            case "member_jpush_id_edit":
                if (me == null) return login();
                me.jid = arg(p, "jid");
                return normal("");
            case "home_count_statis": {
                String userid = p.get("userid");
                boolean self = userid == null || userid.isEmpty() || userid.equals("null");
                if (badToken || (self && me == null)) return login();
                User u = self ? me : users.get(userid);
                if (u == null) return error("No such user");
                int views = 0, hands = 0, count = 0, fans = 0;
                for (Video x : videos) {
                    if (x.user.equals(u.id) && x.status.equals("1")) {
                        views += x.views;
                        hands += x.hand + x.likes.size();
                        count++;
                    }
                }
                for (User f : users.values()) if (f.follows.contains(u.id)) fans++;
                Map<String, Object> m = normal("");
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("face", u.face);
                user.put("name", u.name);
                user.put("sex", u.sex);
                m.put("user", user);
                m.put("views_count", String.valueOf(views));
                m.put("hand_count", String.valueOf(hands));
                m.put("video_count", String.valueOf(count));
                m.put("city_txt", cityText(u.city));
                m.put("age_txt", ageText(u.birthdate));
                m.put("sign_txt", u.signtext);
                m.put("follow_status", followStatus(me, u.id));
                m.put("follow_count", String.valueOf(u.follows.size()));
                m.put("fan_count", String.valueOf(fans));
                return m;
            }
            case "follow_add":
            case "follow_dell": {
                if (me == null) return login();
                String userid = p.get("userid");
                if (!users.containsKey(userid)) return error("No such user");
                if (me.id.equals(userid)) return error("You cannot follow yourself");
                if (a.equals("follow_add")) {
                    me.follows.add(userid);
                    return normal("Followed");
                }
                me.follows.remove(userid);
                return normal("Unfollowed");
            }
            case "follow_list":
            case "fan_list": {
                if (me == null) return login();
                List<User> found = new ArrayList<>();
                for (User u : users.values()) {
                    if (a.equals("follow_list") ? me.follows.contains(u.id) : u.follows.contains(me.id)) found.add(u);
                }
                List<Object> out = new ArrayList<>();
                for (User u : page(found, p, 20)) {
                    Map<String, Object> m = info(u);
                    m.put("follow_status", followStatus(me, u.id));
                    out.add(m);
                }
                return list("list", out);
            }

            // ---- messages ----
            case "message_total": {
                if (me == null) return login();
                int unread = 0;
                for (Message msg : messages) if (msg.user.equals(me.id) && !msg.read) unread++;
                return list("total", String.valueOf(unread));
            }
            case "message_list": {
                if (me == null) return login();
                List<Message> found = new ArrayList<>();
                for (Message msg : messages) if (msg.user.equals(me.id)) found.add(0, msg);
                List<Object> out = new ArrayList<>();
                for (Message msg : page(found, p, 24)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", msg.id);
                    m.put("title", msg.title);
                    m.put("update_time", msg.date);
                    m.put("icon", msg.icon);
                    m.put("status", msg.read ? "1" : "0");
                    out.add(m);
                }
                return list("list", out);
            }
            case "message_view": {
                if (me == null) return login();
                for (Message msg : messages) {
                    if (msg.user.equals(me.id) && msg.id.equals(p.get("id"))) {
                        msg.read = true;
                        Map<String, Object> d = new LinkedHashMap<>();
                        d.put("title", msg.title);
                        d.put("content", msg.content);
                        d.put("update_time", msg.date);
                        return list("data", d);
                    }
                }
                return error("Message not found");
            }
            case "message_dell": {
                if (me == null) return login();
                Set<String> ids = new HashSet<>(java.util.Arrays.asList((arg(p, "id")).split(",")));
                int before = messages.size();
                messages.removeIf(msg -> msg.user.equals(me.id) && ids.contains(msg.id));
                return before == messages.size() ? error("Nothing was deleted") : normal("Deleted");
            }

            // ---- feedback ----
            case "uploads_images_pikir": {
                if (badToken) return login();
                byte[] image = parts.get("data_image");
                if (image == null || image.length == 0) return error("No image received");
                String md5 = md5(image);
                store("/upload/pikir/" + md5 + ".jpg", image);
                Map<String, Object> m = normal("");
                m.put("md5_id", md5);
                return m;
            }
            case "pikir_yezix": {
                if (badToken) return login();
                String content = arg(p, "content").trim();
                if (content.isEmpty()) return error("Please write your feedback");
                Map<String, String> f = new LinkedHashMap<>();
                f.put("user", me == null ? "" : me.id);
                f.put("content", content);
                f.put("thumb", arg(p, "thumb"));
                f.put("vercode", arg(p, "vercode"));
                feedback.add(f);
                return normal("Thank you for your feedback");
            }
            default:
                return null;
        }
    }

    private Map<String, Object> editUser(User me, String a, Map<String, String> p) {
        // member_info_<key>_edit posts <key>; the avatar posts "data".
        String key = a.startsWith("member_info_") ? a.substring(12, a.length() - 5) : "data";
        String value = arg(p, key).trim();
        switch (a) {
            case "member_info_name_edit":
                if (value.isEmpty()) return error("Please enter a name");
                me.name = value;
                break;
            case "member_info_sex_edit":
                if (!value.matches("[012]")) return error("Please choose a gender");
                me.sex = value;
                break;
            case "member_info_birthdate_edit":
                if (!value.matches("\\d{4}-\\d{2}-\\d{2}")) return error("Please choose a date");
                me.birthdate = value;
                break;
            case "member_info_city_edit":
                me.city = value;
                break;
            case "member_info_signtext_edit":
                me.signtext = value;
                break;
            default:
                byte[] image;
                try {
                    image = Base64.getMimeDecoder().decode(value);
                } catch (IllegalArgumentException e) {
                    image = new byte[0];
                }
                if (image.length == 0) return error("The picture could not be read");
                me.face = store("/upload/face/" + me.id + "-" + (++nextId) + ".jpg", image);
        }
        return normal("Saved");
    }

    private String cityText(String id) {
        JsonObject cities = data.getAsJsonObject("cities");
        return cities.has(id) ? cities.get(id).getAsString() : id;
    }

    private static String ageText(String birthdate) {
        if (!birthdate.matches("\\d{4}-\\d{2}-\\d{2}") || birthdate.startsWith("0000")) return "";
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - toInt(birthdate, 0);
        String monthDay = birthdate.substring(5);
        if (new SimpleDateFormat("MM-dd").format(now.getTime()).compareTo(monthDay) < 0) age--;
        return String.valueOf(age);
    }
}
