package com.valsaro.im.xmppsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.util.IMUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门存传聊天相关信息的表
 */
public class ConversationDao {

	public static final String TABLE_NAME_CONTACT = "T_IM_CONTACT";// 联系人表
	public static final String TABLE_NAME_CONVERSATION = "T_IM_CONVERSATION";// 会话表

	public static final String COLUMN_NAME_CONVERSATION_NICK = "NICK";
	public static final String COLUMN_NAME_CONVERSATION_ISGROUP = "ISGROUP";
	public static final String COLUMN_NAME_CONVERSATION_NEWSENDDATE = "NEWSENDDATE";
	public static final String COLUMN_NAME_CONVERSATION_NEWSENDERID = "NEWSENDERID";
	public static final String COLUMN_NAME_CONVERSATION_NEWMSGCONTENT = "NEWMSGCONTENT";
	public static final String COLUMN_NAME_CONVERSATION_UNREADCOUNT = "UNREADCOUNT";
	public static final String COLUMN_NAME_CONVERSATION__CHATTERID = "CHATTERID";// 聊天方id
	public static final String COLUMN_NAME_CONVERSATION_AVATAR = "AVATAR";
	public static final String COLUMN_NAME_CONVERSATION_VERBOSE = "VERBOSE";
	public static final String COLUMN_NAME_CONVERSATION_ISRECEIVEMSG = "ISRECEIVEMSG";
	public static final String COLUMN_NAME_CONVERSATION_NEWMSGID = "NEWMSGID";
	public static final String COLUMN_NAME_CONVERSATION_NAME_ENABLED = "ENABLED";

	public static final String COLUMN_NAME_CONTACT_UID = "UID";
	public static final String COLUMN_NAME_CONTACT_NICK = "NICK";
	public static final String COLUMN_NAME_CONTACT_AVATAR = "AVATAR";
	public static final String COLUMN_NAME_CONTACT_ISOFFICIAL = "ISOFFICIAL";
	public static final String COLUMN_NAME_CONTACT_ISME = "ISME";
	public static final String COLUMN_NAME_CONTACT_SINGNATURE = "SIGNATURE";
	public static final String COLUMN_NAME_CONTACT_VERBOSE = "VERBOSE";
	public static final String COLUMN_NAME_CONTACT_USERTYPE = "S_TYPE";
	public static final String COLUMN_NAME_CONTACT_VERIFICATION = "VERIFICATION";

	private SQLiteDatabase db;
	private static ConversationDao _INSTANT;
	public static final int INEXISTCONVERID = -1;

	public static synchronized ConversationDao getInstant(Context context){
		if(_INSTANT == null){
			// Only the application context is kept, so the static instance does not hold the
			// caller's Activity. Later calls ignore their context argument.
			_INSTANT = new ConversationDao(context.getApplicationContext());
		}
		return _INSTANT;
	}

	public ConversationDao(Context context) {
		DBHelper dbHelper = DBHelper.getIMInstance(context);
		db = dbHelper.getReadableDatabase();
	}
	
