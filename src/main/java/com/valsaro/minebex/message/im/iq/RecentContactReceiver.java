/*
 * Handles replies to recent-contact queries and applies them to the local conversation table.
 * Before a reply arrives, the caller registers its stanza id with a fetch type through
 * registerRequest: 0 fetches conversations, 1 deletes them. onReceive looks up the id, parses the
 * reply XML, updates ConversationDao, notifies the listener registered for that type and drops the
 * pending id. Replies with unregistered ids are ignored. The pending and listener maps are static
 * and shared by every caller, and the single receiver is created lazily on the first getInstance
 * call.
 */
package com.valsaro.minebex.message.im.iq;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.IQ.BMIQReceiver;
import com.valsaro.im.xmppsdk.IQ.IQResponseListener;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.util.IMSessionHelper;
import com.valsaro.im.xmppsdk.util.IMUtils;
import com.valsaro.im.xmppsdk.util.IOUtils;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jivesoftware.smack.packet.IQ;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

/**
 * 联系人漫游 Receiver
 */
public final class RecentContactReceiver extends BMIQReceiver<IQ> {
    private static RecentContactReceiver instance;
    /**
     * Maps stanza id to fetch type for requests still awaiting a reply; an entry is removed once
     * its reply is handled.
     */
    private static Map<String, Integer> pendingTypes = new ConcurrentHashMap<>();
    /**
     * Holds one listener per fetch type; registering again for the same type replaces the earlier
     * listener.
     */
    private static Map<Integer, IQResponseListener> listeners = new ConcurrentHashMap<>();

    private Context appContext;
    private ConversationDao conversationDao;
    private final String prefix = "联系人漫游：";

    /**
     * Constructor
     */
    private RecentContactReceiver(String elementName, String namespace, Context context) {
        super(elementName, namespace);
        // The application context is kept, so the long-lived instance holds no Activity.
        appContext = context.getApplicationContext();
        conversationDao = ConversationDao.getInstant(appContext);
    }

    public static RecentContactReceiver getInstance(String elementName, String namespace, Context context) {
        // Later calls return the first instance and ignore their arguments.
        if (null == instance) {
            instance = new RecentContactReceiver(elementName, namespace, context);
        }
        return instance;
    }

    public static void registerListener(IQResponseListener listener, int fetchType) {
        listeners.put(fetchType, listener);
    }

    public static void clearListeners() {
        listeners.clear();
    }

    public static boolean registerRequest(String requestId, int fetchType) {
        // If the id is already pending, this returns false and keeps the original type.
        if (!pendingTypes.containsKey(requestId)) {
            pendingTypes.put(requestId, fetchType);
            return true;
        } else {
            return false;
        }
    }

    // 0: 拉取会话列表, 1: 删除会话
    @Override
    public void onReceive(IQ iq, String xml) {
        String requestId = iq.getStanzaId();
        // Replies whose id was never registered, or was already handled, are ignored.
        if (pendingTypes.containsKey(requestId)) {
            int fetchType = pendingTypes.get(requestId);
            switch (fetchType) {
                case 0:
                    if (!TextUtils.isEmpty(xml)) {
                        List<ChatConversation> convs = parseConversations(xml);
                        // A null list (parse failure) or an empty list leaves the table untouched.
                        if ((null != convs) && (!convs.isEmpty())) {
                            conversationDao.refreshOrInsertConversations(convs);
                        }
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(xml)) {
                        String[] delIds = parseOperateIds(xml);
                        // This is null when no operate element was found or parsing failed.
                        if (delIds != null) {
                            conversationDao.deleteConversation(delIds);
                        }
                    }
                    break;
                default:
                    break;
            }
            // The listener is notified even when the reply was empty or nothing was written.
            if (null != listeners.get(fetchType)) {
                listeners.get(fetchType).onReceive();
            }
            if (pendingTypes.containsKey(requestId))
                pendingTypes.remove(requestId);
        }
    }

