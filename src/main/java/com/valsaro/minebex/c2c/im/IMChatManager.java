/*
 * Connects the IM service to the XMPP manager: it logs in, sends messages with a timed resend
 * loop, and handles incoming packets. Outgoing messages are first stored as in progress and folded
 * into their conversation, then sent. Image messages are uploaded first and sent only if the
 * upload succeeds. Every send keyed by a unique id registers a resend task in two static maps; an
 * incoming receipt clears these, and otherwise the task marks the message failed once its retries
 * run out. Incoming non-receipt messages update their conversation, reach the service, may raise a
 * notification and trigger EventBus posts.
 */
package com.valsaro.minebex.c2c.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.c2c.im.query.RecentContactQuery;
import com.valsaro.minebex.c2c.im.service.IMService;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model2.EmptyRequest;
import com.valsaro.minebex.utils.EnvConfig;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.IQ.IQReceiverManagner;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.smack.Smack;
import com.valsaro.im.xmppsdk.util.MessageReceiver;
import com.orhanobut.logger.Logger;

import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

public class IMChatManager implements Smack {

    private Context context;

    private BXmppManager xmppManager;

    private MessageDao messageDao;

    private ConversationDao conversationDao;

    private IMService service;
    //缓存ID重发的Runable
    private static ConcurrentHashMap<String, Runnable> pendingRunnables = new ConcurrentHashMap<String, Runnable>();
    //缓存最新发送的消息
    private static ConcurrentHashMap<String, PendingMessage> pendingMessages = new ConcurrentHashMap<String, PendingMessage>();

    /**
     * Bound to the Looper of the constructing thread, so resend tasks run there; constructing this
     * class on a thread without a Looper throws.
     */
    private Handler handler = new Handler();
    /**
     * Used both as the delay before the first resend and as the gap between resends.
     */
    private final int RESEND_INTERVAL_MS = 5000;

    public IMChatManager(IMService service) {
        this.context = service.getApplicationContext();
        this.service = service;
        xmppManager = BXmppManager.getInstance(context);
        messageDao = MessageDao.getInstant(context);
        conversationDao = ConversationDao.getInstant(context);

        // The message listener and the IQ receiver are each registered once per instance, at
        // construction.
        setReceiveMessageListener();
        registerQueryReceiver();
    }

