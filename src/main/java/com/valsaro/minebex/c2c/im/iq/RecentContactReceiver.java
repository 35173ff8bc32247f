/*
 * Handles recentContact IQ replies by looking up the request type that was registered for their
 * stanza id. Type 0 parses item elements into conversations and refreshes or inserts them through
 * ConversationDao. Type 1 reads comma-separated ids from the operate element and deletes those
 * conversations. After either branch, the listener stored for that type is notified and the stanza
 * id is unregistered. Replies whose id was never registered are ignored. The id map and the
 * listener map are static, so all instances share them.
 */
package com.valsaro.minebex.c2c.im.iq;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.valsaro.minebex.account.AccountManager;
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

import org.jivesoftware.smack.packet.IQ;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

/**
 * 联系人漫游IQ协议接收者
 * query创建时根据需要将查询query的stanzaId及type放入stanzaTypes中，通知query type进行分别处理
 */
public class RecentContactReceiver extends BMIQReceiver<IQ> {

	private final String tag = "联系人漫游：";

	public static RecentContactReceiver instance;

	//查询id及对应的查询类型，通过type区分是插入还是删除
	public static Map<String, Integer> stanzaTypes = new ConcurrentHashMap<String, Integer>();
	public static Map<Integer, IQResponseListener> listeners = new ConcurrentHashMap<Integer, IQResponseListener>();

	private Context context;

	private ConversationDao conversationDao;

	/**
	 * Creates the instance lazily on the first call; later calls return it and ignore their
	 * arguments.
	 */
	public static RecentContactReceiver getInstance(String element, String namespace, Context context){
		if(instance == null){
			instance = new RecentContactReceiver(element, namespace, context);
		}
		return instance;
	}

	public RecentContactReceiver(String element, String namespace, Context context) {
		super(element, namespace);
		// Only the application context is kept, so the receiver does not hold the caller's
		// context.
		this.context = context.getApplicationContext();
		conversationDao = ConversationDao.getInstant(this.context);
	}

	/**
	 * Holds one listener per request type; registering again for a type replaces the earlier
	 * listener.
	 */
	public void addListener(IQResponseListener l, int type){
		listeners.put(type, l);
	}

	public void clearListeners(){
		listeners.clear();
	}

	/**
	 * Returns false and keeps the first type if the stanza id is already registered.
	 */
	public boolean addStanza(String stanza, int type){
		if(!stanzaTypes.containsKey(stanza)){
			stanzaTypes.put(stanza, type);
			return true;
		}
		return false;
	}

	public boolean removeStanza(String stanza){
		if(stanzaTypes.containsKey(stanza)){
			stanzaTypes.remove(stanza);
			return true;
		}
		return false;
	}

	public boolean containsStanza(String stanza){
		return stanzaTypes.containsKey(stanza);
	}

	public int getType(String stanza){
		return stanzaTypes.get(stanza);
	}

	@Override
	public void onReceive(IQ iq, String data) {
		Log.d(tag, "onReceive");
		String stanza = iq.getStanzaId();
		if(containsStanza(stanza)){
			int requestType = getType(stanza);
			// 0: 刷新或插入会话，1: 删除会话
			switch (requestType){
				case 0:
					refreshConversations(data);
					break;
				case 1:
					deleteConversations(data);
					break;
			}
			// The listener runs after the DAO step, even when parsing produced nothing.
			if(listeners.get(requestType) != null){
				listeners.get(requestType).onReceive();
			}
			// Removed only after handling, so a repeated reply with the same id is ignored.
			removeStanza(stanza);
		}
	}

	private void refreshConversations(String data) {
		if(!TextUtils.isEmpty(data)){
			List<ChatConversation> conversations = parseConversations(data);
			// A null list from a parse error, or an empty list, leaves the stored conversations
			// untouched.
			if(conversations != null && !conversations.isEmpty()){
				conversationDao.refreshOrInsertConversations(conversations);
			}
		}
	}

	private void deleteConversations(String data) {
		if(!TextUtils.isEmpty(data)){
			String[] ids = parseDeleteIds(data);
			if(ids != null){
				conversationDao.deleteConversation(ids);
			}
		}
	}

	private List<ChatConversation> parseConversations(String data) {
		List<ChatConversation> conversations = new ArrayList<ChatConversation>();
		// Entities in the payload are decoded before the DOM parse.
		data = IMXmlParseHelper.amp(IMXmlParseHelper.xmlDecode(data));
		StringReader reader = new StringReader(data);
		InputSource is = new InputSource(reader);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		Document doc = null;
		try {
			db = dbf.newDocumentBuilder();
			doc = db.parse(is);
			Element element = doc.getDocumentElement();
			NodeList children = element.getChildNodes();
			if(children != null && children.getLength() > 0){
				for(int i = 0; i < children.getLength(); i++){
					Element item = (Element) children.item(i);
					// Only direct children named item become conversations.
					if("item".equals(item.getNodeName())){
						String uid = item.getAttribute("uid");
						String nick = item.getAttribute("nick");
						String avatar = item.getAttribute("img");
						ChatConversation conversation = new ChatConversation(uid);
						conversation.setNick(nick);
						conversation.setAvatar(avatar);
						NodeList ml = item.getElementsByTagName("message");
						if(ml != null && ml.getLength() > 0){
							// The local user id is the account uid when it is non-zero, otherwise
							// the IM session uid; it decides which side sent the message.
							int userId = AccountManager.getUserInfo().mUId;
							String imUid = userId != 0 ? String.valueOf(userId) : IMSessionHelper.getIMUid(context);
							// Only the first message element of an item is used as the
							// conversation's newest message.
							ChatMessage message = IMXmlParseHelper.parseReceiveHistoryMsg(ml.item(0), imUid);
							conversation.setmDirect(message.getmDirect().ordinal());
							String content = IMXmlParseHelper.getMessageStr(message);
							// A sent message is attributed to the local user, and any other
							// direction to the contact's uid.
							String senderId = message.getmDirect() == ChatMessage.Direct.SEND ? imUid : uid;
							conversation.setmNewestMsgContent(content);
							conversation.setIsGroup(message.getChatType() == ChatMessage.ChatType.GroupChat);
							conversation.setmNewestSenderId(senderId);
							conversation.setmNewestMsgId(message.getmUniqueId());
							conversation.setmNewestMsgTime(message.getMsgTime());
						}
						conversations.add(conversation);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse error discards every item and returns null.
			return null;
		} finally {
			reader.close();
		}
		return conversations;
	}

	private String[] parseDeleteIds(String data) {
		XmlPullParser parser = Xml.newPullParser();
		String[] res = null;
		InputStream is = IMUtils.StringToInputStream(data, "UTF-8");
		try {
			parser.setInput(is, "UTF-8");
			int event = parser.getEventType();
			boolean done = false;
			while (!done) {
				switch (event) {
					case XmlPullParser.START_TAG:
						if ("operate".equals(parser.getName())) {
							// Moves onto the text inside operate; "a,b" splits into "a" and "b".
							parser.next();
							res = parser.getText().split(",");
						}
						break;
					case XmlPullParser.END_TAG:
						// Parsing ends at the closing query tag.
						if("query".equals(parser.getName())){
							done = true;
						}
						break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeSilently(is);
		}
		// Null when no operate element was found or the parse failed, which makes
		// deleteConversations skip the DAO.
		return res;
	}

}
