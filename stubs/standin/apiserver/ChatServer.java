/*
 * Stand-in for the app's chat (IM) server, run on this machine beside the stand-in API server, which starts it and
 * hands out its address and a sign-in token (minebex.im.token.get). It speaks the XMPP subset the app's IM client
 * (com.valsaro.im.xmppsdk.BXmppManager) uses over plain TCP on 127.0.0.1: the stream, SASL PLAIN with the uid and
 * the token handed out, resource binding and session, presence, and the app's messages with their <bm> extension
 * (msgtype, time, receipt). A message is stored, acknowledged to its sender with a receipt carrying the server's
 * time, and relayed to its recipient's connections (kept for the recipient's next sign-in when none is open); the
 * shop and service accounts of the data set answer a text message themselves. The recent-contacts query
 * ("recentContact": the conversation list roaming between devices) lists each user's conversations with their
 * newest message, and deleting one drops it from that list. The stored messages also answer the API's history call.
 */
package standin.apiserver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ChatServer {

    static final String EXT = "urn:valsaro:im";

    /** One stored chat message; time in milliseconds of the server clock. */
    static final class Stored {
        final String id;
        final int from;
        final int to;
        final int msgType;
        final String body;
        final long time;
        /** Written to one of the recipient's connections; until then it waits for the recipient's next sign-in. */
        volatile boolean delivered;

        Stored(String id, int from, int to, int msgType, String body, long time) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.msgType = msgType;
            this.body = body;
            this.time = time;
        }

        int peerOf(int uid) {
            return from == uid ? to : from;
        }

        /** The message as the client reads it (history, recent contacts and relay alike). */
        String xml(String domain) {
            return "<message id=\"" + esc(id) + "\" type=\"chat\" from=\"" + from + "@" + esc(domain) + "\" to=\"" + to
                    + "@" + esc(domain) + "\"><body>" + esc(body) + "</body><bm xmlns=\"" + EXT + "\"><msgtype>"
                    + msgType + "</msgtype><time>" + chatTime(time) + "</time></bm></message>";
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, String> tokens = new ConcurrentHashMap<>();
    private final List<Stored> messages = new CopyOnWriteArrayList<>();
    /** Conversations a user deleted from the recent list: uid -> peers (a new message brings one back). */
    private final Map<Integer, Set<Integer>> hidden = new ConcurrentHashMap<>();
    private final Map<Integer, CopyOnWriteArrayList<Connection>> online = new ConcurrentHashMap<>();
    private final Set<Socket> sockets = Collections.synchronizedSet(new HashSet<Socket>());
    private ServerSocket listening;
    private long lastTime;

    synchronized void start() throws IOException {
        final ServerSocket server = new ServerSocket();
        listening = server;
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        // the loop keeps its own socket: stop() clears the field while this thread may still be between two accepts
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    sockets.add(socket);
                    Thread t = new Thread(() -> new Connection(socket).run(), "standin-chat");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "standin-chat-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    synchronized void stop() {
        if (listening == null) {
            return;
        }
        close(listening);
        synchronized (sockets) {
            for (Socket socket : sockets) {
                close(socket);
            }
            sockets.clear();
        }
        listening = null;
    }

    int port() {
        return listening == null ? -1 : listening.getLocalPort();
    }

    /** A new sign-in token for the user; the earlier one stops working. */
    String token(int uid) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(uid, token);
        return token;
    }

    /** Messages between the two users, newest first, sent before the time (ms; 0 = now). */
    List<Stored> history(int uid, int peer, long before) {
        List<Stored> list = new ArrayList<>();
        for (Stored m : messages) {
            if ((m.from == uid && m.to == peer || m.from == peer && m.to == uid) && (before <= 0 || m.time < before)) {
                list.add(0, m);
            }
        }
        return list;
    }

    /** Messages sent to the user since the time (ms): the unread count of the message badge. */
    int receivedSince(int uid, long since) {
        int count = 0;
        for (Stored m : messages) {
            if (m.to == uid && m.time > since) {
                count++;
            }
        }
        return count;
    }

    /** The user's conversations, the newest message of each, newest conversation first. */
    List<Stored> recent(int uid) {
        Map<Integer, Stored> newest = new LinkedHashMap<>();
        Set<Integer> deleted = hidden.getOrDefault(uid, Collections.emptySet());
        for (Stored m : messages) {
            if ((m.from == uid || m.to == uid) && !deleted.contains(m.peerOf(uid))) {
                newest.remove(m.peerOf(uid));
                newest.put(m.peerOf(uid), m);
            }
        }
        List<Stored> list = new ArrayList<>(newest.values());
        Collections.reverse(list);
        return list;
    }

    /** Stores a message; a conversation deleted by either side comes back with it. */
    private synchronized Stored store(String id, int from, int to, int msgType, String body) {
        long now = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = now;
        Stored m = new Stored(id, from, to, msgType, body, now);
        messages.add(m);
        hidden.getOrDefault(from, new HashSet<>()).remove(to);
        hidden.getOrDefault(to, new HashSet<>()).remove(from);
        return m;
    }

    private void deliver(Stored m) {
        for (Connection c : online.getOrDefault(m.to, new CopyOnWriteArrayList<>())) {
            m.delivered |= c.send(m.xml(c.domain));
        }
    }

    /** A shop or service account's answer to a text message: what it got, and when it will answer. */
    private void answer(Stored question) {
        DataSet.User account = DataSet.chatAccount(question.to);
        String text = textOf(question.body);
        if (account == null || text == null || online.containsKey(question.to)) {
            return;
        }
        String reply = "您好，这里是" + account.nick + "。您说的「" + text + "」已收到，我们会尽快为您处理。";
        String body = "[{\"type\":\"txt\",\"attrs\":{\"text\":\"" + jsonEsc(reply) + "\",\"style\":\"1\"}}]";
        deliver(store(UUID.randomUUID().toString(), question.to, question.from, 0, body));
    }

    /** The text of a one-part text body ([{"type":"txt","attrs":{"text":...}}]); null for anything else. */
    static String textOf(String body) {
        try {
            com.google.gson.JsonArray parts = new com.google.gson.JsonParser().parse(body).getAsJsonArray();
            StringBuilder text = new StringBuilder();
            for (com.google.gson.JsonElement part : parts) {
                com.google.gson.JsonObject o = part.getAsJsonObject();
                if (!"txt".equals(o.get("type").getAsString())) {
                    return null;
                }
                text.append(o.getAsJsonObject("attrs").get("text").getAsString());
            }
            return text.length() == 0 ? null : text.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** One client connection: the stream, sign-in, then stanzas until the stream or socket ends. */
    private final class Connection {
        final Socket socket;
        Writer out;
        int uid = -1;
        String resource = "";
        String domain = "127.0.0.1";

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                Tokens in = new Tokens(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                if (!openStream(in, "<stream:features><mechanisms xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\">"
                        + "<mechanism>PLAIN</mechanism></mechanisms></stream:features>")) {
                    return;
                }
                Node auth = in.stanza();
                if (auth == null || !"auth".equals(auth.name) || !signIn(auth.text)) {
                    write("<failure xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\"><not-authorized/></failure></stream:stream>");
                    return;
                }
                write("<success xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\"/>");
                if (!openStream(in, "<stream:features><bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"/>"
                        + "<session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/></stream:features>")) {
                    return;
                }
                for (Node stanza; (stanza = in.stanza()) != null; ) {
                    handle(stanza);
                }
            } catch (IOException | RuntimeException e) {
                // the client went away or sent what is not XML: the connection ends
            } finally {
                if (uid >= 0) {
                    List<Connection> list = online.get(uid);
                    if (list != null) {
                        list.remove(this);
                        if (list.isEmpty()) {
                            online.remove(uid);
                        }
                    }
                }
                sockets.remove(socket);
                close(socket);
            }
        }

        boolean openStream(Tokens in, String features) throws IOException {
            Node open = in.streamOpen();
            if (open == null) {
                return false;
            }
            if (open.attr("to") != null) {
                domain = open.attr("to");
            }
            write("<?xml version='1.0'?><stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\""
                    + " from=\"" + esc(domain) + "\" id=\"" + UUID.randomUUID() + "\" version=\"1.0\">" + features);
            return true;
        }

        /** SASL PLAIN: "\0uid\0token", the token the API server handed out to that uid. */
        boolean signIn(String base64) {
            try {
                String[] parts = new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8).split("\0", -1);
                int id = Integer.parseInt(parts[1]);
                String token = tokens.get(id);
                if (parts.length == 3 && token != null && token.equals(parts[2])) {
                    uid = id;
                    return true;
                }
            } catch (RuntimeException ignored) {
                // not PLAIN as the client sends it
            }
            return false;
        }

        void handle(Node stanza) {
            if ("iq".equals(stanza.name)) {
                iq(stanza);
            } else if ("presence".equals(stanza.name)) {
                if (!"unavailable".equals(stanza.attr("type"))) {
                    online.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).addIfAbsent(this);
                    for (Stored m : messages) {
                        if (m.to == uid && !m.delivered) {
                            deliver(m);
                        }
                    }
                }
            } else if ("message".equals(stanza.name)) {
                message(stanza);
            }
        }

        void iq(Node iq) {
            String id = esc(iq.attr("id") == null ? "" : iq.attr("id"));
            Node child = iq.children.isEmpty() ? null : iq.children.get(0);
            String head = "<iq type=\"result\" id=\"" + id + "\" to=\"" + uid + "@" + esc(domain) + "/" + esc(resource) + "\">";
            if (child != null && "bind".equals(child.name)) {
                Node res = child.child("resource");
                resource = res == null || res.text.isEmpty() ? "standin" : res.text;
                write("<iq type=\"result\" id=\"" + id + "\"><bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"><jid>"
                        + uid + "@" + esc(domain) + "/" + esc(resource) + "</jid></bind></iq>");
            } else if (child != null && "query".equals(child.name) && "recentContact".equals(child.attr("xmlns"))) {
                Node operate = child.child("operate");
                if ("set".equals(iq.attr("type")) && operate != null) {
                    Set<Integer> deleted = hidden.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
                    for (String peer : operate.text.split(",")) {
                        try {
                            deleted.add(Integer.parseInt(peer.trim()));
                        } catch (NumberFormatException ignored) {
                            // not a uid: nothing to drop
                        }
                    }
                    write(head + "<query xmlns=\"recentContact\"><operate>" + esc(operate.text) + "</operate></query></iq>");
                } else {
                    StringBuilder items = new StringBuilder();
                    for (Stored m : recent(uid)) {
                        DataSet.User peer = DataSet.anyUser(m.peerOf(uid));
                        items.append("<item uid=\"").append(m.peerOf(uid)).append("\" nick=\"")
                                .append(esc(peer == null ? "" : peer.nick)).append("\" img=\"")
                                .append(esc(peer == null ? "" : peer.avatar())).append("\">").append(m.xml(domain)).append("</item>");
                    }
                    write(head + "<query xmlns=\"recentContact\">" + items + "</query></iq>");
                }
            } else if ("get".equals(iq.attr("type")) || "set".equals(iq.attr("type"))) {
                // session and what else the client asks: an empty result
                write(head + "</iq>");
            }
        }

        void message(Node message) {
            String to = message.attr("to");
            Node body = message.child("body");
            Node ext = message.child("bm");
            int peer;
            try {
                peer = Integer.parseInt(to.substring(0, to.contains("@") ? to.indexOf('@') : to.length()));
            } catch (RuntimeException e) {
                return;
            }
            if (body == null || body.text.isEmpty() || peer == uid) {
                return;
            }
            String id = message.attr("id") == null || message.attr("id").isEmpty() ? UUID.randomUUID().toString() : message.attr("id");
            int msgType = 0;
            Node type = ext == null ? null : ext.child("msgtype");
            try {
                msgType = type == null ? 0 : Integer.parseInt(type.text.trim());
            } catch (NumberFormatException ignored) {
                // a type the server does not know is kept as text
            }
            Stored m = store(id, uid, peer, msgType, body.text);
            write("<message id=\"" + UUID.randomUUID() + "\" from=\"" + esc(domain) + "\" to=\"" + uid + "@" + esc(domain) + "/" + esc(resource)
                    + "\" type=\"chat\"><bm xmlns=\"" + EXT + "\"><receipt>" + esc(id) + "</receipt><time>"
                    + chatTime(m.time) + "</time></bm></message>");
            deliver(m);
            answer(m);
        }

        synchronized boolean send(String xml) {
            return write(xml);
        }

        synchronized boolean write(String xml) {
            try {
                out.write(xml);
                out.flush();
                return true;
            } catch (IOException e) {
                close(socket);
                return false;
            }
        }
    }

    /** A parsed element: name (as written, prefix included), attributes, text and child elements. */
    static final class Node {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Node> children = new ArrayList<>();
        String text = "";

        Node(String name) {
            this.name = name;
        }

        String attr(String key) {
            return attrs.get(key);
        }

        Node child(String childName) {
            for (Node c : children) {
                if (c.name.equals(childName)) {
                    return c;
                }
            }
            return null;
        }
    }

    /** Reads the stream: its opening tag, then one top-level element (stanza) at a time. */
    static final class Tokens {
        private final Reader in;
        private int pushed = -2;

        Tokens(Reader in) {
            this.in = in;
        }

        private int read() throws IOException {
            if (pushed != -2) {
                int c = pushed;
                pushed = -2;
                return c;
            }
            return in.read();
        }

        /** The next <stream:stream ...> tag (declarations skipped); null at the end. */
        Node streamOpen() throws IOException {
            while (true) {
                String tag = nextTag();
                if (tag == null) {
                    return null;
                }
                if (tag.startsWith("?")) {
                    continue;
                }
                Node node = parseTag(tag);
                if ("stream:stream".equals(node.name)) {
                    return node;
                }
                throw new IOException("expected stream, got " + node.name);
            }
        }

        /** The next complete stanza; null when the stream closes. */
        Node stanza() throws IOException {
            List<Node> open = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            while (true) {
                int c = read();
                if (c == -1) {
                    return null;
                }
                if (c != '<') {
                    text.append((char) c);
                    continue;
                }
                if (!open.isEmpty()) {
                    open.get(open.size() - 1).text += unescape(text.toString());
                }
                text.setLength(0);
                pushed = '<';
                String tag = nextTag();
                if (tag == null) {
                    return null;
                }
                if (tag.startsWith("?") || tag.startsWith("!")) {
                    continue;
                }
                if (tag.startsWith("/")) {
                    if (open.isEmpty()) {
                        return null; // </stream:stream>
                    }
                    Node done = open.remove(open.size() - 1);
                    if (open.isEmpty()) {
                        return done;
                    }
                    continue;
                }
                boolean empty = tag.endsWith("/");
                Node node = parseTag(empty ? tag.substring(0, tag.length() - 1) : tag);
                if (!open.isEmpty()) {
                    open.get(open.size() - 1).children.add(node);
                }
                if (!empty) {
                    open.add(node);
                } else if (open.isEmpty()) {
                    return node;
                }
            }
        }

        /** The inside of the next <...>, or null at the end. */
        private String nextTag() throws IOException {
            int c;
            do {
                c = read();
                if (c == -1) {
                    return null;
                }
            } while (c != '<');
            StringBuilder tag = new StringBuilder();
            char quote = 0;
            while ((c = read()) != -1) {
                if (quote != 0) {
                    if (c == quote) {
                        quote = 0;
                    }
                } else if (c == '"' || c == '\'') {
                    quote = (char) c;
                } else if (c == '>') {
                    return tag.toString().trim();
                }
                tag.append((char) c);
            }
            return null;
        }

        private static Node parseTag(String tag) {
            int i = 0;
            while (i < tag.length() && !Character.isWhitespace(tag.charAt(i))) {
                i++;
            }
            Node node = new Node(tag.substring(0, i));
            while (i < tag.length()) {
                while (i < tag.length() && Character.isWhitespace(tag.charAt(i))) {
                    i++;
                }
                int eq = tag.indexOf('=', i);
                if (eq < 0) {
                    break;
                }
                String key = tag.substring(i, eq).trim();
                char quote = tag.charAt(eq + 1);
                int end = tag.indexOf(quote, eq + 2);
                node.attrs.put(key, unescape(tag.substring(eq + 2, end)));
                i = end + 1;
            }
            return node;
        }
    }

    static String chatTime(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date(millis));
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String jsonEsc(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