    /**
     * 必须先归档到对应会话后，再直接归档到MessageDao
     */
    private MessageReceiver receiver = new MessageReceiver() {

        @Override
        public void messageArrive(Message message) {
            ChatMessage chatMessage = null;
            try {
                // If parsing fails, the error is shown as a toast and chatMessage stays null, so
                // the packet is dropped.
                chatMessage = IMXmlParseHelper.parseReceiveMessageToMsg(message);
            } catch (IMException e1) {
                ToastUtils.showToast(e1.getMessage());
                e1.printStackTrace();
            }

            if (chatMessage != null) {
                // A receipt confirms one sent message. Removing its entries from both maps and
                // from the handler stops the resend loop before the stored message is updated from
                // the receipt.
                if (chatMessage.isReceipt()) {
                    String uniqueId = chatMessage.getmUniqueId();
                    if (!TextUtils.isEmpty(uniqueId)) {

                        //取消重发操作
                        pendingMessages.remove(uniqueId);
                        Runnable runnable = pendingRunnables.remove(uniqueId);
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                        }

                        // 处理回执消息
                        messageDao.upDateMessageByReceipt(uniqueId, chatMessage);
                    }
                } else {
                    Logger.t("IM").d("收到消息：from: " + chatMessage.getFrom() + " msgType: " + chatMessage.getMsgType(), new Object[0]);
                    String id;
                    // The conversation key is the group id for group chats and the participant
                    // otherwise.
                    if (chatMessage.isGroup()) {
                        id = chatMessage.getGroupId();
                    } else {
                        id = chatMessage.getParticipant();
                    }
                    // Incoming messages are marked successful with flag 0 before they are recorded
                    // and handed on.
                    chatMessage.setStatus(ChatMessage.Status.SUCCESS);
                    chatMessage.setFlag(0);
                    recordMessage(id, chatMessage.getParticipant(), chatMessage);
                    service.onMessageReceived(id, chatMessage);
                    // 应用在后台且不在该会话中时才弹通知
                    if (!AppHelper.getApplication().isAppForeground() && !service.isChatting(id)) {
                        notifyMessage(id, chatMessage);
                    }
                    // 当前聊天对象的消息写入数据库
                    String curChatId = service.getCurrentChatId();
                    // The message is inserted into MessageDao here only when the current chat id
                    // equals the sender participant.
                    if (curChatId != null && TextUtils.equals(curChatId, chatMessage.getParticipant())) {
                        messageDao.insertMessage(chatMessage, chatMessage.getStatus(), true);
                    }
                    // Both EventBus posts follow every non-receipt message, whether or not a
                    // notification was shown.
                    EventBus.getDefault().post(new EmptyRequest());//未读数更新
                    EventBus.getDefault().post(new IMEvent(4));
                }
            }
        }
    };

    private void registerQueryReceiver() {
        IQReceiverManagner.addReceiver(RecentContactQuery.createReceiver("query", "recentContact", context));
    }

    @Override
    public boolean login(String username, String password, String chatid, String resorce, String server) {
        // In test builds, the server argument is replaced by the saved test server, or by a fixed
        // default with a toast if none is saved.
        if (EnvConfig.isTestEnv) {
            server = PrefUtils.getString(context, "IM_test_server_path");
            if (TextUtils.isEmpty(server)) {
                server = "172.16.3.53";
                ToastUtils.showToast("保存的地址有误,自动连53");
            }
        }
        xmppManager.setServerName(server);
        // The manager's resource gets an "abb" prefix, while login itself receives the unprefixed
        // resource.
        xmppManager.setResorce("abb" + resorce);
        xmppManager.login(username, password, chatid, resorce, TimeUtils.elapsedSince());
        Logger.t("smackImp").d("connect server : " + server, new Object[0]);
        // Returns false whatever xmppManager.login does.
        return false;
    }

    @Override
    public boolean logout() {
        return false;
    }


    @Override
    public boolean isAuthenticated() {
        return xmppManager.isAuthenticated();
    }

    @Override
    public void sendMessage(ChatMessage message) {

        //重发机制
        final String uniqueId = message.getmUniqueId();
        // Only the first send of a unique id schedules a resend task. A repeat send while a task
        // is pending just sends again and keeps the existing retry count.
        if (!pendingRunnables.containsKey(uniqueId)) {
            pendingMessages.put(uniqueId, new PendingMessage(message));
            Runnable resendTask = new Runnable() {
                @Override
                public void run() {
                    // A missing entry means a receipt already arrived, so the task ends without
                    // rescheduling itself.
                    PendingMessage pendingMsg = pendingMessages.get(uniqueId);
                    if (pendingMsg != null) {
                        ChatMessage msg = pendingMsg.message;
                        // With 3 retries, a message is sent at 0 s and resent at 5, 10 and 15 s.
                        // At 20 s with no receipt, it is marked FAIL and both map entries are
                        // dropped.
                        if (pendingMsg.retriesLeft > 0) {
                            pendingMsg.retriesLeft--;
                            xmppManager.sendMessage(msg);
                            Logger.t("IM resend").d("这是消息 id:" + uniqueId + "的重试，还有" + pendingMsg.retriesLeft + "重发机会", new Object[0]);
                            handler.postDelayed(this, RESEND_INTERVAL_MS);
                        } else {
                            Logger.t("IM resend").d("这是消息 id:" + uniqueId + "已经发送失败", new Object[0]);
                            messageDao.updateMessageStatus(uniqueId, ChatMessage.Status.FAIL);
                            pendingRunnables.remove(uniqueId);
                            pendingMessages.remove(uniqueId);
                        }
                    }
                }
            };
            pendingRunnables.put(uniqueId, resendTask);
            handler.postDelayed(resendTask, RESEND_INTERVAL_MS);
        }
        // The first send happens immediately; the scheduled task only covers receipts that never
        // arrive.
        xmppManager.sendMessage(message);
    }

    /**
     * 发送消息
     * 此时outMessage已经组装了消息内容
     */
    public void sendNewMessage(ChatMessage outMessage) {
        // prepareOutgoing stores the message as in progress before the send, so a message that
        // never gets a receipt still has a row that can be marked FAIL and resent.
        outMessage = prepareOutgoing(outMessage);
        sendMessage(outMessage);
    }

    /**
     * 发送图片消息，先上传图片
     * 此时可能没有imageUrl
     */
    public void sendWithImageUpload(ChatMessage outMessage) {
        outMessage = prepareOutgoing(outMessage);
        uploadImageAndSend(outMessage);
    }

    /**
     * 重发消息
     * 发送状态复成inprogress
     */
    public void resendMessage(ChatMessage outMessage) {
        // A resend reuses the unique id. If the earlier task already gave up and was removed, a
        // fresh task with full retries is scheduled.
        messageDao.updateMessageStatus(outMessage.getmUniqueId(), ChatMessage.Status.INPROGRESS);
        String participant = outMessage.isGroup() ? outMessage.getGroupId() : outMessage.getParticipant();
        outMessage.setTo(participant);
        sendMessage(outMessage);
    }

    /**
     * 重发消息，需要重新上传图片
     */
    public void resendImageMessage(ChatMessage outMessage) {
        messageDao.updateMessageStatus(outMessage.getmUniqueId(), ChatMessage.Status.INPROGRESS);
        String participant = outMessage.isGroup() ? outMessage.getGroupId() : outMessage.getParticipant();
        outMessage.setTo(participant);
        uploadImageAndSend(outMessage);
    }

    /**
     * 先上传图片，如果失败，就不发送
     */
    private void uploadImageAndSend(final ChatMessage outMessage) {
        ImageUploader.ResultCallback listener = new ImageUploader.ResultCallback() {
            @Override
            public void onSuccess(String localPath, String imageUrl) {
                Log.d("IM Upload", localPath);
                Log.d("IM Upload", "图片上传成功： " + imageUrl);
                // The image is uploaded from the path in the message's remark. On success, the URL
                // is written into the message and its stored body before sending, so later resends
                // carry it.
                outMessage.updateImageUrl(imageUrl, outMessage.getRemark());
                messageDao.updateMessageBody(outMessage);
                sendMessage(outMessage);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(errorMsg);
                Log.e("IM Upload", "图片上传失败： " + errorMsg);
                // On failure, nothing is sent and no resend task exists. The status becomes
                // UPLOADINGFAIL, and resendImageMessage uploads again.
                messageDao.updateMessageStatus(outMessage.getmUniqueId(), ChatMessage.Status.UPLOADINGFAIL);
            }
        };
        ImageUploader uploader = new ImageUploader(context, listener);
        uploader.uploadIm(outMessage.getRemark());
    }


    /**
     * 发送消息预处理
     */
    private ChatMessage prepareOutgoing(ChatMessage chatMessage) {
        // The target is the group id for group chats, otherwise the participant, and it is written
        // into the message's to field.
        String id = chatMessage.isGroup() ? chatMessage.getGroupId() : chatMessage.getParticipant();
        chatMessage.setTo(id);
        messageDao.insertMessage(chatMessage, ChatMessage.Status.INPROGRESS, true);
        // Outgoing messages are recorded with getFrom as the newest sender, whereas incoming ones
        // use the participant.
        recordMessage(id, chatMessage.getFrom(), chatMessage);
        return chatMessage;
    }

    private void notifyMessage(String id, ChatMessage msg) {
        String content = IMXmlParseHelper.getMessageStr(msg);
        showNotification(id, content);
    }

    private void showNotification(String chatid, String content) {
        ChatContact contact = conversationDao.getContact(chatid);
        if (contact != null) {
            String senderName = contact.getmNick();
            String imageurl = contact.getmAvatar();
            // Loads the avatar synchronously at 100x100, blocking the thread that delivered the
            // message.
            Object obj = ImageLoader.with(context).load(imageurl).size(100, 100).sync();
            // A null or non-bitmap result still shows the notification with the name but no image;
            // an unknown contact gets neither name nor avatar.
            if (obj != null && obj instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) obj;
                service.showNotification(chatid, senderName, content, bitmap, imageurl);
                return;
            }
            service.showNotification(chatid, senderName, content, null, imageurl);
            return;
        }
        service.showNotification(chatid, null, content, null, null);
    }

    @Override
    public void sendIQParket(IQ iq) {
        xmppManager.sendIQ(iq);
    }

    @Override
    public void setReceiveMessageListener() {
        xmppManager.setMessageListener(receiver);
    }

    @Override
    public void setReceiveIQMessageLisener() {

    }

    @Override
    public void disconnect() {
        if (xmppManager != null) {
            xmppManager.disConnect();
        }
    }

    /**
     * Synchronized so that the find-then-insert for one id cannot interleave between incoming and
     * outgoing messages on this instance.
     */
    private synchronized void recordMessage(String id, String participant, ChatMessage chatMessage) {
        long conversationId = conversationDao.findConversationId(id);
        String newStr = IMXmlParseHelper.getMessageStr(chatMessage);
        // direct is 0 for sent messages and 1 for anything else.
        int direct = chatMessage.getmDirect() == ChatMessage.Direct.SEND ? 0 : 1;
        if (conversationId == -1) {
            ChatConversation chatConversation = new ChatConversation(id);
            chatConversation.setmDirect(direct);
            chatConversation.setmNewestMsgContent(newStr);
            chatConversation.setIsGroup(chatMessage.getChatType() == ChatMessage.ChatType.GroupChat);
            // A new conversation always starts with unread count 1.
            chatConversation.setmUreadCount(1);
            chatConversation.setmNewestSenderId(participant);
            chatConversation.setmNewestMsgId(chatMessage.getmUniqueId());
            chatConversation.setmNewestMsgTime(chatMessage.getMsgTime());
            //new conversation
            conversationDao.insertConversation(chatConversation);
            EventBus.getDefault().post(new IMEvent(3));
        } else {
            // 未在该会话中聊天时才算作新消息
            String curChatId = service.getCurrentChatId();
            // A message counts as new only when the service is not chatting in this conversation
            // and it is not the current chat id.
            boolean isNew = !service.isChatting(id)
                    && !(curChatId != null && TextUtils.equals(curChatId, id));
            conversationDao.addANewMsgInConversation(id, chatMessage, newStr, participant, isNew);
        }
    }

    private class PendingMessage {
        /**
         * Counts down from maxRetries, changed only by the resend task.
         */
        int retriesLeft;
        final int maxRetries = 3;
        ChatMessage message;

        public PendingMessage(ChatMessage message) {
            retriesLeft = maxRetries;
            this.message = message;
        }
    }
}
