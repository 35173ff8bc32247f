/*
 * Stand-in for the app's API server (the gateway "/gateway/route" and the static-JSON hosts), run on this machine
 * so that no run or test calls the hosts the code names. It binds to 127.0.0.1 only, on the port its caller gives
 * (0 = any free port), and answers from the small data set in DataSet, computing each reply from the request's
 * parameters (paging, ids, scene, session); a missing or bad parameter and an unknown method get the gateway's
 * error reply ({"success":false,"err_code":...,"err_msg":...}), which the request classes hand to their error path.
 *
 * The port takes requests in both forms the app can send: direct ("GET /gateway/route?method=...") and as its
 * HTTP proxy ("GET http://api.mall.example/gateway/route?method=..."; "CONNECT host:443" for https URLs, answered
 * with TLS under a key made for this run, which only a client set to trust a debugging proxy accepts).
 *
 * Gateway methods served: minebex.member.deeplink.get, minebex.app.active.add, minebex.app.config.get,
 * minebex.vip.user.info.get, minebex.module.member.pop.window.get, minebex.martshow.ads.get,
 * minebex.module.martshow.home.babyinfo.get, minebex.martshow.home.channel.get[.category],
 * minebex.martshow.home.timeslot, minebex.app.privacy.get. Paths: /resource/config*.html, /resource/ads-android-*.html, /ads/app.html,
 * /martshow/home/channel/*.html, /martshow/v1/*.html, /martshow/time/home.html, /ts.json (server time).
 */
