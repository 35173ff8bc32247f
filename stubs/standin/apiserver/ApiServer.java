/*
 * Stand-in for the app's API server (the gateway "/gateway/route" and the static-JSON hosts), run on this machine
 * so that no run or test calls the hosts the code names. It binds to 127.0.0.1 only, on the port its caller gives
 * (0 = any free port), and answers from the small data set in DataSet, computing each reply from the request's
 * parameters (paging, ids, scene, session); a missing or bad parameter and an unknown method get the gateway's
 * error reply ({"success":false,"err_code":...,"err_msg":...}), which the request classes hand to their error path;
 * the unknown methods and paths are noted until unanswered() takes them (a test asks whether a page needs any), and
 * the error replies sent until refused() takes them (a test asks whether a page's opening was refused).
 *
 * The port takes requests in both forms the app can send: direct ("GET /gateway/route?method=...") and as its
 * HTTP proxy ("GET http://api.mall.example/gateway/route?method=..."; "CONNECT host:443" for https URLs, answered
 * with TLS under a key for that host signed by an authority made for this run, which only a client set to trust it
 * accepts: see trustStore()).
 *
 * The areas (one class each, named once in AREAS) put the gateway methods and REST paths they answer into the
 * server's tables; the sessions made at sign-in are kept here, so that every area sees the same signed-in user.
 */
