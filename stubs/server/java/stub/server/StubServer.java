// Stand-in for the app's API server, its ads host and the wallpaper API; not part of the app.
// One small HTTP server: the JVM proxy settings send it every request of the app, and it tells
// the hosts apart by the absolute URL of the request line or by the Host header.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    static final String API_HOST = "api.video.example";
    static final String ADS_HOST = "ads.example";
    static final String WALLPAPER_HOST = "service.aibizhi.adesk.com";

    private final ServerSocket serverSocket;
    private final File dataDir;
    private final JsonObject data;
    private final ApiServer api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** One HTTP request: latin-1 text keeps the raw bytes until a value is decoded. */
    static class Request {
        String method;
        String host;
        String path;
        Map<String, String> headers = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
    }

    static class Reply {
        int code;
        String type;
        byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Reader reader = Files.newBufferedReader(new File(dataDir, "data.json").toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        api = new ApiServer(data);
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "stub-server");
        accept.setDaemon(true);
        accept.start();
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Adds count approved videos of a new user in category cat or MV tag tag (once for each), for lists of more than one page. */
    public void addVideos(String vertical, String cat, String tag, int count) {
        api.addVideos(vertical, cat, tag, count);
    }

    /** The push id the app last reported for this user, null if no such user. */
    public String pushId(String userid) {
        return api.pushId(userid);
    }

    /** The last SMS code made for this number, null if none. */
    public String lastSmsCode(String mobile) {
        return api.lastSmsCode(mobile);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = start(port, dir);
        System.out.println(server.port());
        // The server threads are daemons (tests run it in-process); alone, wait until killed.
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "stub-server-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String head = readHead(in);
            if (head == null) return;
            Request r = new Request();
            String[] lines = head.split("\r\n");
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) {
                    r.headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
                }
            }
            // "GET http://host/path?query HTTP/1.1": the target is everything between the first
            // and the last space.
            String line = lines[0];
            r.method = line.substring(0, line.indexOf(' '));
            String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
            r.host = r.headers.containsKey("host") ? r.headers.get("host") : "";
            if (target.startsWith("http://")) {
                target = target.substring(7);
                int slash = target.indexOf('/');
                r.host = slash < 0 ? target : target.substring(0, slash);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            if (r.host.contains(":")) r.host = r.host.substring(0, r.host.indexOf(':'));
            int q = target.indexOf('?');
            r.path = decode(q < 0 ? target : target.substring(0, q));
            if (q >= 0) parseQuery(target.substring(q + 1), r.params);

            String length = r.headers.get("content-length");
            // Only a Content-Length body is read here. A request sent with Transfer-Encoding:
            // chunked, which HTTP/1.1 servers must accept, gets an empty body, so its form or
            // multipart fields never reach the params.
            byte[] body = readBody(in, length == null ? 0 : Integer.parseInt(length));
            String type = r.headers.containsKey("content-type") ? r.headers.get("content-type") : "";
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.ISO_8859_1), r.params);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
            }

            Reply reply = route(r);
            OutputStream out = s.getOutputStream();
            String status = reply.code == 200 ? "200 OK" : "404 Not Found";
            String header = "HTTP/1.1 " + status + "\r\nContent-Type: " + reply.type
                    + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n";
            out.write(header.getBytes(StandardCharsets.ISO_8859_1));
            if (!r.method.equals("HEAD")) out.write(reply.body);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Reply route(Request r) throws Exception {
        Object json = null;
        // Hosts are compared case-sensitively. Host names in HTTP are case-insensitive, so a
        // request to a differently cased host name falls through here to the media lookup instead
        // of reaching the API, ads or wallpaper handlers.
        if (r.host.equals(API_HOST) && r.path.equals("/index.php") && "appekran1".equals(r.params.get("m"))) {
            json = api.handle(r.params, r.files);
        } else if (r.host.equals(API_HOST) && r.path.equals(ApiServer.UPLOAD_PATH)) {
            json = api.upload(r.params, r.files);
        } else if (r.host.equals(ADS_HOST) && r.path.equals("/") && "version5".equals(r.params.get("m"))) {
            json = ads(r.params.get("a"));
        } else if (r.host.equals(WALLPAPER_HOST)) {
            json = wallpaper(r.path, r.params);
        }
        if (json != null) {
            return new Reply(200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
        // Media: files the API stored (uploads, avatars), then the data folder's subfolders.
        byte[] bytes = api.file(r.path);
        File f = new File(dataDir, r.path);
        if (bytes == null && r.path.indexOf('/', 1) > 0 && f.isFile()) {
            bytes = Files.readAllBytes(f.toPath());
        }
        if (bytes != null) return new Reply(200, mediaType(r.path), bytes);
        return new Reply(404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static String mediaType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ---- ads host ----

    private Object ads(String action) {
        JsonObject ads = data.getAsJsonObject("ads");
        Map<String, Object> reply = new LinkedHashMap<>();
        if ("ekran_mob_ads_112".equals(action)) {
            reply.put("welcome", ads.get("welcome"));
            reply.put("video_category_ads", ads.get("video_category_ads"));
            return reply;
        }
        if ("ekran_mob_ads".equals(action)) {
            reply.put("video_player_ads", ads.get("video_player_ads"));
            return reply;
        }
        return null;
    }

    // ---- wallpaper API ----

    private Object wallpaper(String path, Map<String, String> params) {
        JsonObject wp = data.getAsJsonObject("wallpaper");
        String media = data.get("media").getAsString();
        List<JsonObject> images = new ArrayList<>();
        for (JsonElement e : wp.getAsJsonArray("images")) images.add(e.getAsJsonObject());
        Map<String, Object> res = new LinkedHashMap<>();
        if (path.equals("/v1/lightwp/category")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : wp.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                String cover = "";
                for (JsonObject img : images) {
                    if (cover.isEmpty() && img.get("cat").getAsString().equals(c.get("id").getAsString())) {
                        cover = media + "/img/wp/t/" + img.get("id").getAsString() + ".png";
                    }
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", c.get("id").getAsString());
                item.put("name", c.get("name").getAsString());
                item.put("cover", cover);
                list.add(item);
            }
            res.put("category", list);
        } else if (path.equals("/v1/lightwp/vertical") || path.matches("/v1/vertical/category/[^/]+/vertical")) {
            if (path.startsWith("/v1/vertical/category/")) {
                String cat = path.split("/")[4];
                List<JsonObject> inCat = new ArrayList<>();
                for (JsonObject img : images) {
                    if (img.get("cat").getAsString().equals(cat)) inCat.add(img);
                }
                images = inCat;
            }
            String order = params.containsKey("order") ? params.get("order") : "new";
            sortImages(images, order.equals("mixin") ? "new" : order);
            if (order.equals("mixin")) images = mix(images);
            int skip = ApiServer.toInt(params.get("skip"), 0);
            int limit = ApiServer.toInt(params.get("limit"), 30);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = skip; i < images.size() && i < skip + limit; i++) {
                String id = images.get(i).get("id").getAsString();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", id);
                item.put("thumb", media + "/img/wp/t/" + id + ".png");
                item.put("preview", media + "/img/wp/" + id + ".png");
                item.put("img", media + "/img/wp/" + id + ".png");
                list.add(item);
            }
            res.put("vertical", list);
        } else {
            return null;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("res", res);
        return reply;
    }

    /** new = newest first, hot = most popular first. */
    private static void sortImages(List<JsonObject> images, final String order) {
        images.sort((a, b) -> order.equals("hot")
                ? Integer.compare(ApiServer.toInt(b.get("hot").getAsString(), 0), ApiServer.toInt(a.get("hot").getAsString(), 0))
                : b.get("date").getAsString().compareTo(a.get("date").getAsString()));
    }

    /** mixin: the newest of each category in turn, then the next of each, and so on. */
    private static List<JsonObject> mix(List<JsonObject> newestFirst) {
        Map<String, List<JsonObject>> byCat = new LinkedHashMap<>();
        for (JsonObject img : newestFirst) {
            byCat.computeIfAbsent(img.get("cat").getAsString(), k -> new ArrayList<>()).add(img);
        }
        List<JsonObject> mixed = new ArrayList<>();
        for (int round = 0; mixed.size() < newestFirst.size(); round++) {
            for (List<JsonObject> list : byCat.values()) {
                if (round < list.size()) mixed.add(list.get(round));
            }
        }
        return mixed;
    }

    // ---- HTTP parsing ----

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int matched = 0;
        while ((b = in.read()) != -1) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
            if (matched == 4) return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static byte[] readBody(InputStream in, int length) throws IOException {
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) break;
            read += n;
        }
        return body;
    }

    /** Splits a raw (latin-1) query or form body into decoded name/value pairs. */
    static void parseQuery(String raw, Map<String, String> into) {
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** Percent and '+' decoding of a latin-1 byte string into UTF-8 text. */
    static String decode(String raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < raw.length() && isHex(raw.charAt(i + 1)) && isHex(raw.charAt(i + 2))) {
                out.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.write(c);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static void parseMultipart(byte[] body, String boundary, Request r) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(headers, "name");
            if (name == null) continue;
            if (attribute(headers, "filename") != null) {
                r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) at = headers.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
