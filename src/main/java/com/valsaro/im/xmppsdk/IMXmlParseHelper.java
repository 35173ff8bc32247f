/*
 * Converts chat messages between the app's ChatMessage model and Smack XMPP stanzas, and also
 * parses stored history messages that arrive as raw XML. Outgoing messages carry getMsgBody() as
 * the stanza body, with the message type and optional time in a custom extension. Three inputs are
 * read back using the same element and key names: live stanzas, history XML elements and
 * headlines. JIDs are cut down to their local part, and body JSON becomes an UnparseChildBody list
 * through one shared Gson type. That list is what getMessageStr summarises for display. All
 * methods are static and keep no state beyond constants.
 */
package com.valsaro.im.xmppsdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.bean.childbody.ChildBody;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * ChatMessage 与 XMPP 消息之间的转换。
 * <p>
 * 消息的 body 是消息体列表（UnparseChildBody）的 JSON；其余信息放在扩展元素
 * &lt;bm xmlns="urn:valsaro:im"&gt; 里：msgtype（消息类型）、time（聊天时间）、receipt（回执所对应的消息 id）、
 * business（headline 的业务类型）。对方 id 取 JID 的 local 部分。
 * </p>
 */
public class IMXmlParseHelper {

    /**
     * The name and namespace pair is how both the writer and the readers find the extension, so
     * changing either value stops messages sent with the old pair from being read.
     */
    public static final String EXT_ELEMENT = "bm";
    public static final String EXT_NAMESPACE = "urn:valsaro:im";

    /**
     * These keys are child names inside the extension. History parsing matches them as raw XML
     * element names, so they must match the stored message format.
     */
    private static final String KEY_MSG_TYPE = "msgtype";
    private static final String KEY_TIME = "time";
    private static final String KEY_RECEIPT = "receipt";
    private static final String KEY_BUSINESS = "business";

    /**
     * The type token lets Gson build a typed List of UnparseChildBody instead of generic maps. It
     * is built once and reused by every parseBodyList call.
     */
    private static final Type BODY_LIST_TYPE = new TypeToken<List<UnparseChildBody>>() {
    }.getType();

    /**
     * 要发送的消息转成 XMPP 消息；participant 为对方 id（群聊时为群 id）
     */
    public static Message IMMsgToXmppMessage(ChatMessage chatMessage) {
        // The stanza id is the local unique id, so the id the peer sees is the local one. On the
        // receiving side, parseReceiveMessageToMsg uses a receipt's id as the message id.
        Message message = new Message();
        message.setStanzaId(chatMessage.getmUniqueId());
        message.setType(chatMessage.isGroup() ? Message.Type.groupchat : Message.Type.chat);
        // Group chats address the group id and others address the participant. An empty target
        // leaves 'to' unset rather than setting an empty JID.
        String to = chatMessage.isGroup() ? chatMessage.getGroupId() : chatMessage.getParticipant();
        if (!TextUtils.isEmpty(to)) {
            message.setTo(to);
        }
        if (!TextUtils.isEmpty(chatMessage.getFrom())) {
            message.setFrom(chatMessage.getFrom());
        }
        message.setBody(chatMessage.getMsgBody());
        DefaultExtensionElement ext = new DefaultExtensionElement(EXT_ELEMENT, EXT_NAMESPACE);
        // The type is always written. The time is written only when non-null; otherwise the live
        // receiver falls back to its own device clock.
        ext.setValue(KEY_MSG_TYPE, String.valueOf(chatMessage.getMsgType()));
        if (chatMessage.getMsgTime() != null) {
            ext.setValue(KEY_TIME, chatMessage.getMsgTime());
        }
        message.addExtension(ext);
        return message;
    }