package standin.apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
    /** Gateway methods by name, REST paths by prefix (the longest first), filled by the areas. */
    private final Map<String, Area.Method> methods = new HashMap<>();
    private final java.util.TreeMap<String, List<Area.Path>> paths = new java.util.TreeMap<>(Collections.reverseOrder());
    /** Paths whose answer is no JSON (web pages, package files), by prefix (the longest first). */
    private final java.util.TreeMap<String, List<Area.Content>> contents = new java.util.TreeMap<>(Collections.reverseOrder());
    private final Sessions sessions = new Sessions();
    /** The methods and paths asked for that no area answers (pictures aside), until unanswered() takes them. */
    private final List<String> unanswered = new java.util.ArrayList<>();
    /** The error replies sent (the method or path, its message; pictures aside), until refused() takes them. */
    private final List<String> refused = new java.util.ArrayList<>();
    private final Set<Socket> sockets = Collections.synchronizedSet(new HashSet<Socket>());
    private HttpServer http;
    private ServerSocket front;
    private ExecutorService pool;
    /**
     * The TLS contexts by host, the authority's folder and key store password (made at the first need, once per JVM:
     * the JVM reads its trust store once, so every server of one run signs with the same authority).
     */
    private static final Map<String, SSLContext> tls = new HashMap<>();
    private static final String AUTHORITY_FOLDER = "standin.apiserver.authority";
    private static File tlsDir;
    private static String tlsPass;

    /** The member's favourites and footprints, which the product and shop areas change and show. */
    private final FavorApi favors = new FavorApi();

    /**
     * Counts each request's start and end (low half) and the requests in flight (high half: several can be at once),
     * JVM-wide under the system property "standin.apiserver.activity", so that a host running the app in another
     * class loader (the start runner) sees when the server has answered everything asked.
     */
    private static final java.util.concurrent.atomic.AtomicLong ACTIVITY = activity();
    private static final long STARTED = (1L << 32) + 1;
    private static final long ENDED = 1 - (1L << 32);

    private static java.util.concurrent.atomic.AtomicLong activity() {
        synchronized (System.getProperties()) {
            Object shared = System.getProperties().get("standin.apiserver.activity");
            if (!(shared instanceof java.util.concurrent.atomic.AtomicLong)) {
                shared = new java.util.concurrent.atomic.AtomicLong();
                System.getProperties().put("standin.apiserver.activity", shared);
            }
            return (java.util.concurrent.atomic.AtomicLong) shared;
        }
    }

    /** The areas of the API, one line each. */
    private final Area[] areas = {
            new AppApi(),
            new MartshowApi(),
            new MemberApi(),
            favors,
            new ItemApi(),
            new SearchApi(),
            new ShopApi(favors),
            new CaptainApi(),
            new WalletApi(),
            new BeijiApi(),
            new FamilyApi(),
            new OverseaApi(),
            new TuanApi(),
            new PintuanApi(),
            new DiscoveryApi(),
            new ToutiaoApi(),
            new MaterialApi(),
            new CartApi(),
            new TradeApi(),
            new OrderApi(),
            new AftersaleApi(),
            new ForumApi(),
            new ForumActivityApi(),
            new ToolApi(),
            new AudioApi(),
            new EduApi(),
            new MessageApi(),
            new C2CApi(),
            new LiveApi(),
            new IdleApi(),
            new UploadApi(),
            new WebApi(),
            new UpdateApi(),
            new LifeApi(),
            new PatchApi(),
            new DevApi(),
            new LogApi(),
            new RemoteTestApi(),
            new CosApi(),
    };

    public ApiServer() {
        for (Area area : areas) {
            area.register(this);
        }
    }

    /** The area of the given class: areas that share state find each other here. */
    <T extends Area> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalStateException("no area " + type.getSimpleName());
    }

    /** Puts a gateway method into the table; a name answered twice is a mistake. */
    void method(String name, Area.Method method) {
        if (methods.put(name, method) != null) {
            throw new IllegalStateException("method answered twice: " + name);
        }
    }

    /** The sessions made at sign-in. */
    Sessions sessions() {
        return sessions;
    }

    /** Puts a REST path handler into the table; a request path that starts with the prefix is offered to it. */
    void path(String prefix, Area.Path path) {
        paths.computeIfAbsent(prefix, p -> new java.util.ArrayList<>()).add(path);
    }

    /** Puts a path whose answer is no JSON (a web page, a package file) into the table. */
    void content(String prefix, Area.Content content) {
        contents.computeIfAbsent(prefix, p -> new java.util.ArrayList<>()).add(content);
    }

    /**
     * Binds 127.0.0.1:port (0 = any free port) and starts answering.
     */
    public synchronized ApiServer start(int port) throws IOException {
        if (front != null) {
            throw new IllegalStateException("already started on port " + front.getLocalPort());
        }
        if (System.getProperty(AUTHORITY_FOLDER) != null) {
            authority();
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
        for (Area area : areas) {
            area.start();
        }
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
        for (Area area : areas) {
            area.stop();
        }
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
                // a host's first key is made here (seconds): counted as a request in flight, like the answer after it
                ACTIVITY.addAndGet(STARTED);
                SSLSocket secure;
                try {
                    secure = (SSLSocket) tls(connectHost(head)).getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
                } finally {
                    ACTIVITY.addAndGet(ENDED);
                }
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
     * Hands the client's requests to the HTTP server (forward) and copies its answers back, until either side closes.
     */
    private void splice(final Socket client, final InputStream clientIn, final byte[] head) throws IOException {
        final Socket backend = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort());
        sockets.add(backend);
        final OutputStream backendOut = backend.getOutputStream();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                forward(clientIn, head, backendOut);
                close(backend);
                close(client);
            }
        });
        copy(backend.getInputStream(), client.getOutputStream());
        close(client);
        close(backend);
    }

    /**
     * Hands on the client's requests one by one (the first head already read, or null), each with its body as it
     * came (Content-Length or chunked), the request target of each with the characters java.net.URI refuses
     * percent-encoded: a device's HTTP client (OkHttp) sends "{", "}", "|", "^" raw in a query, as in the JSON that
     * the app puts into "client_info", which a real server takes, and the JDK's HttpServer answers 400 to.
     */
    private static void forward(InputStream in, byte[] head, OutputStream out) {
        try {
            for (head = head != null ? head : readHead(in); head != null; head = readHead(in)) {
                out.write(escapeTarget(head));
                out.flush();
                String headers = new String(head, StandardCharsets.ISO_8859_1).toLowerCase(java.util.Locale.ROOT);
                if (headers.matches("(?s).*\r\ntransfer-encoding:[ \t]*chunked.*")) {
                    long size;
                    do {
                        size = Long.parseLong(readLine(in, out).split(";")[0].trim(), 16);
                        copy(in, out, size);
                        if (size > 0) {
                            readLine(in, out);
                        }
                    } while (size > 0);
                    while (!readLine(in, out).isEmpty()) {
                        // trailers, up to the blank line
                    }
                } else {
                    java.util.regex.Matcher length = java.util.regex.Pattern.compile("\r\ncontent-length:[ \t]*(\\d+)").matcher(headers);
                    copy(in, out, length.find() ? Long.parseLong(length.group(1)) : 0);
                }
                out.flush();
            }
        } catch (IOException | RuntimeException ignored) {
            // the other side closed, or sent no HTTP
        }
    }

    /** The head with its request line's target percent-encoded where java.net.URI refuses a character. */
    private static byte[] escapeTarget(byte[] head) {
        String text = new String(head, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(' ') + 1;
        int end = text.indexOf(' ', start);
        if (start == 0 || end < 0 || end > text.indexOf('\r')) {
            return head;
        }
        StringBuilder target = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            boolean escaped = c == '%' && i + 2 < end && Character.digit(text.charAt(i + 1), 16) >= 0
                    && Character.digit(text.charAt(i + 2), 16) >= 0;
            if (c < 128 && (Character.isLetterOrDigit(c) || "-_.!~*'();/?:@&=+$,".indexOf(c) >= 0 || escaped)) {
                target.append(c);
            } else {
                target.append(String.format("%%%02X", (int) c));
            }
        }
        return (text.substring(0, start) + target + text.substring(end)).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** One line of a chunked body, copied on; returned without its CRLF. */
    private static String readLine(InputStream in, OutputStream out) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
            if (b == '\n') {
                break;
            }
            line.append((char) b);
        }
        if (b == -1) {
            throw new IOException("closed");
        }
        return line.toString().trim();
    }

    /** Copies exactly count bytes. */
    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buffer = new byte[8192];
        while (count > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (n == -1) {
                throw new IOException("closed");
            }
            out.write(buffer, 0, n);
            count -= n;
        }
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

    /** The host of "CONNECT host:port HTTP/1.1". */
    private static String connectHost(byte[] head) {
        String line = new String(head, StandardCharsets.ISO_8859_1).split("\r\n", 2)[0];
        String target = line.split(" ")[1];
        int colon = target.lastIndexOf(':');
        return colon < 0 ? target : target.substring(0, colon);
    }

    private static boolean startsWith(byte[] bytes, String prefix) {
        return new String(bytes, 0, Math.min(bytes.length, prefix.length()), StandardCharsets.ISO_8859_1).equalsIgnoreCase(prefix);
    }

    /**
     * A JKS trust store (password "changeit") holding the certificate of the authority that signs this run's host
     * keys: a client whose JVM trust store (javax.net.ssl.trustStore) is set to it accepts the https answers, as a
     * device set to trust a debugging proxy does. Made by the JDK's keytool at the first call.
     */
    public static synchronized String trustStore() throws IOException {
        authority();
        return new File(tlsDir, "trust.jks").getPath();
    }

    /**
     * The authority's key, made once per JVM into a key store of its own folder: the folder that the system property
     * "standin.apiserver.authority" names, where a test JVM's trust store (javax.net.ssl.trustStore) points before
     * its first https request, as a device is set to trust a debugging proxy before its apps run (the JVM reads its
     * trust store once; a folder left by an earlier JVM is made anew), or else a temporary folder.
     */
    private static synchronized void authority() throws IOException {
        if (tlsDir != null) {
            return;
        }
        String shared = System.getProperty(AUTHORITY_FOLDER);
        File dir;
        if (shared == null) {
            dir = Files.createTempDirectory("standin-tls").toFile();
            dir.deleteOnExit();
        } else {
            dir = new File(shared);
            File made = new File(dir, "pass");
            if (made.lastModified() >= java.lang.management.ManagementFactory.getRuntimeMXBean().getStartTime()) {
                tlsPass = new String(Files.readAllBytes(made.toPath()), StandardCharsets.UTF_8);
                tlsDir = dir;
                return;
            }
            for (String name : new String[] {"keys.p12", "ca.crt", "trust.jks", "pass"}) {
                new File(dir, name).delete();
            }
            dir.mkdirs();
        }
        String pass = Long.toHexString(new SecureRandom().nextLong() | 1L << 62);
        keytool(dir, "-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=standin.apiserver", "-ext", "bc:c", "-storetype", "PKCS12", "-keystore", "keys.p12",
                "-storepass", pass, "-keypass", pass);
        keytool(dir, "-exportcert", "-alias", "ca", "-keystore", "keys.p12", "-storepass", pass, "-file", "ca.crt");
        keytool(dir, "-importcert", "-noprompt", "-alias", "standin-ca", "-file", "ca.crt", "-storetype", "JKS",
                "-keystore", "trust.jks", "-storepass", "changeit");
        for (String name : new String[] {"keys.p12", "ca.crt", "trust.jks"}) {
            new File(dir, name).deleteOnExit();
        }
        if (shared != null) {
            Files.write(new File(dir, "pass").toPath(), pass.getBytes(StandardCharsets.UTF_8));
        }
        tlsPass = pass;
        tlsDir = dir;
    }

    /**
     * A TLS context for one host the client asked the proxy to connect to, its key signed by the run's authority.
     */
    private static synchronized SSLContext tls(String host) throws IOException {
        SSLContext context = tls.get(host);
        if (context != null) {
            return context;
        }
        authority();
        String alias = "host" + tls.size() + "-" + Long.toHexString(System.nanoTime());
        try {
            keytool(tlsDir, "-genkeypair", "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=" + host, "-storetype", "PKCS12", "-keystore", "keys.p12", "-storepass", tlsPass,
                    "-keypass", tlsPass);
            keytool(tlsDir, "-certreq", "-alias", alias, "-keystore", "keys.p12", "-storepass", tlsPass,
                    "-file", alias + ".csr");
            keytool(tlsDir, "-gencert", "-alias", "ca", "-infile", alias + ".csr", "-outfile", alias + ".crt",
                    "-ext", "SAN=dns:" + host, "-validity", "2", "-keystore", "keys.p12", "-storepass", tlsPass);
            keytool(tlsDir, "-importcert", "-noprompt", "-alias", alias, "-file", alias + ".crt",
                    "-keystore", "keys.p12", "-storepass", tlsPass);
            new File(tlsDir, alias + ".csr").delete();
            new File(tlsDir, alias + ".crt").delete();
            KeyStore all = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(tlsDir, "keys.p12"))) {
                all.load(in, tlsPass.toCharArray());
            }
            KeyStore one = KeyStore.getInstance("PKCS12");
            one.load(null, null);
            one.setEntry(alias, all.getEntry(alias, new KeyStore.PasswordProtection(tlsPass.toCharArray())),
                    new KeyStore.PasswordProtection(tlsPass.toCharArray()));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(one, tlsPass.toCharArray());
            context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, new SecureRandom());
            tls.put(host, context);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void keytool(File dir, String... args) throws IOException {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(process.getInputStream(), output);
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool " + args[0] + " failed: " + output);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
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
        /** A body that is no JSON, with its content type; null for JSON. */
        final Area.Raw raw;
        /** Headers of the reply besides its content type. */
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
            this.raw = null;
        }

        Reply(Area.Raw raw) {
            this.status = 200;
            this.body = null;
            this.raw = raw;
        }
    }

    private final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            ACTIVITY.addAndGet(STARTED);
            try {
                answer(exchange);
            } finally {
                ACTIVITY.addAndGet(ENDED);
            }
        }

        private void answer(HttpExchange exchange) throws IOException {
            Reply reply;
            Map<String, String> params = new HashMap<>();
            try {
                parseQuery(exchange.getRequestURI().getRawQuery(), params);
                byte[] body = readAll(exchange.getRequestBody());
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (body.length > 0 && contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    parseQuery(new String(body, StandardCharsets.UTF_8), params);
                }
                reply = route(exchange.getRequestURI().getPath(), params, body);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, error(ERR_BAD_PARAM, "服务器异常"));
            }
            if (reply.body instanceof JsonObject && ((JsonObject) reply.body).has("err_code")
                    && !exchange.getRequestURI().getPath().matches("(?i).*\\.(jpe?g|png|gif|webp)")) {
                synchronized (refused) {
                    refused.add(params.getOrDefault("method", exchange.getRequestURI().getPath()) + ": "
                            + ((JsonObject) reply.body).get("err_msg").getAsString());
                }
            }
            byte[] bytes = reply.raw != null ? reply.raw.bytes : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.raw != null ? reply.raw.type : "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            // a 304 (not modified) has no body
            exchange.sendResponseHeaders(reply.status, reply.status == 304 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (reply.status != 304) {
                    out.write(bytes);
                }
            }
        }
    }

    Reply route(String path, Map<String, String> params) {
        return route(path, params, new byte[0]);
    }

    Reply route(String path, Map<String, String> params, byte[] body) {
        if (path == null) {
            path = "/";
        }
        Call call = new Call(path, params, sessions);
        call.body = body;
        try {
            if (path.equals("/gateway/route") || path.equals("/gateway/route.html")) {
                String name = params.get("method");
                if (name == null || name.isEmpty()) {
                    return ok(error(ERR_BAD_PARAM, "缺少参数 method"));
                }
                Area.Method method = methods.get(name);
                if (method == null) {
                    note(name);
                    return ok(error(ERR_UNKNOWN_METHOD, "接口不存在: " + name));
                }
                Reply reply = new Reply(200, method.answer(call));
                if (call.replyStatus != 200) {
                    reply = new Reply(call.replyStatus, reply.body);
                }
                reply.headers.putAll(call.replyHeaders);
                return reply;
            }
            for (Map.Entry<String, List<Area.Content>> entry : contents.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    for (Area.Content handler : entry.getValue()) {
                        Area.Raw raw = handler.answer(path, call);
                        if (raw != null) {
                            return new Reply(raw);
                        }
                    }
                }
            }
            for (Map.Entry<String, List<Area.Path>> entry : paths.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    for (Area.Path handler : entry.getValue()) {
                        JsonElement reply = handler.answer(path, call);
                        if (reply != null) {
                            return new Reply(200, reply);
                        }
                    }
                }
            }
        } catch (Area.Refused refused) {
            return ok(error(refused.code, refused.getMessage()));
        }
        if (!path.matches("(?i).*\\.(jpe?g|png|gif|webp)")) {
            note(path);
        }
        return new Reply(404, error(ERR_UNKNOWN_METHOD, "接口不存在"));
    }

    private void note(String unknown) {
        synchronized (unanswered) {
            unanswered.add(unknown);
        }
    }

    /** The methods and paths asked for since the last call that no area answers (pictures aside). */
    public List<String> unanswered() {
        synchronized (unanswered) {
            List<String> taken = new java.util.ArrayList<>(unanswered);
            unanswered.clear();
            return taken;
        }
    }

    /** The error replies sent since the last call (pictures aside): the method or path and the message of each. */
    public List<String> refused() {
        synchronized (refused) {
            List<String> taken = new java.util.ArrayList<>(refused);
            refused.clear();
            return taken;
        }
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
