package riverserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working stand-in for the app's server, which cannot be had here; it answers the calls
 * the app's code makes. Every call arrives as /river/&lt;urlEnd&gt; with a signed envelope
 * (nonce, signature, postData, userId). Users, reports and messages are kept in memory; the
 * reference lists come from data.json in this folder (read from the project's root), and images
 * are served under /river/files/; the web pages (html/..., about) get files/page.html.
 */
public final class RiverServer {

    static final String TOKEN = "YOUR_SIGNING_TOKEN";
    static final Set<String> CALLS = Set.of("login", "register", "userModify", "modifyHeadPortrait", "addReport",
            "findReportList", "findgiveTPList", "findproposalList", "infoById", "myMessage", "findRiverInfoList",
            "getRiverInfoDetail", "findDictList", "getCarouselImage", "adv/getLqAdvList", "findZhyj",
            "findLeaderList", "findLeaderFolkList", "findRiverReachList", "findRiverReachFolkList",
            "findPoliciesRegulations");
    /** Calls that need a known userId. */
    static final Set<String> NEED_USER = Set.of("userModify", "modifyHeadPortrait", "addReport", "findReportList",
            "findgiveTPList", "findproposalList", "infoById", "myMessage", "getRiverInfoDetail", "findZhyj",
            "findLeaderList", "findLeaderFolkList", "findRiverReachList", "findRiverReachFolkList",
            "findPoliciesRegulations");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final String base;
    private final Path dir;
    private final Path uploads;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> reports = new HashMap<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private int nextUser = 1, nextReport = 1, nextMessage = 1, nextFile = 1;

    private RiverServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/river/";
        dir = Path.of("stubs/server");
        uploads = Files.createTempDirectory("riverserver");
        data = JsonParser.parseString(Files.readString(dir.resolve("data.json")).replace("{base}", base))
                .getAsJsonObject();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static RiverServer start(int port) throws IOException {
        RiverServer s = new RiverServer(port);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("RiverServer on http://127.0.0.1:" + (args.length > 0 ? args[0] : "18765") + "/river/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String end = path.startsWith("/river/") ? path.substring(7) : "";
            if (end.startsWith("files/") || end.startsWith("html/") || end.equals("about")) {
                file(ex, end.startsWith("files/") ? end.substring(6) : "page.html");
                return;
            }
            if (!CALLS.contains(end)) {
                send(ex, 404, fail("接口不存在"));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject reply;
            try {
                synchronized (this) {
                    reply = call(ex, end, body);
                }
            } catch (RuntimeException e) {
                send(ex, 400, fail("请求格式错误"));
                return;
            }
            send(ex, 200, reply);
        } finally {
            ex.close();
        }
    }

    private JsonObject call(HttpExchange ex, String end, byte[] body) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, Multipart.Part> parts = Map.of();
        JsonObject env;
        if (end.equals("modifyHeadPortrait")) {
            env = JsonParser.parseString(query.getOrDefault("data", "{}")).getAsJsonObject();
            parts = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
        } else if (end.equals("addReport")) {
            parts = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
            env = new JsonObject();
            for (String k : List.of("nonce", "signature", "postData", "userId")) {
                if (parts.containsKey(k)) {
                    env.addProperty(k, parts.get(k).text());
                }
            }
        } else {
            env = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String postData = str(env, "postData");
        if (!sha1(TOKEN + postData + str(env, "nonce")).equalsIgnoreCase(str(env, "signature"))) {
            return fail("签名错误");
        }
        JsonObject p = postData.isBlank() ? new JsonObject() : JsonParser.parseString(postData).getAsJsonObject();
        JsonObject user = users.get(str(env, "userId"));
        if ((env.has("userId") || NEED_USER.contains(end)) && user == null) {
            return fail("用户不存在");
        }
        String uid = user == null ? "" : str(user, "userId");
        List<JsonObject> mine = reports.computeIfAbsent(uid, k -> new ArrayList<>());
        switch (end) {
            case "login":
                for (JsonObject u : users.values()) {
                    if (str(u, "phone").equals(str(p, "phone")) && str(u, "password").equals(str(p, "password"))) {
                        return ok(shown(u));
                    }
                }
                return fail("手机号或密码错误");
            case "register": {
                if (byPhone(str(p, "phone")) != null) {
                    return fail("该手机号已注册");
                }
                JsonObject u = new JsonObject();
                u.addProperty("userId", String.valueOf(nextUser++));
                u.addProperty("headPortrait", "");
                u.addProperty("signature", "");
                for (String k : List.of("name", "phone", "sex", "password")) {
                    u.addProperty(k, str(p, k));
                }
                users.put(str(u, "userId"), u);
                return ok(shown(u));
            }
            case "userModify": {
                JsonObject other = byPhone(str(p, "phone"));
                if (other != null && other != user) {
                    return fail("该手机号已注册");
                }
                for (String k : List.of("name", "phone", "sex", "signature")) {
                    user.addProperty(k, str(p, k));
                }
                if (!str(p, "password").isEmpty()) {
                    user.addProperty("password", str(p, "password"));
                }
                return ok(shown(user));
            }
            case "modifyHeadPortrait": {
                Multipart.Part f = parts.get("file");
                if (f == null || f.bytes().length == 0) {
                    return fail("未收到图片");
                }
                user.addProperty("headPortrait", store(f));
                return ok(shown(user));
            }
            case "addReport": {
                if (!str(p, "reportType").matches("[123]")) {
                    return fail("上报类型错误");
                }
                String id = String.valueOf(nextReport++);
                List<String> images = new ArrayList<>();
                for (String k : List.of("file1", "file2", "file3")) {
                    Multipart.Part f = parts.get(k);
                    if (f != null && f.bytes().length > 0) {
                        images.add(store(f));
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("id", id);
                r.addProperty("regionName", str(p, "regionName"));
                r.addProperty("describes", str(p, "describes"));
                r.addProperty("date", now());
                r.addProperty("status", "0");
                r.addProperty("images", String.join(",", images));
                for (String k : List.of("address", "type", "reportType")) {
                    r.addProperty(k, str(p, k));
                }
                r.addProperty("feedback", "");
                r.addProperty("feedbackDate", "");
                mine.add(r);
                JsonObject m = new JsonObject();
                m.addProperty("id", String.valueOf(nextMessage++));
                m.addProperty("reportId", id);
                m.addProperty("title", str(r, "regionName"));
                m.addProperty("content", "【待处理】您的上报已受理：" + str(r, "describes"));
                m.addProperty("createDate", str(r, "date"));
                messages.computeIfAbsent(uid, k -> new ArrayList<>()).add(m);
                JsonObject d = new JsonObject();
                d.addProperty("id", id);
                return ok(d);
            }
            case "findReportList":
            case "findgiveTPList":
            case "findproposalList": {
                String type = end.equals("findReportList") ? "1" : end.equals("findgiveTPList") ? "2" : "3";
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject r : mine) {
                    if (str(r, "reportType").equals(type)) {
                        list.add(r);
                    }
                }
                Collections.reverse(list);
                return ok(named("list", page(list, p)));
            }
            case "infoById":
                for (JsonObject r : mine) {
                    if (str(r, "id").equals(query.getOrDefault("id", ""))) {
                        return named("report", r);
                    }
                }
                return fail("上报不存在");
            case "myMessage": {
                JsonArray a = new JsonArray();
                List<JsonObject> list = messages.getOrDefault(uid, List.of());
                for (int i = list.size() - 1; i >= 0; i--) {
                    a.add(list.get(i));
                }
                return ok(named("list", a));
            }
            case "findRiverInfoList":
                return ok(named("list", pick(data.getAsJsonArray("rivers"), "id", "name")));
            case "getRiverInfoDetail": {
                JsonElement d = data.getAsJsonObject("riverDetails").get(str(p, "riverInfoId"));
                return d == null ? fail("河道不存在") : ok(named("riverInfoDetail", d));
            }
            case "findDictList":
                return ok(named("list", data.get("dicts")));
            case "getCarouselImage":
                return ok(named("list", pick(data.getAsJsonArray("adverts"), "id", "name", "url", "picurl")));
            case "adv/getLqAdvList": {
                JsonObject d = named("advList", pick(ofType(data.getAsJsonArray("adverts"), p), "id", "name", "url", "picurl"));
                d.add("gameFunctionLink", data.get("gameFunctionLink"));
                return ok(d);
            }
            case "findZhyj":
                return ok(named("list", data.get("visions")));
            case "findLeaderList":
                return ok(data.get("leaders"));
            case "findLeaderFolkList":
                return ok(data.get("folkLeaders"));
            case "findRiverReachList":
                return ok(named("riverReachDTOs", data.get("reaches")));
            case "findRiverReachFolkList":
                return ok(named("riverReachDTOs", data.get("folkReaches")));
            default:
                return ok(named("list", pick(page(ofType(data.getAsJsonArray("policies"), p), p), "title", "picurl", "url")));
        }
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (str(u, "phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Saves an uploaded part and returns its address under /river/files/. */
    private String store(Multipart.Part f) throws IOException {
        String name = f.fileName() == null ? "" : f.fileName().toLowerCase();
        String ext = name.matches(".*\\.(png|jpe?g|gif)") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        name = "up" + nextFile++ + ext;
        Files.write(uploads.resolve(name), f.bytes());
        return base + "files/" + name;
    }

    private void file(HttpExchange ex, String name) throws IOException {
        Path f = name.matches("[\\w-][\\w.-]*") ? uploads.resolve(name) : null;
        if (f != null && !Files.isRegularFile(f)) {
            f = dir.resolve("files").resolve(name);
        }
        if (f == null || !Files.isRegularFile(f)) {
            send(ex, 404, fail("文件不存在"));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
        byte[] b = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
    }

    private static void send(HttpExchange ex, int code, JsonObject reply) throws IOException {
        byte[] b = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    /** The user as replies show it: everything but the password. */
    private static JsonObject shown(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        return c;
    }

    /** The entries whose type is the request's type. */
    private static List<JsonElement> ofType(JsonArray all, JsonObject p) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "type").equals(str(p, "type"))) {
                list.add(e);
            }
        }
        return list;
    }

    private static JsonArray page(List<JsonElement> all, JsonObject p) {
        int n = num(p, "pageNumber", 1), size = num(p, "pageSize", 10);
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, (n - 1) * size); i < Math.min(all.size(), n * size); i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private static JsonArray pick(Iterable<JsonElement> list, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = new JsonObject();
            for (String k : keys) {
                o.add(k, e.getAsJsonObject().get(k));
            }
            a.add(o);
        }
        return a;
    }

    private static int num(JsonObject o, String k, int def) {
        String s = str(o, k).trim();
        return s.isEmpty() ? def : Integer.parseInt(s);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject named(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "操作成功");
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String sha1(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