    /**
     * 收到的 XMPP 消息转成 ChatMessage。回执消息只带被回执的消息 id（isReceipt 为 true）。
     *
     * @throws IMException 消息体无法解析
     */
    public static ChatMessage parseReceiveMessageToMsg(Message message) throws IMException {
        // Null input throws instead of returning null.
        if (message == null) {
            throw new IMException("消息为空");
        }
        ExtensionElement element = message.getExtension(EXT_ELEMENT, EXT_NAMESPACE);
        // Only a DefaultExtensionElement exposes name/value pairs. Any other extension class is
        // treated as absent, so receipt, time and type all take their defaults.
        DefaultExtensionElement ext = element instanceof DefaultExtensionElement ? (DefaultExtensionElement) element : null;
        String receiptId = ext == null ? null : ext.getValue(KEY_RECEIPT);
        // A receipt takes the id of the message it acknowledges. For example, a stanza with id
        // "r1" and receipt "m9" gives a ChatMessage with id "m9" and isReceipt true.
        ChatMessage chatMessage = ChatMessage.createReceiveMessage(
                TextUtils.isEmpty(receiptId) ? message.getStanzaId() : receiptId);
        chatMessage.setIsReceipt(!TextUtils.isEmpty(receiptId));
        String from = uidOf(message.getFrom());
        chatMessage.setFrom(from);
        chatMessage.setTo(uidOf(message.getTo()));
        // In a group chat the bare from is the group and the resource is the sender. For example,
        // from "g1@conf/u7" gives group "g1" and participant "u7".
        if (message.getType() == Message.Type.groupchat) {
            chatMessage.setChatType(ChatMessage.ChatType.GroupChat);
            chatMessage.setGroupId(from);
            chatMessage.setParticipant(resourceOf(message.getFrom()));
        } else {
            chatMessage.setParticipant(from);
        }
        String time = ext == null ? null : ext.getValue(KEY_TIME);
        // Only a null time falls back to device time. An empty time string is kept as is.
        chatMessage.setMsgTime(time != null ? time : DateUtils.toChatTime(String.valueOf(IMUtils.getDeviceTime())));
        if (ext != null) {
            // A missing or non-numeric type becomes TXT. Without the extension the type keeps
            // whatever createReceiveMessage set.
            chatMessage.setMsgType(parseInt(ext.getValue(KEY_MSG_TYPE), ChatMessage.TXT));
        }
        // Receipts skip body parsing, so a receipt's body is never read and cannot raise
        // IMException.
        if (!chatMessage.isReceipt()) {
            chatMessage.setBodyList(parseBodyList(message.getBody()));
        }
        chatMessage.setStatus(ChatMessage.Status.SUCCESS);
        return chatMessage;
    }

    /**
     * 历史消息（一条 &lt;message&gt; 的 XML 文本）转成 ChatMessage；发送方是 selfUid 时为发出的消息
     */
    public static ChatMessage parseReceiveHistoryMsg(String xml, String selfUid) throws Exception {
        // A fresh parser is built per call. It is not namespace aware, so getNodeName returns
        // plain names such as "bm" for unprefixed elements.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        try {
            // This rejects DOCTYPE declarations where the parser supports the feature. Parsers
            // without it throw, the exception is swallowed, and parsing continues with default
            // settings.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        // XML errors propagate as the parser's own exceptions, not IMException.
        Document document = builder.parse(new InputSource(new StringReader(xml)));
        return parseReceiveHistoryMsg(document.getDocumentElement(), selfUid);
    }

    /**
     * 历史消息（&lt;message&gt; 元素）转成 ChatMessage；发送方是 selfUid 时为发出的消息
     */
    public static ChatMessage parseReceiveHistoryMsg(Node node, String selfUid) throws IMException {
        // Anything other than an Element throws IMException.
        if (!(node instanceof Element)) {
            throw new IMException("消息格式有误");
        }
        Element element = (Element) node;
        // DOM getAttribute returns "" for a missing attribute, so from and to become "" rather
        // than null.
        String from = uidOf(element.getAttribute("from"));
        String to = uidOf(element.getAttribute("to"));
        ChatMessage chatMessage = ChatMessage.createReceiveMessage(element.getAttribute("id"));
        chatMessage.setFrom(from);
        chatMessage.setTo(to);
        // The direction compares selfUid with the local part of from. An empty selfUid always
        // gives RECEIVE.
        boolean send = !TextUtils.isEmpty(selfUid) && TextUtils.equals(selfUid, from);
        chatMessage.setmDirect(send ? ChatMessage.Direct.SEND : ChatMessage.Direct.RECEIVE);
        if ("groupchat".equals(element.getAttribute("type"))) {
            chatMessage.setChatType(ChatMessage.ChatType.GroupChat);
            // A sent group message uses the 'to' uid as both group and participant. A received one
            // uses from as the group and the resource of the full from attribute as the sender.
            chatMessage.setGroupId(send ? to : from);
            chatMessage.setParticipant(send ? to : resourceOf(element.getAttribute("from")));
        } else {
            chatMessage.setParticipant(send ? to : from);
        }
        // Only direct children named bm are searched, and the first match wins. A missing time
        // stays null here, with no device-time fallback unlike the live path.
        Element ext = firstChild(element, EXT_ELEMENT);
        String time = ext == null ? null : childText(ext, KEY_TIME);
        chatMessage.setMsgTime(time);
        if (ext != null) {
            chatMessage.setMsgType(parseInt(childText(ext, KEY_MSG_TYPE), ChatMessage.TXT));
        }
        // The body is the first direct body child. A missing body gives an empty list, and history
        // messages are never marked as receipts.
        chatMessage.setBodyList(parseBodyList(childText(element, "body")));
        chatMessage.setStatus(ChatMessage.Status.SUCCESS);
        return chatMessage;
    }

