/*
 * Keeps one XMPP client connection per process. Login, disconnect and every outgoing stanza run as
 * tasks on a single-thread executor, so they execute in submission order and never overlap. A
 * login opens a TCP socket, sends the stream header, authenticates with SASL PLAIN, reopens the
 * stream, binds the resource and starts a session; a daemon reader thread then turns each
 * top-level element into a DOM Element and routes messages to the listener and EventBus and IQs to
 * IQReceiverManagner. Socket, writer, authenticated flag and track listener are volatile fields
 * shared by the executor, the reader and callers, and every failure ends in onConnectionError.
 */
package com.valsaro.im.xmppsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsaro.im.xmppsdk.IQ.IQReceiverManagner;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.broadcast.IMEventReceiver;
import com.valsaro.im.xmppsdk.statistics.TrackEventListener;
import com.valsaro.im.xmppsdk.util.IMSessionHelper;
import com.valsaro.im.xmppsdk.util.IMUtils;
import com.valsaro.im.xmppsdk.util.IOUtils;
import com.valsaro.im.xmppsdk.util.MessageReceiver;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import de.greenrobot.event.EventBus;

/**
 * IM 的 XMPP 连接：连接应用设置里给出的服务器（serverName:port），用 SASL PLAIN（uid + token）登录并绑定资源，
 * 之后在读取线程上把收到的消息交给 MessageReceiver、IQ 交给 IQReceiverManagner。
 * 连接状态以本地广播（见 {@link IMEventReceiver}）通知；连不上或连接出错时发出 "IM_disconnect_error"，
 * 登录被拒绝时发出 "IM_badToken"。
 */
public class BXmppManager {

    private static final String TAG = "BXmppManager";
    private static final int DEFAULT_PORT = 5222;
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static BXmppManager instance;

    private final Context context;
    /**
     * One worker thread: a stanza queued right after login waits until the whole login task has
     * finished, and a disConnect cannot run in the middle of a login.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private volatile String serverName;
    private volatile int port = DEFAULT_PORT;
    private volatile String resource;
    private volatile MessageReceiver messageListener;
    private volatile TrackEventListener.Factory trackFactory;
    /**
     * 当前连接的跟踪监听，每次登录由 trackFactory 新建；没有设置 trackFactory 时为 null
     */
    private volatile TrackEventListener track;

    /**
     * Written by the executor and read by the reader thread and callers, hence volatile;
     * closeSocket sets it to null.
     */
    private volatile Socket socket;
    private volatile Writer writer;
    private volatile boolean authenticated;

    /**
     * Keeps only the application context, so the singleton does not hold on to the Activity that
     * first asked for it.
     */
    public static synchronized BXmppManager getInstance(Context context) {
        if (instance == null) {
            instance = new BXmppManager(context.getApplicationContext());
        }
        return instance;
    }

