// Stand-in for the app's production servers: the main API at http://www.site.example (port 80), the ad
// config at https://service.kv.example and the app config at https://service.config.example (port 443,
// one HttpsServer told apart by the Host header). Data comes from stubs/server/data.json beside it.
//
// Envelope: {"code":0,"msg":"ok","res":...}; the banner answers {"code":0,"data":[...]}, the call-show
// ("dia") calls {"code":0,"msg":"ok","data":...}. Errors always come with HTTP 200 and a non-zero code.
// Codes: 0 ok; 400 bad parameter; 401 not logged in (session header missing or unknown); 404 unknown id;
// 405 wrong HTTP method; 1001 bad phone number; 1002 wrong SMS code.
// Session: logins answer the session in the response header X-Transmission-Session-Id (and as
// "session" in the user); user calls read it from the request header X-Transmission-Session-Id.
// Parameters are read from the query string and from a form-encoded body alike
// (Retrofit @Query on GET, @FormUrlEncoded + @Field on POST). skip defaults to 0, limit to 60.
//
// http://www.site.example
//   GET  /resource/new?skip&limit                 res: [ResourceBean]       (70 items)
//   GET  /resource/hot?flag&skip&limit            res: [ResourceBean]       (40 items; flag accepted, unused)
//   GET  /resource/recommend?skip&limit           res: [ResourceBean]       (35 items)
//   GET  /resource/{id}                           res: ResourceBean         (404 unknown id; uploads too)
//   GET  /category                                res: [CategoryBean]       (not paged)
//   GET  /category/{id}/resource?skip&limit       res: [ResourceBean]       (404 unknown category)
//   GET  /banner                                  data: [DataEntity]
//   POST /user/sms          phone                 res: {}                   (makes a 6-digit code, printed to stdout)
//   POST /user/login        phone, code           res: UserModel + session header (1002 wrong code; new phone = new user, empty nickname)
//   POST /user/social/login nickname, auth (weixin|qq), openid, avatar, token
//                                                 res: UserModel + session header (user found by auth+openid, else created)
//   POST /user/profile      nickname              res: UserModel            (session; 400 empty nickname)
//   GET  /user/favor?skip&limit                   res: [ResourceBean]       (session; newest first)
//   POST /user/favor/add    id                    res: {"id":..,"favor":true}  (session; 404 unknown resource)
//   POST /user/favor/remove id                    res: {"id":..,"favor":false} (session)
//   GET  /user/upload?skip&limit                  res: [ResourceBean with review/pass/reject] (session)
//   GET  /user/{uid}/favor?skip&limit             res: [ResourceBean]       (no session needed; 404 unknown user)
//   GET  /user/{uid}/upload?skip&limit            res: [ResourceBean ...]   (no session needed; 404 unknown user)
//   GET  /dia/cols                                data: {"cols":[DiaColData]}
//   GET  /dia/videos?id&page                      data: [DataBean]          (page index from 0, 12 per page; [] past the end)
//   GET  /files/...(.png|.mp4)                    placeholder image / video (Range requests answered with 206)
//   GET  /page/{name}                             a small HTML page (web banner, ad links)
// https://service.kv.example/online/params, https://service.config.example/online/params
//   GET  ?appid&package_name&sys&channel&appver&lan&os[&currenttime]
//                                                 {"code":0,"msg":"ok","res":{"params":{...}}} (400 when appid != md5(package_name))
//   params of service.kv.example (ad config): ad_appid_all, ad_posid_native_list, ad_posid_native_detail,
//   ad_posid_splash, ad_posid_reward ({platform: id} objects; platforms gdt, wskj, ifly, self, ksad),
//   ad_sort_native, ad_sort_splash (comma lists), ad_disable_all ("true"/"false"), ad_disable_channel,
//   ad_disable_version (comma lists), ad_self_list (the app's own ads: [{img, title, link}]);
//   of service.config.example (app config): ad_dialog_enable, ad_dialog_show, ad_dialog_img,
//   ad_dialog_links (comma list), dia_reward_ad_show.
//
// JSON keys: ResourceBean {_id, title, coverURL, videoURL, category, [review, pass, reject]};
// CategoryBean {id, name, cover}; DataEntity {type: video|web|app, title, img, value};
// UserModel {id, nickname, avatar, phone, session}; DiaColData {id, name, cover}; DataBean {id, url, pvurl}.
//
// Test hooks: start() (idempotent), stop(), stopAll(), lastSmsCode(phone), requests(),
// setConfigParam(host, key, value). System properties: stub.keystore (PKCS12, password changeit),
// stub.data (the data file).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final String MAIN_HOST = "www.site.example";
    public static final String KV_HOST = "service.kv.example";
    public static final String CONFIG_HOST = "service.config.example";
    private static final String SESSION_HEADER = "X-Transmission-Session-Id";
    private static final int NOT_LOGGED_IN = 401;

    private static StubServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;

    // data
    private String base;
    private final List<JsonObject> pool = new ArrayList<JsonObject>();
    private final Map<String, JsonObject> resources = new HashMap<String, JsonObject>();
    private final Map<String, List<JsonObject>> lists = new HashMap<String, List<JsonObject>>();
    private final JsonArray categories = new JsonArray();
    private final Map<String, List<JsonObject>> byCategory = new HashMap<String, List<JsonObject>>();
    private JsonArray banners;
    private final JsonArray diaCols = new JsonArray();
    private final Map<String, List<JsonObject>> diaVideos = new HashMap<String, List<JsonObject>>();
    private int diaPageSize;
    private final Map<String, JsonObject> config = new HashMap<String, JsonObject>();
    // state
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private int nextUserId = 20001;

    private static final class User {
        String id, phone, nickname = "", avatar = "", auth, openid;
        final LinkedList<String> favors = new LinkedList<String>();
        final List<JsonObject> uploads = new ArrayList<JsonObject>();
    }

    /** Starts the server once; later calls return the running instance. */
    public static synchronized StubServer start() {
        if (running == null) {
            StubServer s = new StubServer();
            try {
                s.load(System.getProperty("stub.data", "stubs/server/data.json"));
                s.listen();
            } catch (Exception e) {
                s.stop();
                throw new IllegalStateException("stub server failed to start: " + e, e);
            }
            running = s;
        }
        return running;
    }

    public static synchronized void stopAll() {
        if (running != null) {
            running.stop();
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
        log("stopped");
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        log("running: http://" + MAIN_HOST + ", https://" + KV_HOST + ", https://" + CONFIG_HOST);
        Thread.currentThread().join();
    }

    /** The last SMS code made for this phone number, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Every request seen so far, as "METHOD host/path?query". */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<String>(requestLog);
        }
    }

    /** Changes one parameter the config host answers (host = KV_HOST or CONFIG_HOST). */
    public synchronized void setConfigParam(String host, String key, String value) {
        config.get(host).addProperty(key, value);
    }

    // ---------------------------------------------------------------- start

    private void listen() throws Exception {
        System.setProperty("java.awt.headless", "true");
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        };
        http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        http.createContext("/", handler);
        http.setExecutor(executor);
        https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(executor);
        http.start();
        https.start();
        log("listening on 127.0.0.1:80 and 127.0.0.1:443");
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore", "target/stub-certs/server.p12");
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(path);
        try {
            ks.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- data

    private void load(String path) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
        JsonObject data;
        try {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        base = data.get("base").getAsString();

        // Resource pool: the categories' items interleaved round by round.
        JsonArray cats = data.getAsJsonArray("categories");
        int[] made = new int[cats.size()];
        for (int round = 0; ; round++) {
            boolean any = false;
            for (int c = 0; c < cats.size(); c++) {
                JsonObject cat = cats.get(c).getAsJsonObject();
                if (round < cat.get("count").getAsInt()) {
                    any = true;
                    made[c]++;
                    String id = String.format("5a1b2c3d4e5f%012x", pool.size());
                    JsonObject r = resource(id, cat.get("name").getAsString() + " " + made[c], cat.get("id").getAsString());
                    pool.add(r);
                    listOf(byCategory, cat.get("id").getAsString()).add(r);
                }
            }
            if (!any) {
                break;
            }
        }
        for (int c = 0; c < cats.size(); c++) {
            JsonObject cat = cats.get(c).getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.addProperty("id", cat.get("id").getAsString());
            bean.addProperty("name", cat.get("name").getAsString());
            bean.addProperty("cover", base + "/files/category/" + cat.get("id").getAsString() + ".png");
            categories.add(bean);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("lists").entrySet()) {
            lists.put(e.getKey(), slice(e.getValue().getAsJsonObject()));
        }
        banners = data.getAsJsonArray("banners");

        int uploadNo = 0;
        for (JsonElement el : data.getAsJsonArray("users")) {
            JsonObject u = el.getAsJsonObject();
            User user = new User();
            user.id = u.get("id").getAsString();
            user.phone = u.get("phone").getAsString();
            user.nickname = u.get("nickname").getAsString();
            user.avatar = base + "/files/avatar/" + user.id + ".png";
            for (JsonObject r : slice(u.getAsJsonObject("favors"))) {
                user.favors.add(r.get("_id").getAsString());
            }
            JsonObject up = u.getAsJsonObject("uploads");
            JsonArray states = up.getAsJsonArray("states");
            for (int i = 0; i < up.get("count").getAsInt(); i++) {
                String state = states.get(i % states.size()).getAsString();
                JsonObject r = resource(String.format("5b1b2c3d4e5f%012x", uploadNo++), "投稿 " + user.nickname + " " + (i + 1),
                        cats.get(0).getAsJsonObject().get("id").getAsString());
                r.addProperty("review", "review".equals(state));
                r.addProperty("pass", "pass".equals(state));
                r.addProperty("reject", "reject".equals(state));
                user.uploads.add(r);
            }
            users.put(user.id, user);
        }

        JsonObject dia = data.getAsJsonObject("dia");
        diaPageSize = dia.get("pageSize").getAsInt();
        for (JsonElement el : dia.getAsJsonArray("cols")) {
            JsonObject c = el.getAsJsonObject();
            String colId = c.get("id").getAsString();
            JsonObject col = new JsonObject();
            col.addProperty("id", colId);
            col.addProperty("name", c.get("name").getAsString());
            col.addProperty("cover", base + "/files/dia/col/" + colId + ".png");
            diaCols.add(col);
            List<JsonObject> videos = listOf(diaVideos, colId);
            for (int i = 1; i <= c.get("count").getAsInt(); i++) {
                String vid = colId + String.format("%03d", i);
                JsonObject v = new JsonObject();
                v.addProperty("id", vid);
                v.addProperty("url", base + "/files/dia/video/" + vid + ".mp4");
                v.addProperty("pvurl", base + "/files/dia/cover/" + vid + ".png");
                videos.add(v);
            }
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("config").entrySet()) {
            config.put(e.getKey(), e.getValue().getAsJsonObject());
        }
    }

    private JsonObject resource(String id, String title, String category) {
        JsonObject r = new JsonObject();
        r.addProperty("_id", id);
        r.addProperty("title", title);
        r.addProperty("coverURL", base + "/files/cover/" + id + ".png");
        r.addProperty("videoURL", base + "/files/video/" + id + ".mp4");
        r.addProperty("category", category);
        resources.put(id, r);
        return r;
    }

    private List<JsonObject> slice(JsonObject range) {
        int from = range.get("from").getAsInt();
        return new ArrayList<JsonObject>(pool.subList(from, Math.min(pool.size(), from + range.get("count").getAsInt())));
    }

    private static List<JsonObject> listOf(Map<String, List<JsonObject>> map, String key) {
        List<JsonObject> list = map.get(key);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            map.put(key, list);
        }
        return list;
    }

    // ---------------------------------------------------------------- dispatch

    private static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new HashMap<String, String>();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> params = new HashMap<String, String>();
            parseForm(query, params);
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                parseForm(new String(body, "UTF-8"), params);
            }
            String line = ex.getRequestMethod() + " " + host + path + (query == null ? "" : "?" + query);
            requestLog.add(line);
            log(line);
            boolean secure = ex.getLocalAddress().getPort() == 443;
            synchronized (this) {
                reply = secure ? config(host, path, params) : api(ex, path, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "服务器错误: " + e);
            reply.status = 500;
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", reply.type);
        for (Map.Entry<String, String> e : reply.headers.entrySet()) {
            h.set(e.getKey(), e.getValue());
        }
        if ("HEAD".equals(ex.getRequestMethod())) {
            h.set("Content-Length", String.valueOf(reply.body.length));
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
            out.close();
        }
        ex.close();
    }

    private Reply config(String host, String path, Map<String, String> p) throws Exception {
        JsonObject params = config.get(host);
        if (params == null || !"/online/params".equals(path)) {
            return notFound();
        }
        String pkg = p.get("package_name");
        if (pkg == null || !md5(pkg).equalsIgnoreCase(String.valueOf(p.get("appid")))) {
            return error(400, "appid error");
        }
        JsonObject res = new JsonObject();
        res.add("params", params);
        return ok(res);
    }

    private Reply api(HttpExchange ex, String path, Map<String, String> p) throws Exception {
        String method = ex.getRequestMethod();
        String[] s = path.replaceAll("^/+|/+$", "").split("/");
        if (s[0].equals("files")) {
            return file(ex, path);
        }
        if (s[0].equals("page") && s.length == 2) {
            Reply r = new Reply();
            r.type = "text/html; charset=utf-8";
            r.body = ("<html><head><meta charset=\"utf-8\"><title>" + s[1] + "</title></head><body><h1>" + s[1]
                    + "</h1></body></html>").getBytes("UTF-8");
            return r;
        }
        boolean post = "POST".equals(method);
        if (!post && !"GET".equals(method) && !"HEAD".equals(method)) {
            return error(405, "method not allowed");
        }
        if (s[0].equals("resource") && s.length == 2 && !post) {
            List<JsonObject> list = lists.get(s[1]);
            if (list != null) {
                return ok(page(list, p));
            }
            JsonObject r = resources.get(s[1]);
            return r == null ? error(404, "资源不存在") : ok(r);
        }
        if (s[0].equals("category") && !post) {
            if (s.length == 1) {
                return ok(categories);
            }
            if (s.length == 3 && s[2].equals("resource")) {
                List<JsonObject> list = byCategory.get(s[1]);
                return list == null ? error(404, "分类不存在") : ok(page(list, p));
            }
        }
        if (s[0].equals("banner") && s.length == 1 && !post) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("msg", "ok");
            o.add("data", banners);
            return json(o);
        }
        if (s[0].equals("dia") && s.length == 2 && !post) {
            if (s[1].equals("cols")) {
                JsonObject data = new JsonObject();
                data.add("cols", diaCols);
                return dia(0, "ok", data);
            }
            if (s[1].equals("videos")) {
                List<JsonObject> videos = diaVideos.get(p.get("id"));
                if (videos == null) {
                    return dia(404, "合集不存在", new JsonArray());
                }
                int from = toInt(p.get("page"), 0) * diaPageSize;
                return dia(0, "ok", toArray(sub(videos, from, diaPageSize)));
            }
        }
        if (s[0].equals("user")) {
            return user(ex, s, post, p);
        }
        return notFound();
    }

    private Reply user(HttpExchange ex, String[] s, boolean post, Map<String, String> p) {
        String what = s.length > 1 ? s[1] : "";
        String tail = s.length > 2 ? s[2] : "";
        if (what.equals("sms") && s.length == 2) {
            if (!post) {
                return error(405, "method not allowed");
            }
            String phone = p.get("phone");
            if (phone == null || !phone.trim().matches("1\\d{10}")) {
                return error(1001, "手机号格式错误");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone.trim(), code);
            log("SMS code for " + phone.trim() + ": " + code);
            return ok(new JsonObject());
        }
        if (what.equals("login") && s.length == 2) {
            if (!post) {
                return error(405, "method not allowed");
            }
            String phone = p.get("phone") == null ? "" : p.get("phone").trim();
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(p.get("code") == null ? "" : p.get("code").trim())) {
                return error(1002, "验证码错误");
            }
            smsCodes.remove(phone);
            User user = null;
            for (User u : users.values()) {
                if (phone.equals(u.phone)) {
                    user = u;
                }
            }
            if (user == null) {
                user = newUser();
                user.phone = phone;
            }
            return login(user);
        }
        if (what.equals("social") && tail.equals("login") && s.length == 3) {
            if (!post) {
                return error(405, "method not allowed");
            }
            String auth = p.get("auth"), openid = p.get("openid");
            if (!("weixin".equals(auth) || "qq".equals(auth)) || openid == null || openid.isEmpty()) {
                return error(400, "登录参数错误");
            }
            User user = null;
            for (User u : users.values()) {
                if (auth.equals(u.auth) && openid.equals(u.openid)) {
                    user = u;
                }
            }
            if (user == null) {
                user = newUser();
                user.auth = auth;
                user.openid = openid;
                user.nickname = p.get("nickname") == null ? "" : p.get("nickname");
                user.avatar = p.get("avatar") == null ? "" : p.get("avatar");
            }
            return login(user);
        }
        // by user id: GET /user/{uid}/favor, /user/{uid}/upload
        if (s.length == 3 && users.containsKey(what) && (tail.equals("favor") || tail.equals("upload"))) {
            return post ? error(405, "method not allowed") : ok(userList(users.get(what), tail, p));
        }
        if (s.length == 3 && !what.equals("favor") && (tail.equals("favor") || tail.equals("upload"))) {
            return error(404, "用户不存在");
        }
        // the signed-in user's own calls
        String session = ex.getRequestHeaders().getFirst(SESSION_HEADER);
        User me = session == null ? null : users.get(sessions.get(session));
        boolean own = (what.equals("favor") || what.equals("upload")) && s.length == 2
                || what.equals("profile") && s.length == 2
                || what.equals("favor") && s.length == 3 && (tail.equals("add") || tail.equals("remove"));
        if (!own) {
            return notFound();
        }
        if (me == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        if (s.length == 2 && !what.equals("profile")) {
            return post ? error(405, "method not allowed") : ok(userList(me, what, p));
        }
        if (!post) {
            return error(405, "method not allowed");
        }
        if (what.equals("profile")) {
            String nickname = p.get("nickname") == null ? "" : p.get("nickname").trim();
            if (nickname.isEmpty()) {
                return error(400, "昵称不能为空");
            }
            me.nickname = nickname;
            return ok(userJson(me, session));
        }
        String id = p.get("id");
        if (id == null || !resources.containsKey(id)) {
            return error(404, "资源不存在");
        }
        me.favors.remove(id);
        if (tail.equals("add")) {
            me.favors.addFirst(id);
        }
        JsonObject res = new JsonObject();
        res.addProperty("id", id);
        res.addProperty("favor", tail.equals("add"));
        return ok(res);
    }

    private JsonArray userList(User user, String what, Map<String, String> p) {
        if (what.equals("upload")) {
            return page(user.uploads, p);
        }
        List<JsonObject> favors = new ArrayList<JsonObject>();
        for (String id : user.favors) {
            favors.add(resources.get(id));
        }
        return page(favors, p);
    }

    private User newUser() {
        User user = new User();
        user.id = "u" + nextUserId++;
        users.put(user.id, user);
        return user;
    }

    private Reply login(User user) {
        String session = String.format("%032x", new java.math.BigInteger(128, random));
        sessions.put(session, user.id);
        log("login " + user.id + " session " + session);
        Reply r = ok(userJson(user, session));
        r.headers.put(SESSION_HEADER, session);
        return r;
    }

    private JsonObject userJson(User user, String session) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.id);
        o.addProperty("nickname", user.nickname);
        o.addProperty("avatar", user.avatar);
        o.addProperty("phone", user.phone == null ? "" : user.phone);
        o.addProperty("session", session);
        return o;
    }

    private Reply file(HttpExchange ex, String path) throws IOException {
        byte[] bytes = files.get(path);
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : null;
        if (type == null) {
            return notFound();
        }
        if (bytes == null) {
            String name = path.replaceFirst("^.*/", "").replaceFirst("\\.mp4$", ".png"); // a video shares its cover's colour
            bytes = type.equals("image/png")
                    ? StubMedia.png(name, path.startsWith("/files/cover/") || path.startsWith("/files/dia/"))
                    : StubMedia.mp4(name);
            files.put(path, bytes);
        }
        Reply r = new Reply();
        r.type = type;
        r.body = bytes;
        r.headers.put("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*")) {
            String[] se = range.substring(6).split("-", -1);
            int len = bytes.length;
            int start = se[0].isEmpty() ? Math.max(0, len - toInt(se[1], 0)) : toInt(se[0], 0);
            int end = se[0].isEmpty() || se[1].isEmpty() ? len - 1 : Math.min(len - 1, toInt(se[1], len - 1));
            if (start >= len || start > end) {
                r.status = 416;
                r.body = new byte[0];
                r.headers.put("Content-Range", "bytes */" + len);
            } else {
                r.status = 206;
                r.body = new byte[end - start + 1];
                System.arraycopy(bytes, start, r.body, 0, r.body.length);
                r.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + len);
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private JsonArray page(List<JsonObject> list, Map<String, String> p) {
        return toArray(sub(list, toInt(p.get("skip"), 0), toInt(p.get("limit"), 60)));
    }

    private static List<JsonObject> sub(List<JsonObject> list, int from, int count) {
        from = Math.max(0, from);
        return from >= list.size() || count <= 0 ? new ArrayList<JsonObject>()
                : list.subList(from, Math.min(list.size(), from + count));
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private Reply ok(JsonElement res) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        o.add("res", res);
        return json(o);
    }

    private Reply error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return json(o);
    }

    private Reply dia(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return json(o);
    }

    private Reply notFound() {
        Reply r = error(404, "not found");
        r.status = 404;
        return r;
    }

    private Reply json(JsonObject o) {
        Reply r = new Reply();
        try {
            r.body = gson.toJson(o).getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) throws IOException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s; // the config fetchers join their values unescaped
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int toInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void log(String msg) {
        System.out.println("[StubServer] " + msg);
    }
}