	/**
	 * 插入一个单独的会话
	 * @param conversation
	 * @return
	 */
	public long insertConversation(ChatConversation conversation){
		// rowid stays 0 only if an exception is thrown. insert reports a failed insert as -1
		// without throwing, and the event is still posted in that case.
		long rowid = 0;
		ContentValues cv = new ContentValues();
		// Avatar and nick are not written here, unlike replaceConversations.
		cv.put(COLUMN_NAME_CONVERSATION__CHATTERID, conversation.getmChatterId());
		cv.put(COLUMN_NAME_CONVERSATION_ISGROUP, conversation.isGroup()?1:0);

		cv.put(COLUMN_NAME_CONVERSATION_UNREADCOUNT, conversation.getmUreadCount());
		cv.put(COLUMN_NAME_CONVERSATION_NEWMSGCONTENT, conversation.getmNewestMsgContent());
		cv.put(COLUMN_NAME_CONVERSATION_NEWSENDERID, conversation.getmNewestSenderId());
		cv.put(COLUMN_NAME_CONVERSATION_NEWSENDDATE, conversation.getmNewestMsgTime());
		cv.put(COLUMN_NAME_CONVERSATION_NEWMSGID, conversation.getmNewestMsgId());
		cv.put(COLUMN_NAME_CONVERSATION_ISRECEIVEMSG, conversation.getmDirect());
		
		cv.put(COLUMN_NAME_CONVERSATION_NAME_ENABLED, 1); //置为可见
		try {
			// db is declared as SQLiteDatabase, so this test is false whenever db is non-null, and
			// every call then goes through NBSSQLiteInstrumentation. The same pattern repeats for
			// each database and Gson call below.
			rowid = !(db instanceof SQLiteDatabase) ? db.insert(TABLE_NAME_CONVERSATION, null, cv)
					: NBSSQLiteInstrumentation.insert(db, TABLE_NAME_CONVERSATION, null, cv);
			//发event通知
			EventBus.getDefault().post(generateEvent(1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowid;
	}

	public void replaceConversations(List<ChatConversation> conversations){
		if(conversations == null || conversations.isEmpty()) return;

		// The batch is all or nothing. Any exception skips setTransactionSuccessful, and
		// endTransaction then rolls back every row.
		db.beginTransaction();
		try {
			for(ChatConversation conversation : conversations){
				ContentValues cv = new ContentValues();
				cv.put(COLUMN_NAME_CONVERSATION__CHATTERID, conversation.getmChatterId());
				// Unlike refreshOrInsertConversations, empty avatar and nick values are written as
				// given, and the unread count is overwritten. No event is posted.
				cv.put(COLUMN_NAME_CONVERSATION_AVATAR, conversation.getAvatar());
				cv.put(COLUMN_NAME_CONVERSATION_NICK, conversation.getNick());
				cv.put(COLUMN_NAME_CONVERSATION_ISGROUP, conversation.isGroup()?1:0);

				cv.put(COLUMN_NAME_CONVERSATION_UNREADCOUNT, conversation.getmUreadCount());
				cv.put(COLUMN_NAME_CONVERSATION_NEWMSGCONTENT, conversation.getmNewestMsgContent());
				cv.put(COLUMN_NAME_CONVERSATION_NEWSENDERID, conversation.getmNewestSenderId());
				cv.put(COLUMN_NAME_CONVERSATION_NEWSENDDATE, conversation.getmNewestMsgTime());
				cv.put(COLUMN_NAME_CONVERSATION_NEWMSGID, conversation.getmNewestMsgId());
				cv.put(COLUMN_NAME_CONVERSATION_ISRECEIVEMSG, conversation.getmDirect());
				cv.put(COLUMN_NAME_CONVERSATION_NAME_ENABLED, 1); //置为可见
				if (!(db instanceof SQLiteDatabase)) {
					db.replace(TABLE_NAME_CONVERSATION, null, cv);
				} else {
					NBSSQLiteInstrumentation.replace(db, TABLE_NAME_CONVERSATION, null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 批量插入或更新会话列表
	 * @param conversations
	 */
	public void refreshOrInsertConversations(List<ChatConversation> conversations){
		if(conversations == null || conversations.isEmpty()) return;

		db.beginTransaction();
		try {
			for(ChatConversation conversation : conversations){
				ContentValues cv = new ContentValues();
				cv.put(COLUMN_NAME_CONVERSATION__CHATTERID, conversation.getmChatterId());
				// Empty avatar or nick values are left out, so an update keeps the stored value
				// and a new row leaves the column unset.
				if(!TextUtils.isEmpty(conversation.getAvatar())) {
					cv.put(COLUMN_NAME_CONVERSATION_AVATAR, conversation.getAvatar());
				}
				if(!TextUtils.isEmpty(conversation.getNick())) {
					cv.put(COLUMN_NAME_CONVERSATION_NICK, conversation.getNick());
				}
				cv.put(COLUMN_NAME_CONVERSATION_ISGROUP, conversation.isGroup()?1:0);
				
				// UNREADCOUNT is never written here, so existing unread counts survive a refresh.
				cv.put(COLUMN_NAME_CONVERSATION_NEWMSGCONTENT, conversation.getmNewestMsgContent());
				cv.put(COLUMN_NAME_CONVERSATION_NEWSENDERID, conversation.getmNewestSenderId());
				cv.put(COLUMN_NAME_CONVERSATION_NEWSENDDATE, conversation.getmNewestMsgTime());
				cv.put(COLUMN_NAME_CONVERSATION_NEWMSGID, conversation.getmNewestMsgId());
				cv.put(COLUMN_NAME_CONVERSATION_ISRECEIVEMSG, conversation.getmDirect());
				cv.put(COLUMN_NAME_CONVERSATION_NAME_ENABLED, 1); //置为可见
				// This runs on the same connection inside the open transaction, so it sees rows
				// inserted earlier in this batch. A chatterId that appears twice in the list is
				// inserted once and then updated.
				long id = findConversationId(conversation.getmChatterId());
				if(id == INEXISTCONVERID) {
					if (!(db instanceof SQLiteDatabase)) {
						// The insert happens inside the transaction, so it is only kept once
						// setTransactionSuccessful runs for the whole list.
						db.insert(TABLE_NAME_CONVERSATION, null, cv);
					} else {
						NBSSQLiteInstrumentation.insert(db, TABLE_NAME_CONVERSATION, null, cv);
					}
				} else {
					String[] whereArgs = new String[] { conversation.getmChatterId() };
					if (!(db instanceof SQLiteDatabase)) {
						db.update(TABLE_NAME_CONVERSATION, cv, COLUMN_NAME_CONVERSATION__CHATTERID
								+ "=?", whereArgs);
					} else {
						NBSSQLiteInstrumentation.update(db, TABLE_NAME_CONVERSATION, cv, COLUMN_NAME_CONVERSATION__CHATTERID
								+ "=?", whereArgs);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	public void updateConversation(String chatterId, int unreadCount, 
			String newmsgContent, String newmsgSenderId, String newmsgsendtime, String newmsgId, boolean updateUnread) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_CONVERSATION_UNREADCOUNT, String.valueOf(unreadCount));
		cv.put(COLUMN_NAME_CONVERSATION_NEWMSGCONTENT, newmsgContent);
		cv.put(COLUMN_NAME_CONVERSATION_NEWSENDERID, newmsgSenderId);
		cv.put(COLUMN_NAME_CONVERSATION_NEWSENDDATE, newmsgsendtime);
		cv.put(COLUMN_NAME_CONVERSATION_NEWMSGID, newmsgId);
		// ENABLED is only set to 1 when a refresh is requested or there are unread messages. With
		// updateUnread false and a count of 0, a hidden conversation stays hidden.
		if(updateUnread || unreadCount != 0) {
			cv.put(COLUMN_NAME_CONVERSATION_NAME_ENABLED, 1);//置为可见
		}
		String[] whereArgs = new String[] { chatterId };
		if (!(db instanceof SQLiteDatabase)) {
			db.update(TABLE_NAME_CONVERSATION, cv, COLUMN_NAME_CONVERSATION__CHATTERID
					+ "=?", whereArgs);
		} else {
			NBSSQLiteInstrumentation.update(db, TABLE_NAME_CONVERSATION, cv, COLUMN_NAME_CONVERSATION__CHATTERID
					+ "=?", whereArgs);
		}
		EventBus.getDefault().post(generateEvent(1));
	}

	/**
	 * The row is chosen by the chatterId argument, not by the conversation's own id. This always
	 * makes the conversation visible again.
	 */
	public void updateConversation(String chatterId, ChatConversation conversation) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_CONVERSATION_UNREADCOUNT, conversation.getmUreadCount());
		cv.put(COLUMN_NAME_CONVERSATION_NEWMSGCONTENT, conversation.getmNewestMsgContent());
		cv.put(COLUMN_NAME_CONVERSATION_NEWSENDERID, conversation.getmNewestSenderId());
		cv.put(COLUMN_NAME_CONVERSATION_NEWSENDDATE, conversation.getmNewestMsgTime());
		cv.put(COLUMN_NAME_CONVERSATION_NEWMSGID, conversation.getmNewestMsgId());
		cv.put(COLUMN_NAME_CONVERSATION_NAME_ENABLED, 1);//置为可见
		String[] whereArgs = new String[] { chatterId };
		if (!(db instanceof SQLiteDatabase)) {
			db.update(TABLE_NAME_CONVERSATION, cv, COLUMN_NAME_CONVERSATION__CHATTERID
					+ "=?", whereArgs);
		} else {
			NBSSQLiteInstrumentation.update(db, TABLE_NAME_CONVERSATION, cv, COLUMN_NAME_CONVERSATION__CHATTERID
					+ "=?", whereArgs);
		}
		EventBus.getDefault().post(generateEvent(1));
	}
	
	public void updateContactInfo(String chatterId, String nick, String avatar) {
		ContentValues cv = new ContentValues();
		// The contact column constants have the same text ("AVATAR", "NICK") as the conversation
		// columns, so this writes those columns of the conversation row. Null arguments overwrite
		// the stored values with null. No event is posted.
		cv.put(COLUMN_NAME_CONTACT_AVATAR, avatar);
		cv.put(COLUMN_NAME_CONTACT_NICK, nick);
		String[] whereArgs = new String[] { chatterId };
		if (!(db instanceof SQLiteDatabase)) {
			db.update(TABLE_NAME_CONVERSATION, cv, COLUMN_NAME_CONVERSATION__CHATTERID
					+ "=?", whereArgs);
		} else {
			NBSSQLiteInstrumentation.update(db, TABLE_NAME_CONVERSATION, cv, COLUMN_NAME_CONVERSATION__CHATTERID
					+ "=?", whereArgs);
		}
	}
	
	public void replaceContact(ChatContact contact) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_CONTACT_UID, contact.getmUid());
		cv.put(COLUMN_NAME_CONTACT_NICK, contact.getmNick());
		cv.put(COLUMN_NAME_CONTACT_AVATAR, contact.getmAvatar());
		cv.put(COLUMN_NAME_CONTACT_VERIFICATION, contact.getVerificationJson());
		cv.put(COLUMN_NAME_CONTACT_ISOFFICIAL, contact.isOfficial() ? 1 : 0);
		cv.put(COLUMN_NAME_CONTACT_ISME, contact.isMe() ? 1 : 0);
		cv.put(COLUMN_NAME_CONTACT_USERTYPE, contact.getsType());
		cv.put(COLUMN_NAME_CONTACT_VERBOSE, contact.getVerboseJson());
		cv.put(COLUMN_NAME_CONTACT_SINGNATURE, contact.getSignature());
		if (!(db instanceof SQLiteDatabase)) {
			db.replace(TABLE_NAME_CONTACT, null, cv);
		} else {
			NBSSQLiteInstrumentation.replace(db, TABLE_NAME_CONTACT, null, cv);
		}
	}
	
	public ChatContact getContact(String uid) {
		ChatContact contact = null;
		String sql = "select * from " + TABLE_NAME_CONTACT + " where " + COLUMN_NAME_CONTACT_UID + " = ?";
		// String.valueOf on a null uid yields the text "null", so a null uid searches for that
		// literal value.
		String[] selectionArgs = new String[] { String.valueOf(uid) };
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, selectionArgs);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		}
		try{
			// With no matching row, null is returned. With several rows, the last one wins. If an
			// exception is thrown mid-row, the partly filled contact is still returned.
			while(cursor.moveToNext()){
				contact = new ChatContact();
				contact.setmUid(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT_UID)));
				contact.setmNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT_NICK)));
				contact.setmAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT_AVATAR)));
				contact.setIsOfficial(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONTACT_ISOFFICIAL)) == 1);
				contact.setIsMe(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONTACT_ISME)) == 1);
				contact.setSignature(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT_SINGNATURE)));
				contact.setsType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONTACT_USERTYPE)));
				Gson verboseGson = IMUtils.getGson();
				String verboseJson = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT_VERBOSE));
				// VERBOSE and VERIFICATION hold the JSON strings written by replaceContact and are
				// parsed back into their objects here.
				contact.setmVerbose((ChatContact.Verbose) (!(verboseGson instanceof Gson)
						? verboseGson.fromJson(verboseJson, ChatContact.Verbose.class)
						: NBSGsonInstrumentation.fromJson(verboseGson, verboseJson, ChatContact.Verbose.class)));
				Gson verificationGson = IMUtils.getGson();
				String verificationJson = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT_VERIFICATION));
				contact.setmVerification((ChatContact.Verification) (!(verificationGson instanceof Gson)
						? verificationGson.fromJson(verificationJson, ChatContact.Verification.class)
						: NBSGsonInstrumentation.fromJson(verificationGson, verificationJson, ChatContact.Verification.class)));
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally{
			cursor.close();
		}
		return contact;
	}
	
	public List<ChatConversation> getConversationList(){
		List<ChatConversation> conversations = new ArrayList<ChatConversation>();
		// Rows whose ENABLED is NULL count as visible. Only the 20 rows with the greatest
		// NEWSENDDATE are returned.
		String sql = "select * from " + TABLE_NAME_CONVERSATION + " where (" 
				+ COLUMN_NAME_CONVERSATION_NAME_ENABLED + " <> 0 or "+ COLUMN_NAME_CONVERSATION_NAME_ENABLED + " is null) order by "
				+ COLUMN_NAME_CONVERSATION_NEWSENDDATE + " DESC limit 0,20 ";
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, null);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
		}
		try{
			while(cursor.moveToNext()){
				ChatConversation conversation = new ChatConversation();
				conversation.setmChatterId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION__CHATTERID)));
				conversation.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_NICK)));
				conversation.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_AVATAR)));
			    conversation.setIsGroup(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_ISGROUP)) ==  1);
			    conversation.setmUreadCount(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_UNREADCOUNT)));
			    conversation.setmNewestMsgContent(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_NEWMSGCONTENT)));
			    conversation.setmNewestSenderId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_NEWSENDERID)));
			    conversation.setmNewestMsgTime(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_NEWSENDDATE)));
			    conversation.setmNewestMsgId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_NEWMSGID)));
			    conversation.setmDirect(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_ISRECEIVEMSG)));
				conversation.setEnable(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_NAME_ENABLED)));
				conversations.add(conversation);
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			cursor.close();
		}
		return conversations;
	}
	
	/**
	 * 根据chatterId获取conversationid
	 * @param chatterId
	 * @return conversationid
	 */
	public long findConversationId(String chatterId) {
		// INEXISTCONVERID is returned when no row matches. If several rows match, the last _id
		// read is kept, read through getInt.
		long conversationid = INEXISTCONVERID;
		String sql = "select _id from " + TABLE_NAME_CONVERSATION 
				+ " where " + COLUMN_NAME_CONVERSATION__CHATTERID + " = ?";
		String[] selectionArgs = new String[] { chatterId };
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, selectionArgs);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		}
		try{
			while(cursor.moveToNext()){
				conversationid = cursor.getInt(0);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally{
			cursor.close();
		}
		return conversationid;
	}

	/**
	 * Id of the conversation whose newest message is the one with this unique id, or
	 * INEXISTCONVERID when no conversation holds it yet.
	 */
	public long findConversationByMsgUniqueId(String msgUniqueId) {
		long conversationid = INEXISTCONVERID;
		String sql = "select _id from " + TABLE_NAME_CONVERSATION
				+ " where " + COLUMN_NAME_CONVERSATION_NEWMSGID + " = ?";
		String[] selectionArgs = new String[] { msgUniqueId };
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, selectionArgs);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		}
		try{
			if(cursor.moveToNext()){
				conversationid = cursor.getLong(0);
			}
		} finally{
			cursor.close();
		}
		return conversationid;
	}

	/**
	 * 接收到新消息时，更新会话（或仅仅想刷新会话列表）
	 * @param conversationuserid
	 * @param newMsg
	 * @param newmsgContent
	 * @param newmsgsenderid
	 * @param updateUnread
	 */
	public void addANewMsgInConversation(String conversationuserid, final ChatMessage newMsg, String newmsgContent, String newmsgsenderid, boolean updateUnread) {
		//刷新会话列表
		int localUnreadCount = getConversationUnreadCountById(conversationuserid);
		//不是发送者，而且updateUnread为true时才更新未读数
		if(newMsg.getmDirect() != ChatMessage.Direct.SEND && updateUnread) {
			localUnreadCount += 1;//更新会话未读列表
		}
		
		// Passing true here sets ENABLED to 1, so any new message makes a hidden conversation
		// visible again. If no row exists for this id, the update matches nothing and no row is
		// created.
		updateConversation(conversationuserid, localUnreadCount, newmsgContent, newmsgsenderid, newMsg.getMsgTime(), newMsg.getmUniqueId(), true);
	}
	
	/**
	 * 获取总的未读消息数
	 * @return
	 */
	public int countAllUnreadCount() {
		int unreadCount = 0;
		String sql = "select UNREADCOUNT from " + TABLE_NAME_CONVERSATION;
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, null);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
		}
		try{
			// The sum includes conversations hidden by ENABLED = 0.
			while(cursor.moveToNext()){
				int unread = cursor.getInt(0);
				unreadCount += Integer.valueOf(unread);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally{
			cursor.close();
		}
		return unreadCount;
	}
	
	public int getConversationUnreadCountById(String conversationuserid) {
		int localUnreadCount = 0;
		String sql = "select UNREADCOUNT from " + TABLE_NAME_CONVERSATION + " where " + COLUMN_NAME_CONVERSATION__CHATTERID + " = ?";
		String[] selectionArgs = new String[] { conversationuserid };
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, selectionArgs);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		}
		try{
			while(cursor.moveToNext()){
				localUnreadCount = cursor.getInt(0);
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			cursor.close();
		}
		return localUnreadCount;
	}

	/**
	 * The where clause has a single placeholder, so friendids must hold exactly one id. No event
	 * is posted after a delete.
	 */
	public void deleteConversation(String[] friendids){
		if (!(db instanceof SQLiteDatabase)) {
			db.delete(TABLE_NAME_CONVERSATION, COLUMN_NAME_CONVERSATION__CHATTERID + " = ? ", friendids);
		} else {
			NBSSQLiteInstrumentation.delete(db, TABLE_NAME_CONVERSATION, COLUMN_NAME_CONVERSATION__CHATTERID + " = ? ", friendids);
		}
	}

	/**
	 * 清空未读消息数
	 * @param chatterId
	 */
	public void clearUnreadCount(String chatterId){
		ContentValues cv = new ContentValues();
		// ENABLED is left as it is, so clearing does not hide or show the conversation.
		cv.put(COLUMN_NAME_CONVERSATION_UNREADCOUNT, "0");
		String[] whereArgs = new String[] { chatterId };
		if (!(db instanceof SQLiteDatabase)) {
			db.update(TABLE_NAME_CONVERSATION, cv, COLUMN_NAME_CONVERSATION__CHATTERID
					+ "=?", whereArgs);
		} else {
			NBSSQLiteInstrumentation.update(db, TABLE_NAME_CONVERSATION, cv, COLUMN_NAME_CONVERSATION__CHATTERID
					+ "=?", whereArgs);
		}
		EventBus.getDefault().post(generateEvent(1));
	}
	
	public IMEvent generateEvent(int flag) {
		// Every caller in this class posts flag 1 after changing the conversation table.
		IMEvent event = new IMEvent(flag);
		return event;
	}
}
