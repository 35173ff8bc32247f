/*
 * Stores and reads chat messages in one SQLite table and posts an IMEvent with code 0 on EventBus
 * after some writes so listeners can refresh. Callers share one instance from getInstant, and it
 * keeps one database handle and one Gson parser. Inserts turn a ChatMessage into a row, storing
 * enums by ordinal. Reads rebuild a ChatMessage through cusorToMsg, which parses the stored body
 * JSON back into a list. The FLAG column links the history import and the paging query: the newest
 * flagged send time becomes the earliest time that paging will load for a conversation.
 */
package com.valsaro.im.xmppsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.util.IMUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    public static final String TABLE_NAME = "T_IM_MESSAGE";

    public static final String COLUMN_NAME_MSGID = "MSGID";
    public static final String COLUMN_NAME_BMINDEX = "BMINDEX";
    public static final String COLUMN_NAME_CONVERSATIONID = "CONVERSATIONID";
    public static final String COLUMN_NAME_ISFROM_ME = "ISFROM_ME";
    public static final String COLUMN_NAME_PARTICIPANT = "PARTICIPANT";
    public static final String COLUMN_NAME_MSGBODY = "MSGBODY";
    public static final String COLUMN_NAME_REMARK = "REMARK";
    public static final String COLUMN_NAME_SENDTIME = "SENDTIME";
    public static final String COLUMN_NAME_ISREAD = "ISREAD";
    public static final String COLUMN_NAME_CHATTYPE = "CHATTYPE";
    public static final String COLUMN_NAME_GROUPID = "GROUPID";
    public static final String COLUMN_NAME_STATUS = "STATUS";
    public static final String COLUMN_NAME_ISACKED = "ISACKED";
    public static final String COLUMN_NAME_VERBOSE = "VERBOSE";
    //消息类型数值
    public static final String COLUMN_NAME_MSGTYPE = "MSGTYPE";
    /**
     * A value of 1 marks a boundary row. getMaxFlagMsgTime takes the latest such row's send time
     * as the floor for paging, and insertHistoryMsgs can clear it to 0.
     */
    public static final String COLUMN_NAME_FLAG = "FLAG";

    /**
     * A single handle from getReadableDatabase, used by every insert and update below as well as
     * by the queries.
     */
    private SQLiteDatabase db;

    /**
     * Taken from IMUtils.getGson and used only to parse MSGBODY back into a body list in
     * cusorToMsg.
     */
    private Gson mGson;

    /**
     * Lazily built shared instance; see getInstant.
     */
    private static MessageDao _INSTANT;

    /**
     * The method is synchronized so two threads cannot both build an instance. It passes the
     * application context so the singleton does not keep a shorter-lived context alive.
     */
    public static synchronized MessageDao getInstant(Context context) {
        if (_INSTANT == null) {
            _INSTANT = new MessageDao(context.getApplicationContext());
        }
        return _INSTANT;
    }

    public MessageDao(Context context) {
        DBHelper dbHelper = DBHelper.getIMInstance(context);
        db = dbHelper.getReadableDatabase();
        mGson = IMUtils.getGson();
    }

    /**
     * The status argument, not message.getStatus(), is written to STATUS. Returns the insert
     * result, or 0 if an exception was thrown. The event is posted only when dispatchEvent is true
     * and the insert call did not throw.
     */
    public long insertMessage(ChatMessage message, ChatMessage.Status status, boolean dispatchEvent) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_MSGID, message.getmUniqueId());
        values.put(COLUMN_NAME_CONVERSATIONID, message.getConversationId());
        values.put(COLUMN_NAME_ISFROM_ME, message.getmDirect().ordinal());
        values.put(COLUMN_NAME_PARTICIPANT, message.getParticipant());
        values.put(COLUMN_NAME_CHATTYPE, message.getChatType().ordinal());
        values.put(COLUMN_NAME_GROUPID, message.getGroupId());
        values.put(COLUMN_NAME_MSGBODY, message.getMsgBody());
        values.put(COLUMN_NAME_MSGTYPE, message.getMsgType());
        values.put(COLUMN_NAME_REMARK, message.getRemark());
        values.put(COLUMN_NAME_SENDTIME, message.getMsgTime());
        values.put(COLUMN_NAME_STATUS, status.ordinal());
        values.put(COLUMN_NAME_FLAG, message.getFlag());
        long rowId = 0;
        try {
            //数据库操作经 NBS 埋点执行
            rowId = !(db instanceof SQLiteDatabase) ? db.insert(TABLE_NAME, null, values)
                    : NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
            if (dispatchEvent) {
                EventBus.getDefault().post(generateEvent(0));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rowId;
    }

    /**
     * 插入一组消息
     */
    public void insertMessages(List<ChatMessage> pojoList) {
        // A null or empty list returns at once, without opening a transaction.
        if (pojoList == null || pojoList.isEmpty()) return;

        // All rows go in one transaction. If an exception is thrown in the loop,
        // setTransactionSuccessful is skipped and endTransaction in the finally block rolls back
        // the whole batch.
        db.beginTransaction();
        try {
            for (ChatMessage message : pojoList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_MSGID, message.getmUniqueId());
                values.put(COLUMN_NAME_CONVERSATIONID, message.getConversationId());
                values.put(COLUMN_NAME_ISFROM_ME, message.getmDirect().ordinal());
                values.put(COLUMN_NAME_PARTICIPANT, message.getParticipant());
                values.put(COLUMN_NAME_CHATTYPE, message.getChatType().ordinal());
                values.put(COLUMN_NAME_GROUPID, message.getGroupId());
                values.put(COLUMN_NAME_MSGBODY, message.getMsgBody());
                values.put(COLUMN_NAME_MSGTYPE, message.getMsgType());
                values.put(COLUMN_NAME_REMARK, message.getRemark());
                values.put(COLUMN_NAME_SENDTIME, message.getMsgTime());
                // Unlike insertMessage, each row takes its status from the message itself.
                values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
                values.put(COLUMN_NAME_FLAG, message.getFlag());
                if (!(db instanceof SQLiteDatabase)) {
                    db.insert(TABLE_NAME, null, values);
                } else {
                    NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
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
     * 插入历史消息
     * 数据库中不存在的消息按消息体插入；
     * 已存在的消息不再插入，若数据库中 Flag = 1 而消息体 Flag = 0，则把数据库和消息体的 Flag 都改为 0
     */
    public List<ChatMessage> insertHistoryMsgs(List<ChatMessage> pojoList) {

        // dbList starts as a copy and ends up holding only the messages not yet stored. pojoList
        // is returned to the caller with some flags changed in place. Example: with incoming A, B
        // and C, B stored with its flag set but arriving with flag 0, and C already stored, B's
        // flag is cleared in the table and in the list, only A is inserted, and the method returns
        // A, B and C.
        List<ChatMessage> dbList = new ArrayList<>();
        dbList.addAll(pojoList);
        for (int i = 0; i < pojoList.size(); i++) {
            ChatMessage chatMsg = pojoList.get(i);
            // One lookup query is made for each incoming message.
            ChatMessage pojo = getMsgByMsgId(chatMsg.getmUniqueId());

            if (pojo != null) {
                //判断数据库中 Flag , Flag = 1
                if (pojo.isFlag()) {
                    //判断消息体中 Flag
                    boolean fg = chatMsg.isFlag();
                    if (fg) {
                        // A message that is already stored is never inserted again, whichever
                        // branch runs. remove relies on ChatMessage.equals and drops only the
                        // first match.
                        dbList.remove(chatMsg);
                    } else {
                        dbList.remove(chatMsg);
                        //数据库更新操作 把数据库 Flag = 0 的 情况
                        pojo.setFlag(0);
                        upDateMessageFlag(pojo.getmUniqueId(), pojo.getFlag());
                        // The returned list must show the cleared flag too, so the caller sees the
                        // same value as the table.
                        pojoList.get(i).setFlag(0);
                    }

                } else {
                    dbList.remove(chatMsg);
                }
            }
        }

        insertMessages(dbList);
        return pojoList;
    }

    /**
     * Only MSGBODY is rewritten, and no event is posted.
     */
    public void updateMessageBody(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_MSGBODY, message.getMsgBody());
        String[] sqlArgs = {message.getmUniqueId()};
        if (!(db instanceof SQLiteDatabase)) {
            db.update(TABLE_NAME, values, "MSGID = ?", sqlArgs);
        } else {
            NBSSQLiteInstrumentation.update(db, TABLE_NAME, values, "MSGID = ?", sqlArgs);
        }
    }

    public void updateMessageStatus(String msgId, ChatMessage.Status status) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_STATUS, status.ordinal());
        String[] sqlArgs = {msgId};
        if (!(db instanceof SQLiteDatabase)) {
            db.update(TABLE_NAME, values, "MSGID = ?", sqlArgs);
        } else {
            NBSSQLiteInstrumentation.update(db, TABLE_NAME, values, "MSGID = ?", sqlArgs);
        }
        // An event is posted even when no row matched msgId.
        EventBus.getDefault().post(generateEvent(0));
    }

    /**
     * This is called only from insertHistoryMsgs, and it posts no event.
     */
    private void upDateMessageFlag(String msgId, int flag) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_FLAG, flag);
        String[] sqlArgs = {msgId};
        if (!(db instanceof SQLiteDatabase)) {
            db.update(TABLE_NAME, values, "MSGID = ?", sqlArgs);
        } else {
            NBSSQLiteInstrumentation.update(db, TABLE_NAME, values, "MSGID = ?", sqlArgs);
        }
    }

    /**
     * Unlike upDateMessageByReceipt, the status is left alone and no event is posted.
     */
    public void upDateMessageTime(String uniqueId, String chatMsgTime) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_SENDTIME, chatMsgTime);
        String[] sqlArgs = {uniqueId};
        if (!(db instanceof SQLiteDatabase)) {
            db.update(TABLE_NAME, values, "MSGID = ?", sqlArgs);
        } else {
            NBSSQLiteInstrumentation.update(db, TABLE_NAME, values, "MSGID = ?", sqlArgs);
        }
    }

    /**
     * 处理收到的回执，将消息的状态更改为发送成功，并更新发送时间
     */
    public void upDateMessageByReceipt(String uniqueId, ChatMessage chatMsg) {
        // The row is chosen by uniqueId, not by chatMsg's own id. chatMsg supplies only the time.
        String chatMsgTime = chatMsg.getMsgTime();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_STATUS, ChatMessage.Status.SUCCESS.ordinal());
        // An empty or null receipt time leaves the stored SENDTIME unchanged, so only STATUS is
        // updated.
        if (!TextUtils.isEmpty(chatMsgTime))
            values.put(COLUMN_NAME_SENDTIME, chatMsg.getMsgTime());
        String[] sqlArgs = {uniqueId};
        if (!(db instanceof SQLiteDatabase)) {
            db.update(TABLE_NAME, values, "MSGID = ?", sqlArgs);
        } else {
            NBSSQLiteInstrumentation.update(db, TABLE_NAME, values, "MSGID = ?", sqlArgs);
        }
        EventBus.getDefault().post(generateEvent(0));
    }

    /**
     * 根据msgID查询消息
     */
    public ChatMessage getMsgByMsgId(String msgId) {
        // Returns null when no row matches. If several rows match, the loop keeps the last one.
        // String.valueOf turns a null id into the text "null".
        StringBuffer sqlStringBuffer = new StringBuffer();
        sqlStringBuffer.append("select * from ").append(TABLE_NAME);
        sqlStringBuffer.append(" where ").append(COLUMN_NAME_MSGID).append(" = ?");

        String sql = sqlStringBuffer.toString();
        String[] sqlArgs = new String[]{String.valueOf(msgId)};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, sqlArgs);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, sqlArgs);
        }
        ChatMessage chatMessage = null;

        try {
            while (cursor.moveToNext()) {
                chatMessage = cusorToMsg(cursor);
            }
        } catch (Exception ex) {
            // If cusorToMsg throws, the exception is only printed and the method returns whatever
            // was built before it, which may be null.
            ex.printStackTrace();
        } finally {
            cursor.close();
        }
        return chatMessage;
    }

    /**
     * 加载聊天消息
     */
    public List<ChatMessage> getMsgBeforeSpecialId(String participant, String beforeMsgTime, boolean isMulti, boolean isGroupId) {

        // Returns at most 20 messages in ascending send-time order. The flag floor is looked up
        // first, so it applies to every page.
        List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
        String flag_time = getMaxFlagMsgTime(participant, isMulti);

        List<String> sqlArgs = new ArrayList<String>();
        sqlArgs.add(participant);

        StringBuffer sqlStringBuffer = new StringBuffer();
        sqlStringBuffer.append("select * from ").append(TABLE_NAME);
        // Group chats match on GROUPID and one-to-one chats match on PARTICIPANT. In both cases
        // the single bound argument is participant.
        if (isMulti)
            sqlStringBuffer.append(" where ").append(COLUMN_NAME_GROUPID).append(" = ?").append(" and CHATTYPE = ").append(ChatMessage.ChatType.GroupChat.ordinal());
        else {
            sqlStringBuffer.append(" where ").append(COLUMN_NAME_PARTICIPANT).append(" = ?").append(" and CHATTYPE = ").append(ChatMessage.ChatType.Chat.ordinal());
        }

        if (null != beforeMsgTime) {
            // With isGroupId the bound is inclusive, so the message at beforeMsgTime is returned
            // again. Without it the bound is strict.
            if (isGroupId)
                sqlStringBuffer.append(" and ").append(COLUMN_NAME_SENDTIME).append(" <= ?");
            else
                sqlStringBuffer.append(" and ").append(COLUMN_NAME_SENDTIME).append(" < ?");
            sqlArgs.add(beforeMsgTime);
        }

        // The newest FLAG = 1 time is a floor, so nothing older than the latest flagged row is
        // ever loaded. Example: with stored times t1 to t50, beforeMsgTime t30 and a strict bound,
        // the page is t10 to t29. If the floor is t15, the page is t15 to t29.
        if (null != flag_time) {
            sqlStringBuffer.append(" and ").append(COLUMN_NAME_SENDTIME).append(" >= ?");
            sqlArgs.add(flag_time);
        }

        // The inner query takes the newest 20 before the bound, and the outer query flips them
        // into chronological order for display.
        sqlStringBuffer.append(" order by ").append(COLUMN_NAME_SENDTIME).append(" DESC limit 0,").append(20);

        StringBuffer _sqlStringBuffer = new StringBuffer();
        _sqlStringBuffer.append("select * from (").append(sqlStringBuffer.toString()).append(") order by ").append(COLUMN_NAME_SENDTIME).append(" ASC");
        String sql = _sqlStringBuffer.toString();
        String[] selectionArgs = sqlArgs.toArray(new String[0]);
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, selectionArgs);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
        }
        try {
            while (cursor.moveToNext()) {
                chatMessageList.add(cusorToMsg(cursor));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
        }
        return chatMessageList;
    }

    /**
     * max over no matching rows gives one row whose value is NULL, so the result is null when no
     * flagged row exists. The paging query then applies no floor.
     */
    public String getMaxFlagMsgTime(String participant, boolean isMulti) {
        StringBuffer sqlStringBuffer = new StringBuffer();
        sqlStringBuffer.append("select max(").append(COLUMN_NAME_SENDTIME).append(") ").append("from ").append(TABLE_NAME).append(" where FLAG = 1");
        if (isMulti)
            sqlStringBuffer.append(" and ").append(COLUMN_NAME_GROUPID).append(" = ?").append(" and CHATTYPE = ").append(ChatMessage.ChatType.GroupChat.ordinal());
        else {
            sqlStringBuffer.append(" and ").append(COLUMN_NAME_PARTICIPANT).append(" = ?").append(" and CHATTYPE = ").append(ChatMessage.ChatType.Chat.ordinal());
        }

        String sql = sqlStringBuffer.toString();
        String[] sqlArgs = new String[]{participant};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, sqlArgs);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, sqlArgs);
        }
        String time = null;
        try {
            while (cursor.moveToNext()) {
                time = cursor.getString(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
        }
        return time;
    }

    /**
     * The cursor must already sit on a row and contain every column read here, because each one is
     * looked up by name. Direct and Status are rebuilt from the stored ordinals through their
     * valueOf(int) methods.
     */
    public ChatMessage cusorToMsg(Cursor cursor) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setmUniqueId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MSGID)));
        chatMessage.setConversationId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONVERSATIONID)));
        chatMessage.setmDirect(ChatMessage.Direct.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ISFROM_ME))));
        chatMessage.setParticipant(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PARTICIPANT)));
        chatMessage.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUPID)));
        // MSGBODY holds the JSON written from getMsgBody, and it is read back as a list of
        // UnparseChildBody through the instrumentation wrapper.
        String msgBody = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MSGBODY));
        Type bodyListType = new TypeToken<List<UnparseChildBody>>() {
        }.getType();
        chatMessage.setBodyList((List) (!(mGson instanceof Gson) ? mGson.fromJson(msgBody, bodyListType)
                : NBSGsonInstrumentation.fromJson(mGson, msgBody, bodyListType)));
        chatMessage.setMsgTime(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SENDTIME)));
        chatMessage.setMsgType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_MSGTYPE)));
        chatMessage.setFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FLAG)));
        chatMessage.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REMARK)));
        chatMessage.setStatus(ChatMessage.Status.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))));

        return chatMessage;
    }

    /**
     * Every caller in this class passes 0.
     */
    public IMEvent generateEvent(int eventCode) {
        IMEvent event = new IMEvent(eventCode);
        return event;
    }

}