    /**
     * 解析 xml 并返回一个会话列表
     */
    // <item uid='...' nick='...' img='...'>
    //     <message .... />
    // </item>
    private List<ChatConversation> parseConversations(String xml) {
        xml = IMXmlParseHelper.amp(IMXmlParseHelper.xmlDecode(xml));
        List<ChatConversation> convList = new ArrayList<>();
        StringReader sr = new StringReader(xml);
        InputSource is = new InputSource(sr);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Rejects any DOCTYPE in the reply, which also blocks external entity expansion. If
            // the platform parser lacks this feature, parsing proceeds without it.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // 平台解析器不支持该特性
        }
        try {
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document document = builder.parse(is);
            Element root = document.getDocumentElement();
            // Only direct children of the root are scanned, and each one named item becomes a
            // conversation.
            NodeList items = root.getChildNodes();
            if (items != null && items.getLength() > 0) {
                for (int i = 0; i < items.getLength(); i++) {
                    Object object = items.item(i);
                    Element item = (Element) object;
                    if ("item".equals(item.getNodeName())) {
                        String uid = item.getAttribute("uid");
                        String nick = item.getAttribute("nick");
                        String avatar = item.getAttribute("img");
                        ChatConversation conv = new ChatConversation(uid);
                        conv.setNick(nick);
                        conv.setAvatar(avatar);
                        // The search covers all descendants, and only the first message becomes
                        // the conversation's newest message.
                        NodeList msgNodes = item.getElementsByTagName("message");
                        if (msgNodes != null && msgNodes.getLength() > 0) {
                            String uid_s = "0";
                            // The own id comes from the session, or from the IM session helper
                            // when the session id is 0. The message parser uses it to decide which
                            // side sent the message.
                            int userId = UserSessionManager.getUserInfo().mUId;
                            if (userId != 0) {
                                uid_s = String.valueOf(userId);
                            } else {
                                uid_s = IMSessionHelper.getIMUid(appContext);
                            }
                            ChatMessage holdMsg = IMXmlParseHelper.parseReceiveHistoryMsg(msgNodes.item(0), uid_s);
                            conv.setmDirect(holdMsg.getmDirect().ordinal());
                            String content = IMXmlParseHelper.getMessageStr(holdMsg);
                            // 发送方为当前用户
                            uid = holdMsg.getmDirect() == ChatMessage.Direct.SEND ? uid_s : uid;
                            conv.setmNewestMsgContent(content);
                            conv.setIsGroup(holdMsg.getChatType() == ChatMessage.ChatType.GroupChat);
                            conv.setmNewestSenderId(uid);
                            conv.setmNewestMsgId(holdMsg.getmUniqueId());
                            conv.setmNewestMsgTime(holdMsg.getMsgTime());
                        }
                        convList.add(conv);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error drops the whole batch by returning null, so onReceive writes
            // nothing.
            e.printStackTrace();
            return null;
        } finally {
            // The reader is closed on both success and failure.
            sr.close();
        }
        return convList;
    }

    // <query><operate>id1,id2</operate></query>
    private static String[] parseOperateIds(String xml) {
        // Parsing starts at an operate start tag and stops at the query end tag, splitting the
        // text right after operate on commas.
        String startFlag = "operate";
        String endFlag = "query";

        XmlPullParser parser = Xml.newPullParser();
        InputStream stream = IMUtils.StringToInputStream(xml, "UTF-8");
        String[] opIds = null;
        try {
            parser.setInput(stream, "UTF-8");
            int eventType = parser.getEventType();
            boolean done = false;
            while (!done) {
                if (eventType == XmlPullParser.START_TAG &&
                        startFlag.equals(parser.getName())) {
                    parser.next();
                    // Example: text "a1,b2" gives {"a1", "b2"}. If several operate elements
                    // appear, the last one wins.
                    opIds = parser.getText().split(",");
                } else if (eventType == XmlPullParser.END_TAG &&
                        endFlag.equals(parser.getName())) {
                    done = true;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether parsing succeeded or failed.
            IOUtils.closeSilently(stream);
        }
        return opIds;
    }

}