    private BXmppManager(Context context) {
        this.context = context;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 不大于 0 时用默认端口 5222
     */
    public void setPort(int port) {
        // For example setPort(0) or setPort(-1) both store 5222.
        this.port = port > 0 ? port : DEFAULT_PORT;
    }

    public void setResorce(String resource) {
        this.resource = resource;
    }

    public void setMessageListener(MessageReceiver listener) {
        this.messageListener = listener;
    }

    public void setTrackEventListenerFactory(TrackEventListener.Factory factory) {
        this.trackFactory = factory;
    }

    /**
     * 开发设置里保存的测试服务器地址，没有设置时为 null
     */
    public String getTestServer() {
        return PreferenceUtils.getSecureString(context, "IM_test_server_path");
    }

    public boolean isAuthenticated() {
        // The flag alone is not enough: a socket closed by the peer or by closeSocket also makes
        // this false.
        return authenticated && socket != null && !socket.isClosed();
    }

    /**
     * 在后台断开旧连接后重新连接并登录。guid 和 udid 标识设备（交给跟踪监听），资源名由 setResorce 设置。
     *
     * @param serverOffset 服务器与设备的时间差（秒），用于生成消息时间
     */
    public void login(final String uid, final String token, final String guid, final String udid, long serverOffset) {
        // Time offset, uid and the LOGINING broadcast happen on the caller's thread before the
        // connection work is queued.
        IMUtils.setTimeOff(serverOffset);
        IMSessionHelper.setIMUid(context, uid);
        broadcast(IMEventReceiver.ACTION_LOGINING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Drops the previous connection first; its reader thread then sees socket no
                // longer equal to its own and exits without reporting an error.
                closeSocket();
                TrackEventListener.Factory factory = trackFactory;
                // A fresh listener per login, so events of one connection are not mixed with the
                // next; without a factory, track stays null and all tracking is skipped.
                track = factory == null ? null : factory.create();
                if (track != null) {
                    track.connectStart(uid, token, guid, udid);
                }
                connectAndLogin(uid, token);
            }
        });
    }

    public void logout() {
        disConnect();
    }

    public void disConnect() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With no socket nothing is written and no DISCONNECT broadcast is sent.
                if (socket != null) {
                    try {
                        // Sends unavailable presence and closes the stream before dropping the
                        // socket; a write failure is ignored because the socket is closed right
                        // after anyway.
                        write("<presence type='unavailable'/></stream:stream>");
                    } catch (IOException ignored) {
                    }
                    closeSocket();
                    if (track != null) {
                        track.connectionClosed();
                    }
                    broadcast(IMEventReceiver.ACTION_DISCONNECT);
                }
            }
        });
    }

    /**
     * 未连接时不发送；发送失败由调用方的重发机制处理
     */
    public void sendMessage(ChatMessage chatMessage) {
        Message message = IMXmlParseHelper.IMMsgToXmppMessage(chatMessage);
        // A bare uid gets the server domain appended: 42 becomes 42@ followed by serverName; a
        // value already containing @ or an empty one is left as it is.
        message.setTo(toJid(message.getTo()));
        if (track != null) {
            track.sendMsgStart(chatMessage);
        }
        // The XML is built on the caller's thread, but the write happens later on the executor.
        sendStanza(message.toXML().toString());
    }

    public void sendIQ(IQ iq) {
        if (iq != null) {
            if (track != null) {
                track.sendIQStart(iq);
            }
            sendStanza(iq.toXML().toString());
        }
    }

    private void sendStanza(final String xml) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is queued, so a stanza queued during
                // login still goes out once the login task has authenticated; before any login it
                // is only logged and discarded.
                if (!isAuthenticated()) {
                    Log.d(TAG, "not authenticated, stanza dropped");
                    return;
                }
                try {
                    write(xml);
                } catch (IOException e) {
                    // A write failure tears the whole connection down and broadcasts the
                    // disconnect error.
                    onConnectionError(e);
                }
            }
        });
    }

    private void connectAndLogin(String uid, String token) {
        String host = serverName;
        // No server name or uid means no socket is opened; only the error broadcast is sent,
        // without any track callback.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(uid)) {
            broadcast(IMEventReceiver.ACTION_DISCONNECT_ERROR);
            return;
        }
        try {
            Socket s = new Socket();
            // Only the connect has a 10-second limit; later reads on the socket block until data
            // or close.
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            // Assigned only after connect succeeds; closeSocket already cleared the fields, so a
            // failed connect leaves them null.
            socket = s;
            writer = new OutputStreamWriter(s.getOutputStream(), UTF8);
            InputStream in = s.getInputStream();
            if (track != null) {
                track.connected(null);
            }
            broadcast(IMEventReceiver.ACTION_CONNECT);

            XmlPullParser parser = openStream(in, host);
            // The server must offer PLAIN, otherwise the IOException sends the login to
            // onConnectionError.
            if (!readFeatures(parser).contains("PLAIN")) {
                throw new IOException("no PLAIN mechanism");
            }
            // SASL PLAIN message: empty authorization id, NUL, uid, NUL, token, with a null token
            // sent as empty. For uid 42 and token t the bytes 00 34 32 00 74 encode as ADQyAHQ=.
            byte[] plain = ("\0" + uid + "\0" + (token == null ? "" : token)).getBytes(UTF8);
            write("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
                    + Base64.encodeToString(plain, Base64.NO_WRAP) + "</auth>");
            // Any answer other than success, including the stream ending, counts as a rejected
            // token: the socket is closed and BAD_TOKEN is broadcast, with no error broadcast and
            // no track failure callback.
            if (!"success".equals(nextElementName(parser))) {
                closeSocket();
                broadcast(IMEventReceiver.ACTION_BAD_TOKEN);
                return;
            }
            // After SASL success the client opens a new stream with a fresh parser on the same
            // input, and reads the new features, which are not used further.
            parser = openStream(in, host);
            readFeatures(parser);
            write("<iq type='set' id='bind_1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>"
                    + escape(resource == null ? "" : resource) + "</resource></bind></iq>");
            Element bindResult = readStanza(parser);
            // Only a reply of type result continues; an error reply or stream end throws and lands
            // in onConnectionError.
            if (bindResult == null || !"result".equals(bindResult.getAttribute("type"))) {
                throw new IOException("resource bind failed");
            }
            if (track != null) {
                NodeList jids = bindResult.getElementsByTagName("jid");
                // Hands the tracker the bound jid text, or null when the reply has no jid element.
                track.receiveBindMsg(Bind.newResult(jids.getLength() > 0 ? jids.item(0).getTextContent() : null));
            }
            // Session request and initial presence are written without waiting for replies; any
            // answers arrive later on the reader thread.
            write("<iq type='set' id='sess_1'><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></iq><presence/>");
            authenticated = true;
            if (track != null) {
                track.authenticated(null, false);
            }
            broadcast(IMEventReceiver.ACTION_AUTHENTICATED);
            // The reader starts last; from here on only the reader thread reads this parser.
            startReader(parser);
        } catch (Exception e) {
            // Catches every exception, parser and DOM errors included, so each failed login ends
            // in a disconnect error broadcast.
            onConnectionError(e);
        }
    }

    private XmlPullParser openStream(InputStream in, String host) throws Exception {
        write("<?xml version='1.0'?><stream:stream to='" + escape(host)
                + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
        XmlPullParser parser = Xml.newPullParser();
        // Xml.newPullParser 默认处理命名空间；这里按原样读取带前缀的名字（stream:stream）和 xmlns 属性
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, "UTF-8");
        int event = parser.getEventType();
        // Skips the prolog and anything else until the server's stream:stream start tag; reaching
        // the end of the document means the server closed the connection first.
        while (!(event == XmlPullParser.START_TAG && "stream:stream".equals(parser.getName()))) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new IOException("stream closed");
            }
            event = parser.next();
        }
        return parser;
    }

    /**
     * 读到 &lt;stream:features&gt; 结束，返回其中的 SASL 机制
     */
    private List<String> readFeatures(XmlPullParser parser) throws Exception {
        // A missing features element, for example at stream end, yields an empty list, which fails
        // the PLAIN check in connectAndLogin.
        Element features = readStanza(parser);
        List<String> mechanisms = new ArrayList<String>();
        if (features != null) {
            NodeList list = features.getElementsByTagName("mechanism");
            for (int i = 0; i < list.getLength(); i++) {
                mechanisms.add(list.item(i).getTextContent().trim());
            }
        }
        return mechanisms;
    }

    private String nextElementName(XmlPullParser parser) throws Exception {
        Element element = readStanza(parser);
        return element == null ? null : element.getNodeName();
    }

    /**
     * 读取线程只管自己的连接：连接已被关闭或换成新的（disConnect、重新 login）时，它结束而不报错，
     * 以免关掉新的连接
     */
    private void startReader(final XmlPullParser parser) {
        // Captures the connection this reader belongs to, so errors are reported only while it is
        // still the current one.
        final Socket own = socket;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Element stanza;
                    // Loops until readStanza returns null at the server's closing stream tag or
                    // the end of input; each pass handles exactly one stanza.
                    while ((stanza = readStanza(parser)) != null) {
                        handleStanza(stanza);
                    }
                    // A normal end of stream is reported as an error only when no newer connection
                    // has replaced this one.
                    if (socket == own) {
                        onConnectionError(new IOException("stream closed by server"));
                    }
                } catch (Exception e) {
                    if (socket == own) {
                        onConnectionError(e);
                    }
                }
            }
        }, "im-reader");
        // Daemon, so this thread alone does not keep the runtime alive.
        reader.setDaemon(true);
        reader.start();
    }

    private void handleStanza(Element stanza) {
        String name = stanza.getNodeName();
        if ("message".equals(name)) {
            Message message = toMessage(stanza);
            if (track != null) {
                track.receiveStanzaEnd(message);
            }
            // A headline is posted to EventBus as IMEvent code 2 and is still handed to the
            // message listener below.
            if (message.getType() == Message.Type.headline) {
                Headline headline = IMXmlParseHelper.parseHeadline(message);
                EventBus.getDefault().post(new IMEvent(2, headline));
            }
            MessageReceiver listener = messageListener;
            if (listener != null) {
                listener.messageArrive(message);
            }
        } else if ("iq".equals(name)) {
            // An IQ without a child element is dropped: nothing is tracked or dispatched.
            Element child = firstElement(stanza);
            if (child != null) {
                ReceivedIQ iq = new ReceivedIQ(child.getNodeName(), child.getAttribute("xmlns"));
                iq.setStanzaId(stanza.getAttribute("id"));
                iq.setFrom(stanza.getAttribute("from"));
                iq.setTo(stanza.getAttribute("to"));
                // A missing type attribute is treated as get.
                iq.setType(IQ.Type.fromString(TextUtils.isEmpty(stanza.getAttribute("type")) ? "get" : stanza.getAttribute("type")));
                if (track != null) {
                    track.receiveStanzaEnd(iq);
                }
                // The dispatcher gets the IQ header, the child's name and namespace, and the child
                // re-serialized as XML text.
                IQReceiverManagner.dispatch(iq, child.getNodeName(), child.getAttribute("xmlns"), toXml(child));
            }
        }
    }

    private static Message toMessage(Element stanza) {
        Message message = new Message();
        message.setStanzaId(stanza.getAttribute("id"));
        message.setFrom(stanza.getAttribute("from"));
        message.setTo(stanza.getAttribute("to"));
        String type = stanza.getAttribute("type");
        // A missing type becomes normal; other values go through the library's fromString.
        message.setType(TextUtils.isEmpty(type) ? Message.Type.normal : Message.Type.fromString(type));
        NodeList children = stanza.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (!(child instanceof Element)) {
                continue;
            }
            Element element = (Element) child;
            // Only body and the extension element with the expected namespace are read; xmlns is
            // an ordinary attribute here because parsing is not namespace aware.
            if ("body".equals(element.getNodeName())) {
                message.setBody(element.getTextContent());
            } else if (IMXmlParseHelper.EXT_ELEMENT.equals(element.getNodeName())
                    && IMXmlParseHelper.EXT_NAMESPACE.equals(element.getAttribute("xmlns"))) {
                DefaultExtensionElement ext = new DefaultExtensionElement(IMXmlParseHelper.EXT_ELEMENT,
                        IMXmlParseHelper.EXT_NAMESPACE);
                NodeList values = element.getChildNodes();
                for (int j = 0; j < values.getLength(); j++) {
                    if (values.item(j) instanceof Element) {
                        // Each child element of the extension becomes a name to text pair: a child
                        // a containing 1 sets value a to 1.
                        ext.setValue(values.item(j).getNodeName(), values.item(j).getTextContent());
                    }
                }
                message.addExtension(ext);
            }
        }
        return message;
    }

    /**
     * 读下一个顶层元素（stream 的直接子元素）并转成 DOM；stream 结束时返回 null
     */
    private Element readStanza(XmlPullParser parser) throws Exception {
        // Rebuilds the stanza as text, then parses it with DOM. With namespace processing off,
        // names keep their prefixes and xmlns declarations come through as plain attributes,
        // copied as they are. Text and attribute values come unescaped from the parser, so they
        // are escaped again: a body of a&amp;b from the server is rebuilt as a&amp;b, not a&b.
        StringBuilder xml = new StringBuilder();
        int depth = 0;
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                depth++;
                xml.append('<').append(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    xml.append(' ').append(parser.getAttributeName(i)).append("=\"")
                            .append(escape(parser.getAttributeValue(i))).append('"');
                }
                xml.append('>');
            } else if (event == XmlPullParser.TEXT && depth > 0) {
                xml.append(escape(parser.getText()));
            } else if (event == XmlPullParser.END_TAG) {
                // An end tag at depth 0 is the server's closing stream:stream tag.
                if (depth == 0) {
                    return null;
                }
                xml.append("</").append(parser.getName()).append('>');
                depth--;
                // Returns as soon as depth falls back to 0, so one call consumes exactly one
                // stanza and leaves the parser just after it.
                if (depth == 0) {
                    return parseElement(xml.toString());
                }
            }
            event = parser.next();
        }
        return null;
    }

    private static Element parseElement(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace-unaware, so prefixed names like stream:features parse even though the prefix
        // is not declared inside the rebuilt text.
        factory.setNamespaceAware(false);
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        return document.getDocumentElement();
    }

    /**
     * Skips whitespace and other non-element nodes and returns the first child element, or null.
     */
    private static Element firstElement(Element parent) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
                return (Element) children.item(i);
            }
        }
        return null;
    }

    private static String toXml(Element element) {
        StringBuilder xml = new StringBuilder();
        appendXml(element, xml);
        return xml.toString();
    }

    /**
     * Writes elements and plain text nodes only; every other node type is left out of the output.
     */
    private static void appendXml(Node node, StringBuilder xml) {
        if (node instanceof Element) {
            Element element = (Element) node;
            xml.append('<').append(element.getNodeName());
            for (int i = 0; i < element.getAttributes().getLength(); i++) {
                Node attr = element.getAttributes().item(i);
                xml.append(' ').append(attr.getNodeName()).append("=\"").append(escape(attr.getNodeValue())).append('"');
            }
            xml.append('>');
            NodeList children = element.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                appendXml(children.item(i), xml);
            }
            xml.append("</").append(element.getNodeName()).append('>');
        } else if (node.getNodeType() == Node.TEXT_NODE) {
            xml.append(escape(node.getNodeValue()));
        }
    }

    private String toJid(String uid) {
        if (TextUtils.isEmpty(uid) || uid.indexOf('@') >= 0) {
            return uid;
        }
        return uid + "@" + serverName;
    }

    /**
     * Null becomes an empty string; & is replaced first so the entities added afterwards are not
     * escaped again, and a<b becomes a&lt;b.
     */
    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Synchronized, so each stanza is written and flushed whole before another starts; reading the
     * writer once into a local means a concurrent closeSocket cannot null it between the check and
     * the write.
     */
    private synchronized void write(String xml) throws IOException {
        Writer w = writer;
        if (w == null) {
            throw new IOException("not connected");
        }
        w.write(xml);
        w.flush();
    }

    private void onConnectionError(Exception e) {
        Log.w(TAG, "connection error: " + e);
        // The callback is chosen by the authenticated flag, which has to be read before
        // closeSocket clears it.
        TrackEventListener t = track;
        if (t != null) {
            if (authenticated) {
                t.connectionClosedOnError(e);
            } else {
                t.connectFailure(e);
            }
        }
        closeSocket();
        broadcast(IMEventReceiver.ACTION_DISCONNECT_ERROR);
    }

    private void closeSocket() {
        // Clearing the flag first makes isAuthenticated false before the streams close; nulling
        // writer makes later writes throw not connected.
        authenticated = false;
        IOUtils.closeSilently(writer);
        writer = null;
        IOUtils.closeSilently(socket);
        socket = null;
    }

    private void broadcast(String action) {
        // Local broadcasts stay inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    /**
     * 收到的 IQ；子元素的内容另外以 XML 文本交给接收者
     */
    private static final class ReceivedIQ extends IQ {

        ReceivedIQ(String element, String namespace) {
            super(element, namespace);
        }

        /**
         * Marks the child element as empty, so serializing this IQ yields only the child's name
         * and namespace; the child's content goes to receivers separately as XML text.
         */
        @Override
        protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
            xml.setEmptyElement();
            return xml;
        }
    }
}