    /**
     * 不是 headline 消息时返回 null
     */
    public static Headline parseHeadline(Message message) {
        // Returning null lets callers try this first and fall through for other message types.
        if (message == null || message.getType() != Message.Type.headline) {
            return null;
        }
        Headline headline = new Headline();
        headline.setFrom(uidOf(message.getFrom()));
        headline.setText(message.getBody());
        ExtensionElement element = message.getExtension(EXT_ELEMENT, EXT_NAMESPACE);
        if (element instanceof DefaultExtensionElement) {
            DefaultExtensionElement ext = (DefaultExtensionElement) element;
            // Every extension pair is copied into the attributes, including business. Business is
            // also stored in its own field.
            for (String name : ext.getNames()) {
                headline.setAttributeValue(name, ext.getValue(name));
            }
            headline.setmBusiness(ext.getValue(KEY_BUSINESS));
        }
        return headline;
    }

    /**
     * 会话列表和通知里显示的消息摘要
     */
    public static String getMessageStr(ChatMessage message) {
        if (message == null) {
            return "";
        }
        // Image, product and order types get fixed labels whatever their body holds. All other
        // types, TXT included, are built from the body parts.
        switch (message.getMsgType()) {
            case ChatMessage.IMAGE:
                return "[图片]";
            case ChatMessage.PRODUCT:
                return "[商品]";
            case ChatMessage.ORDER:
                return "[订单]";
            default:
                StringBuilder builder = new StringBuilder();
                List<UnparseChildBody> bodyList = message.getBodyList();
                if (bodyList != null) {
                    // Text parts add their text, image parts add the image label, and other parts
                    // add nothing. For example, [txt "hi", img] gives "hi" followed by the image
                    // label.
                    for (UnparseChildBody body : bodyList) {
                        ChildTXT txt = ChildTXT.parse(body);
                        if (txt != null && txt.getmTxt() != null) {
                            builder.append(txt.getmTxt());
                        } else if (body != null && ChildBody.TYPE_IMAGE.equals(body.getType())) {
                            builder.append("[图片]");
                        }
                    }
                }
                return builder.toString();
        }
    }

    /**
     * 还原 XML 转义的文字（&amp;lt; &amp;gt; &amp;quot; &amp;apos; &amp;amp;）
     */
    public static String xmlDecode(String text) {
        if (text == null) {
            return null;
        }
        // &amp; is replaced last so that a double-escaped entity decodes only once. For example,
        // "&amp;lt;" passes the earlier steps unchanged and ends as "&lt;", not "<".
        return text.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    /**
     * 文字中转义过的内容（如消息里的链接）还原成原文
     */
    public static String txtDecode(String text) {
        return xmlDecode(text);
    }

    /**
     * 把不属于实体引用的 &amp; 转成 &amp;amp;，使文字可以交给 XML 解析器
     */
    public static String amp(String xml) {
        if (xml == null) {
            return null;
        }
        // The lookahead leaves the five named entities and numeric references alone. For example,
        // "a&b &lt;" becomes "a&amp;b &lt;", while "&nbsp;" is escaped to "&amp;nbsp;".
        return xml.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");
    }

    private static List<UnparseChildBody> parseBodyList(String json) throws IMException {
        // Null or empty JSON gives a new, mutable empty list.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<UnparseChildBody>();
        }
        try {
            Gson gson = IMUtils.getGson();
            List<UnparseChildBody> list = gson.fromJson(json, BODY_LIST_TYPE);
            // Gson returns null for the JSON literal null, so a null result is replaced by an
            // empty list and callers never get null.
            return list == null ? new ArrayList<UnparseChildBody>() : list;
        } catch (JsonParseException e) {
            // Malformed JSON, including syntax errors, is rethrown as IMException with the
            // original cause.
            throw new IMException("消息格式有误", e);
        }
    }

    /**
     * JID 的 local 部分（"uid@host/res" 得 "uid"）；没有 @ 时去掉资源部分后原样返回
     */
    private static String uidOf(String jid) {
        // Null and "" are returned unchanged.
        if (TextUtils.isEmpty(jid)) {
            return jid;
        }
        // The resource is cut before searching for '@', so an '@' inside the resource is ignored.
        // For example, "u1@host/res" gives "u1" and "host/a@b" gives "host".
        int slash = jid.indexOf('/');
        String bare = slash >= 0 ? jid.substring(0, slash) : jid;
        int at = bare.indexOf('@');
        return at >= 0 ? bare.substring(0, at) : bare;
    }

    private static String resourceOf(String jid) {
        if (TextUtils.isEmpty(jid)) {
            return jid;
        }
        int slash = jid.indexOf('/');
        // Without a slash this falls back to the local part, so "g1@conf" gives "g1".
        return slash >= 0 ? jid.substring(slash + 1) : uidOf(jid);
    }

    /**
     * Only direct child elements are compared by node name; text nodes are skipped. Returns null
     * when nothing matches.
     */
    private static Element firstChild(Element parent, String name) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element && name.equals(child.getNodeName())) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String childText(Element parent, String name) {
        Element child = firstChild(parent, name);
        // getTextContent joins the text of all descendants, not just the direct text node.
        return child == null ? null : child.getTextContent();
    }

    private static int parseInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            // Whitespace is trimmed, so " 2 " parses to 2. Non-numeric text gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