package standin.apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class ApiServer {

    /** Error codes of the replies; "2" is the session error the app's ApiError names. */
    static final String ERR_SESSION = "2";
    static final String ERR_UNKNOWN_METHOD = "1001";
    static final String ERR_BAD_PARAM = "1002";

    private static final byte[] CONNECT_OK = "HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Set<Socket> sockets = Collections.synchronizedSet(new HashSet<Socket>());
    private HttpServer http;
    private ServerSocket front;
    private ExecutorService pool;
    private SSLContext tls;

    /**
     * Binds 127.0.0.1:port (0 = any free port) and starts answering.
     */
    public synchronized ApiServer start(int port) throws IOException {
        if (front != null) {
            throw new IllegalStateException("already started on port " + front.getLocalPort());
        }
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-api");
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", new Handler());
        http.setExecutor(pool);
        http.start();
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(loopback, port));
        final ServerSocket listening = front;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                accept(listening);
            }
        });
        return this;
    }

    /**
     * Stops answering and frees the port; open connections are closed.
     */
    public synchronized void stop() {
        if (front == null) {
            return;
        }
        closeQuietly(front);
        front = null;
        http.stop(0);
        http = null;
        synchronized (sockets) {
            for (Socket socket : sockets) {
                closeQuietly(socket);
            }
            sockets.clear();
        }
        pool.shutdownNow();
        pool = null;
    }

    /**
     * The port bound by start, or -1 when not started.
     */
    public synchronized int port() {
        return front != null ? front.getLocalPort() : -1;
    }

    /**
     * Runs the server alone: args[0] is the port (default 0); prints the bound port and serves until stopped.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final ApiServer server = new ApiServer().start(port);
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
                stopped.countDown();
            }
        });
        System.out.println("stand-in API server on 127.0.0.1:" + server.port());
        stopped.await();
    }

    // ---- the port: direct requests and proxy requests are passed to the HTTP server, CONNECT gets TLS first ----

    private void accept(ServerSocket listening) {
        while (!listening.isClosed()) {
            final Socket client;
            try {
                client = listening.accept();
            } catch (IOException e) {
                return;
            }
            sockets.add(client);
            try {
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        connect(client);
                    }
                });
            } catch (RuntimeException e) {
                close(client);
            }
        }
    }

    private void connect(Socket client) {
        try {
            InputStream in = client.getInputStream();
            byte[] head = readHead(in);
            if (head == null) {
                close(client);
                return;
            }
            if (startsWith(head, "CONNECT ")) {
                OutputStream out = client.getOutputStream();
                out.write(CONNECT_OK);
                out.flush();
                SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
                secure.setUseClientMode(false);
                sockets.add(secure);
                sockets.remove(client);
                splice(secure, secure.getInputStream(), null);
            } else {
                splice(client, in, head);
            }
        } catch (IOException | RuntimeException e) {
            close(client);
        }
    }

    /**
     * Copies the client's bytes to the HTTP server and its answers back, until either side closes.
     */
    private void splice(final Socket client, final InputStream clientIn, byte[] head) throws IOException {
        final Socket backend = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort());
        sockets.add(backend);
        final OutputStream backendOut = backend.getOutputStream();
        if (head != null) {
            backendOut.write(head);
            backendOut.flush();
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                copy(clientIn, backendOut);
                close(backend);
                close(client);
            }
        });
        copy(backend.getInputStream(), client.getOutputStream());
        close(client);
        close(backend);
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        }
    }

    /**
     * The request line and headers, up to and including the blank line; null when the client sent nothing.
     * Reads one byte at a time so that nothing after the head (a body, or a TLS handshake) is consumed.
     */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (head.size() < 65536) {
            int b = in.read();
            if (b == -1) {
                return head.size() == 0 ? null : head.toByteArray();
            }
            head.write(b);
            if (b == (matched % 2 == 0 ? '\r' : '\n')) {
                matched++;
                if (matched == 4) {
                    return head.toByteArray();
                }
            } else {
                matched = b == '\r' ? 1 : 0;
            }
        }
        return head.toByteArray();
    }

    private static boolean startsWith(byte[] bytes, String prefix) {
        return new String(bytes, 0, Math.min(bytes.length, prefix.length()), StandardCharsets.ISO_8859_1).equalsIgnoreCase(prefix);
    }

    /**
     * A TLS context with a key pair made for this run by the JDK's keytool; nothing is kept after it is loaded.
     */
    private synchronized SSLContext tls() throws IOException {
        if (tls != null) {
            return tls;
        }
        File dir = Files.createTempDirectory("standin-tls").toFile();
        File store = new File(dir, "key.p12");
        String pass = Long.toHexString(new SecureRandom().nextLong() | 1L << 62);
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        try {
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "2", "-dname", "CN=standin.apiserver", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", pass, "-keypass", pass)
                    .redirectErrorStream(true).start();
            copy(process.getInputStream(), new ByteArrayOutputStream());
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keyStore.load(in, pass.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, pass.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, new SecureRandom());
            tls = context;
            return tls;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            store.delete();
            dir.delete();
        }
    }

    private void close(Socket socket) {
        sockets.remove(socket);
        closeQuietly(socket);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    // ---- the HTTP side ----

    /**
     * A reply: HTTP status and JSON body.
     */
    static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Reply reply;
            try {
                Map<String, String> params = new HashMap<>();
                parseQuery(exchange.getRequestURI().getRawQuery(), params);
                byte[] body = readAll(exchange.getRequestBody());
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (body.length > 0 && contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    parseQuery(new String(body, StandardCharsets.UTF_8), params);
                }
                reply = route(exchange.getRequestURI().getPath(), params);
            } catch (RuntimeException e) {
                reply = new Reply(500, error(ERR_BAD_PARAM, "服务器异常"));
            }
            byte[] bytes = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    Reply route(String path, Map<String, String> params) {
        if (path == null) {
            path = "/";
        }
        if (path.equals("/gateway/route") || path.equals("/gateway/route.html")) {
            return ok(gateway(params.get("method"), params));
        }
        if (path.equals("/resource/config_v2/android.html") || path.equals("/resource/config/android.html")
                || path.equals("/resource/config.html")) {
            return ok(config());
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/resource/") && name.startsWith("ads-android-") && name.endsWith(".html")) {
            // ads-android-<user tag>-<market>-<ad ids joined by _>-<version>-<gender age>.html
            String[] parts = name.substring("ads-android-".length(), name.length() - ".html".length()).split("-");
            if (parts.length < 5) {
                return ok(error(ERR_BAD_PARAM, "参数错误"));
            }
            return ok(ads(parts[parts.length - 3]));
        }
        if (path.equals("/ads/app.html")) {
            return ok(ads(params.get("ad_id")));
        }
        if (path.startsWith("/martshow/home/channel/") && name.endsWith(".html")) {
            // <version>-<page>-<category>-<sort>-<user tag>.html
            String[] parts = name.substring(0, name.length() - ".html".length()).split("-");
            if (parts.length < 3) {
                return ok(error(ERR_BAD_PARAM, "参数错误"));
            }
            return ok(homeList(parts[2], parts[1], null));
        }
        if (path.startsWith("/martshow/v1/") && name.endsWith(".html")) {
            // <version>-<page>-<category>-<user tag>-<gender>-<birthday>-<time slot>.html
            String[] parts = name.substring(0, name.length() - ".html".length()).split("-");
            if (parts.length < 3) {
                return ok(error(ERR_BAD_PARAM, "参数错误"));
            }
            return ok(homeList(parts[2], parts[1], parts.length > 6 ? parts[6] : null));
        }
        if (path.equals("/martshow/time/home.html")) {
            return ok(timeSlots());
        }
        if (path.equals("/ts.json")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("ts", System.currentTimeMillis() / 1000L);
            return ok(reply);
        }
        return new Reply(404, error(ERR_UNKNOWN_METHOD, "接口不存在"));
    }

    /**
     * One gateway method; an unknown method gets the error reply.
     */
    JsonObject gateway(String method, Map<String, String> params) {
        if (method == null || method.isEmpty()) {
            return error(ERR_BAD_PARAM, "缺少参数 method");
        }
        if (method.startsWith("minebex.martshow.home.channel.get")) {
            String category = method.length() > "minebex.martshow.home.channel.get.".length()
                    ? method.substring("minebex.martshow.home.channel.get.".length()) : "all";
            return homeList(category, params.get("page"), params.get("time_slot_id"));
        }
        switch (method) {
            case "minebex.member.deeplink.get":
                return deepLink(params.get("userinfo"));
            case "minebex.app.active.add":
                return activeAdd(params.get("client_info"));
            case "minebex.app.config.get":
                if (!"app_system_config".equals(params.get("module"))) {
                    return error(ERR_BAD_PARAM, "参数错误");
                }
                return config();
            case "minebex.vip.user.info.get":
                return vipInfo(params.get("session"));
            case "minebex.module.member.pop.window.get":
                return popWindow(params.get("scence"));
            case "minebex.martshow.ads.get":
                return martshowAds(params.get("ad_id"));
            case "minebex.module.martshow.home.babyinfo.get":
                return babyInfo(params.get("birthday"), params.get("gender"));
            case "minebex.martshow.home.timeslot":
                return timeSlots();
            case "minebex.app.privacy.get":
                return privacy(params.get("version"));
            default:
                return error(ERR_UNKNOWN_METHOD, "接口不存在: " + method);
        }
    }

    /**
     * Deferred deep link; the reply's "action" is a JSON string {url, pre_url}. Only an Android client with a
     * screen width gets the link.
     */
    private JsonObject deepLink(String userInfo) {
        JsonObject info = parseObject(userInfo);
        if (info == null || !info.has("os") || !info.has("width")) {
            return error(ERR_BAD_PARAM, "参数错误");
        }
        JsonObject reply = new JsonObject();
        boolean android = info.get("os").getAsString().startsWith("Android") && info.get("width").getAsInt() > 0;
        reply.addProperty("success", android);
        if (android) {
            JsonObject action = new JsonObject();
            action.addProperty("url", DataSet.DEEP_LINK_URL);
            action.addProperty("pre_url", DataSet.DEEP_LINK_PRE_URL);
            reply.addProperty("action", gson.toJson(action));
        }
        return reply;
    }

    /**
     * The privacy policy for an app version: the dialog's text and the two protocol pages, each with a version and
     * the MD5 of its text, so that the app sees a change when the policy changes.
     */
    private JsonObject privacy(String appVersion) {
        if (appVersion == null || appVersion.isEmpty()) {
            return error(ERR_BAD_PARAM, "参数错误");
        }
        JsonObject data = new JsonObject();
        data.add("update", policyPart(DataSet.PRIVACY_VERSION, DataSet.PRIVACY_TITLE, DataSet.PRIVACY_CONTENT, null));
        data.add("privacy_word", policyPart(DataSet.PRIVACY_VERSION, null, null, DataSet.PRIVACY_URL));
        data.add("user_agreement", policyPart(DataSet.PRIVACY_VERSION, null, null, DataSet.USER_AGREEMENT_URL));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject policyPart(String version, String title, String content, String url) {
        JsonObject part = new JsonObject();
        part.addProperty("version", version);
        part.addProperty("md5", md5(version + title + content + url));
        if (title != null) {
            part.addProperty("title", title);
            part.addProperty("content", content);
        } else {
            part.addProperty("url", url);
        }
        return part;
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject activeAdd(String clientInfo) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", clientInfo != null && !clientInfo.isEmpty() ? "激活成功" : "已激活");
        return reply;
    }

    private JsonObject config() {
        JsonObject reply = new JsonObject();
        reply.add("app_system_config", gson.toJsonTree(DataSet.CONFIG));
        return reply;
    }

    /**
     * VIP info of the signed-in user; without a session the session error.
     */
    private JsonObject vipInfo(String session) {
        if (session == null || session.isEmpty()) {
            return error(ERR_SESSION, "请先登录");
        }
        int id = (session.hashCode() & 0x7fffffff) % 100000 + 1;
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        reply.addProperty("nick_name", "用户" + id);
        reply.addProperty("avatar", "http://img.cdn.example/avatar/" + id + ".jpg");
        reply.addProperty("vip_status", 0);
        reply.addProperty("vip_level", 0);
        reply.addProperty("account_price", 0);
        reply.addProperty("total_incom", 0);
        reply.addProperty("wait_incom", 0);
        reply.addProperty("fans_num", 0);
        reply.addProperty("invitation_code", Integer.toString(id, 36).toUpperCase());
        reply.addProperty("is_captain", false);
        reply.addProperty("captain_type", 0);
        reply.addProperty("vip_role", 0);
        return reply;
    }

    /**
     * Home pop-ups of a scene: the data set has none to show, so every scene gets empty orders.
     */
    private JsonObject popWindow(String scene) {
        if (scene == null || scene.isEmpty()) {
            return error(ERR_BAD_PARAM, "参数错误");
        }
        JsonObject reply = new JsonObject();
        reply.add("alert_info", new JsonObject());
        reply.add("alert_orders", new JsonArray());
        return reply;
    }

    /**
     * Ad slots by id ("1_3_20"): one field per known slot, named as the app's ad types; id 0 means all slots.
     */
    private JsonObject ads(String ids) {
        if (ids == null || ids.isEmpty()) {
            return error(ERR_BAD_PARAM, "参数错误");
        }
        JsonObject reply = new JsonObject();
        for (String part : ids.split("_")) {
            int id;
            try {
                id = Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return error(ERR_BAD_PARAM, "参数错误");
            }
            if (id == 0) {
                for (Map.Entry<Integer, String> slot : DataSet.SLOT_NAMES.entrySet()) {
                    reply.add(slot.getValue(), banners(DataSet.SLOT_BANNERS.get(slot.getKey())));
                }
            } else if (DataSet.SLOT_NAMES.containsKey(id)) {
                reply.add(DataSet.SLOT_NAMES.get(id), banners(DataSet.SLOT_BANNERS.get(id)));
            }
        }
        return reply;
    }

    private JsonObject martshowAds(String ids) {
        JsonObject slots = ads(ids);
        if (slots.has("err_code")) {
            return slots;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", slots);
        return reply;
    }

    private JsonArray banners(List<DataSet.Banner> banners) {
        JsonArray array = new JsonArray();
        long now = System.currentTimeMillis() / 1000L;
        for (DataSet.Banner banner : banners) {
            JsonObject ad = new JsonObject();
            ad.addProperty("title", banner.title);
            ad.addProperty("desc", banner.title);
            ad.addProperty("img", banner.img);
            ad.addProperty("target", banner.target);
            ad.addProperty("begin", now - 86400L);
            ad.addProperty("end", now + 86400L);
            array.add(ad);
        }
        return array;
    }

    /**
     * Baby info of the home header: status 1 without a birthday, 3 for a birthday still to come, else 2.
     */
    private JsonObject babyInfo(String birthday, String gender) {
        long birth;
        int sex;
        try {
            birth = birthday == null || birthday.isEmpty() ? 0L : Long.parseLong(birthday);
            sex = gender == null || gender.isEmpty() ? 0 : Integer.parseInt(gender);
        } catch (NumberFormatException e) {
            return error(ERR_BAD_PARAM, "参数错误");
        }
        int status = birth == 0L ? 1 : birth > System.currentTimeMillis() / 1000L ? 3 : 2;
        JsonObject baby = new JsonObject();
        baby.addProperty("ms_babyinfo_status", status);
        baby.addProperty("ms_babyinfo_nick", "宝宝");
        baby.addProperty("ms_babyinfo_gender", sex);
        baby.addProperty("ms_babyinfo_avatar", "http://img.cdn.example/avatar/baby.png");
        baby.add("life_cycles", new JsonArray());
        JsonObject reply = new JsonObject();
        reply.add("baby_info", baby);
        reply.addProperty("edit", status == 1 ? 1 : 0);
        return reply;
    }

    /**
     * One page (from 1) of a category of the catalog, as the home feed's item list.
     */
    private JsonObject homeList(String category, String pageParam, String timeSlotId) {
        int page;
        try {
            page = pageParam == null || pageParam.isEmpty() ? 1 : Integer.parseInt(pageParam);
        } catch (NumberFormatException e) {
            return error(ERR_BAD_PARAM, "参数错误");
        }
        if (page < 1) {
            return error(ERR_BAD_PARAM, "参数错误");
        }
        List<DataSet.Item> items = DataSet.itemsOf(category);
        int from = Math.min((page - 1) * DataSet.PAGE_SIZE, items.size());
        int to = Math.min(from + DataSet.PAGE_SIZE, items.size());
        JsonArray martshows = new JsonArray();
        for (DataSet.Item item : items.subList(from, to)) {
            JsonObject product = new JsonObject();
            product.addProperty("iid", item.iid);
            product.addProperty("title", item.title);
            product.addProperty("img", item.img());
            product.addProperty("price", item.price);
            product.addProperty("origin_price", item.originPrice);
            product.addProperty("stock", item.stock);
            product.addProperty("brand_name", item.brand);
            product.addProperty("target", item.target());
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "type_home_item_single");
            entry.add("type_home_item_single", product);
            martshows.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total_count", items.size());
        reply.addProperty("page_size", DataSet.PAGE_SIZE);
        reply.addProperty("page", page);
        reply.addProperty("count", to - from);
        reply.addProperty("has_more", to < items.size() ? 1 : 0);
        reply.add("martshows", martshows);
        reply.addProperty("curr_time_slot_id", timeSlotId == null || timeSlotId.isEmpty() || "null".equals(timeSlotId)
                ? "10000" : timeSlotId);
        reply.add("time_slots", timeSlotArray());
        reply.addProperty("page_track_data", "");
        return reply;
    }

    private JsonObject timeSlots() {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("curr_time_slot_id", "10000");
        reply.add("time_slots", timeSlotArray());
        return reply;
    }

    private JsonArray timeSlotArray() {
        JsonArray array = new JsonArray();
        for (DataSet.TimeSlot slot : DataSet.TIME_SLOTS) {
            JsonObject object = new JsonObject();
            object.addProperty("time_slot_id", slot.id);
            object.addProperty("title", slot.title);
            object.addProperty("sub_title", slot.subTitle);
            object.addProperty("title_color", slot.titleColor);
            object.addProperty("selected_title_color", slot.selectedTitleColor);
            object.addProperty("subTitle_color", slot.subTitleColor);
            object.addProperty("selected_subTitle_color", slot.selectedSubTitleColor);
            array.add(object);
        }
        return array;
    }

    static JsonObject error(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("err_code", code);
        reply.addProperty("err_msg", message);
        reply.addProperty("message", message);
        return reply;
    }

    private static Reply ok(JsonObject body) {
        return new Reply(200, body);
    }

    private static JsonObject parseObject(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
