/*
 * Connects the app's chat layer to BXmppManager, sending ChatMessages and handling incoming ones,
 * and stores both through MessageDao and ConversationDao. An outgoing message first goes through
 * prepareOutgoing, which stores it as INPROGRESS and updates its conversation. sendMessage then
 * transmits it and starts a resend timer on the handler. A receipt seen by receiveListener cancels
 * that timer; without one, the message is marked FAIL after three resends. An incoming non-receipt
 * message updates its conversation, goes to IMService and may raise a notification. Pending
 * resends live in static maps keyed by message unique id, shared by every instance.
 */
package com.valsaro.minebex.c2c.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.c2c.im.iq.RecentContactReceiver;
import com.valsaro.minebex.c2c.im.service.IMService;
import com.valsaro.minebex.events.EmptyConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.LogUtils;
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

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

public class IMSmackClient implements Smack{

    private IMService imService;
    private BXmppManager xmppManager;
    private Context context;
	private ConversationDao conversationDao;
    private MessageDao messageDao;
    /**
     * Delay in milliseconds before the first resend and between later resends.
     */
    private final int ackTimeoutMs = 5000;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this client, and
     * resend runnables run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * pendingResends holds the scheduled runnable and pendingMessages its retry state; both are
     * removed together on a receipt or on final failure.
     */
    private static ConcurrentHashMap<String, Runnable> pendingResends = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, ResendState> pendingMessages = new ConcurrentHashMap<>();

    private class ResendState {
        /**
         * Each message gets three resends after its first send before it is marked FAIL.
         */
        final int maxRetries = 3;
        int retriesLeft = maxRetries;
        ChatMessage message;

        public ResendState(ChatMessage message){
            this.message = message;
        }
    }

    public IMSmackClient(IMService service){
        context = service.getApplicationContext();
        imService = service;
        xmppManager = BXmppManager.getInstance(context);
        messageDao = MessageDao.getInstant(context);
        conversationDao = ConversationDao.getInstant(context);
        // The listener and the IQ receiver are registered during construction, so incoming packets
        // are handled with no further setup call.
        setReceiveMessageListener();
        registerReceivers();
    }

    private void registerReceivers() {
        IQReceiverManagner.addReceiver(RecentContactReceiver.create("query", "recentContact", context));
    }

    @Override
    public boolean login(String jid, String pwd, String token, String resource, String imServerName) {
        // With file logging enabled, the test server from xmppManager is used and imServerName is
        // ignored.
        if(LogUtils.fileEnabled){
            xmppManager.setServerName(xmppManager.getTestServer());
        } else {
            xmppManager.setServerName(imServerName);
        }
        // The resource gets the "abb" prefix only in setResorce; login receives it unprefixed. The
        // method returns false whatever the login outcome.
        xmppManager.setResorce("abb" + resource);
        xmppManager.login(jid, pwd, token, resource, TimeUtils.getServerTimeMillis());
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
    public void sendMessage(final ChatMessage message) {
        final String messageId = message.getmUniqueId();
        // Only the first send of an id schedules a timer. Later calls while the id is still
        // pending just transmit again, so a retry never stacks a second timer.
        if(!pendingResends.containsKey(messageId)){
            pendingMessages.put(messageId, new ResendState(message));
            Runnable resendRunnable = new Runnable() {
               @Override
               public void run() {
                   // A null state means a receipt already cleared this id, so the run does nothing
                   // and is not reposted.
                   ResendState state = pendingMessages.get(messageId);
                   if(state != null){
                       ChatMessage message = state.message;
                       // Trace: retriesLeft 3 at t=0; runs at 5 s, 10 s and 15 s resend with 2, 1
                       // and 0 left; the run at 20 s finds 0 and marks FAIL.
                       if(state.retriesLeft > 0){
                           state.retriesLeft--;
                           xmppManager.sendMessage(message);
                           Logger.t("IM resend").d("这是消息 id:" + messageId + "的重试，还有" + state.retriesLeft + "重发机会", new Object[0]);
                           handler.postDelayed(this, ackTimeoutMs);
                       } else {
                           Logger.t("IM resend").d("这是消息 id:" + messageId + "已经发送失败", new Object[0]);
                           messageDao.updateMessageStatus(messageId, ChatMessage.Status.FAIL);
                           pendingResends.remove(messageId);
                           pendingMessages.remove(messageId);
                       }
                   }
               }
            };
            pendingResends.put(messageId, resendRunnable);
            handler.postDelayed(resendRunnable, ackTimeoutMs);
        }
        // Every call transmits at once; the timer only covers a missing receipt.
        xmppManager.sendMessage(message);
    }

    // 发送全新的消息
    public void sendNewMessage(ChatMessage message){
        message = prepareOutgoing(message);
        sendMessage(message);
    }

    /**
     * Image messages are stored first and sent only after the upload returns a URL.
     */
    public void sendNewImageMessage(ChatMessage message){
        message = prepareOutgoing(message);
        uploadImageAndSend(message);
    }

    //重新发送消息
    public void resendMessage(ChatMessage message){
        // The id is reused. After a FAIL both maps were cleared, so sendMessage starts a new
        // timer; if the id is still pending, the message is only transmitted again.
        messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.INPROGRESS);
        String to = !message.isGroup() ? message.getParticipant() : message.getGroupId();
        message.setTo(to);
        sendMessage(message);
    }

    public void resendImageMessage(ChatMessage message){
        messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.INPROGRESS);
        String to = !message.isGroup() ? message.getParticipant() : message.getGroupId();
        message.setTo(to);
        uploadImageAndSend(message);
    }

    private void uploadImageAndSend(final ChatMessage message){
        new ImageUploader(context, new ImageUploader.ResultCallback() {

            @Override
            public void onSuccess(String path, String url) {
                Log.d("IM Upload", path);
                Log.d("IM Upload", "图片上传成功： " + url);
                // The uploaded URL is written into the body, keeping the local path from
                // getRemark, and stored before sending.
                message.updateImageUrl(url, message.getRemark());
                messageDao.updateMessageBody(message);
                sendMessage(message);
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(error);
                Log.e("IM Upload", "图片上传失败： " + error);
                // On upload failure nothing is sent and no resend timer starts; only the stored
                // status changes.
                messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.UPLOADINGFAIL);
            }
        }).uploadIm(message.getRemark());
    }

    private ChatMessage prepareOutgoing(ChatMessage message){
        // One-to-one messages go to the participant and group messages to the group id.
        String to = !message.isGroup() ? message.getParticipant() : message.getGroupId();
        message.setTo(to);
        messageDao.insertMessage(message, ChatMessage.Status.INPROGRESS, true);
        // Sent messages also pass through saveIncomingMessage, keyed by recipient, so the
        // conversation shows the newest outgoing message.
        saveIncomingMessage(to, message.getFrom(), message);
        return message;
    }

    //通知有新消息
    private void notifyNewMessage(String chatId, ChatMessage messageObj){
        String messageStr = IMXmlParseHelper.getMessageStr(messageObj);
        showNotification(chatId, messageStr);
    }

    //显示通知栏
    private void showNotification(String chatId, String messageStr){
        ChatContact contact = conversationDao.getContact(chatId);
        if(contact != null){
            String nick = contact.getmNick();
            String avatar = contact.getmAvatar();
            // fetchSync blocks until the avatar is loaded at 100x100; any non-Bitmap result gives
            // a notification without an image.
            Object resource = ImageLoader.with(context).load(avatar).resize(100, 100).fetchSync();
            if(resource != null && resource instanceof Bitmap){
                Bitmap bm = (Bitmap) resource;
                imService.showNotification(chatId, nick, messageStr, bm, avatar);
            } else {
                imService.showNotification(chatId, nick, messageStr, null, avatar);
            }
        } else {
            // With no stored contact, the notification carries only the chat id and the text.
            imService.showNotification(chatId, null, messageStr, null, null);
        }
    }

    @Override
    public void sendIQParket(IQ iqPacket) {
        xmppManager.sendIQ(iqPacket);
    }

    // 接收消息的监听器
    private MessageReceiver receiveListener = new MessageReceiver() {
        @Override
        public void messageArrive(Message message) {	// 收到消息
            ChatMessage messageObj = null;
            try {
                messageObj = IMXmlParseHelper.parseReceiveMessageToMsg(message);
            } catch (IMException e) {
                ToastUtils.show(e.getMessage());
                e.printStackTrace();
            }
            if (messageObj != null) {
                //如果是收到回执消息，取消重发并更新本地数据库中的这条消息
                if (messageObj.isReceipt()) {
                    String uniqueId = messageObj.getmUniqueId();
                    if (!TextUtils.isEmpty(uniqueId)){
                        // State is removed before the runnable is cancelled; a run already in
                        // progress then finds null state and stops.
                        pendingMessages.remove(uniqueId);
                        Runnable existResend = pendingResends.remove(uniqueId);
                        if(existResend != null){
                            handler.removeCallbacks(existResend);
                        }
                        messageDao.upDateMessageByReceipt(uniqueId, messageObj);
                    }
                } else {
                    Logger.t("IM").d("收到消息：from: " + messageObj.getFrom() + " msgType: " + String.valueOf(messageObj.getMsgType()), new Object[0]);
                    String chatId = messageObj.isGroup()? messageObj.getGroupId() : messageObj.getParticipant();
                    // Incoming messages are marked SUCCESS with flag 0 before they are saved and
                    // dispatched.
                    messageObj.setStatus(ChatMessage.Status.SUCCESS);
                    messageObj.setFlag(0);
                    saveIncomingMessage(chatId, messageObj.getParticipant(), messageObj);
                    imService.dispatchMessage(chatId, messageObj);
                    // A notification appears only while the app is in the background and this chat
                    // has no notification showing.
                    if (!MineBexApplication.getInstance().isAppForeground()) {
                        if (!imService.isNotifying(chatId)) {
                            notifyNewMessage(chatId, messageObj);
                        }
                    }
                    String curChatId = imService.getCurrentChatId();     // 当前对话者Id
                    // The message is also inserted into MessageDao when the open chat matches its
                    // sender.
                    if (curChatId != null && TextUtils.equals(curChatId, messageObj.getParticipant())) {
                        messageDao.insertMessage(messageObj, messageObj.getStatus(), true);
                    }
                    // Both events are posted for every non-receipt message, whether or not its
                    // chat is open.
                    EventBus.getDefault().post(new EmptyConfig());
                    EventBus.getDefault().post(new IMEvent(4));
                }
            }
        }
    };

    @Override
    public void setReceiveMessageListener() {
        xmppManager.setMessageListener(receiveListener);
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

    // 保存为最新消息或已有消息的新消息，处理会话记录
    private synchronized void saveIncomingMessage(String key, String from, ChatMessage messageObj) {
        long convId = conversationDao.findConversationId(key);
        String messageStr = IMXmlParseHelper.getMessageStr(messageObj);     // 获取到最新消息的内容
        // SEND maps to 0 and any other direction maps to 1.
        int direct = messageObj.getmDirect() == ChatMessage.Direct.SEND ? 0 : 1;
        //如果会话记录并不存在，重新创建一条会话
        if (convId == -1) {
            ChatConversation conversationItem = new ChatConversation(key);
            conversationItem.setmDirect(direct);
            conversationItem.setmNewestMsgContent(messageStr);
            conversationItem.setIsGroup(messageObj.getChatType() == ChatMessage.ChatType.GroupChat);
            conversationItem.setmUreadCount(1);
            conversationItem.setmNewestSenderId(from);
            conversationItem.setmNewestMsgId(messageObj.getmUniqueId());
            conversationItem.setmNewestMsgTime(messageObj.getMsgTime());
            conversationDao.insertConversation(conversationItem);
            EventBus.getDefault().post(new IMEvent(3));
        } else {
            // 只有当两个人不在对话界面又不在通知中，才发会话广播
            boolean needSendBroadcast = true;
            String curChatId = imService.getCurrentChatId();     // 当前对话者Id
            // An existing conversation gets needSendBroadcast false when its chat is notifying or
            // open; otherwise addANewMsgInConversation is told to broadcast.
            if (imService.isNotifying(key)) {     // 通知中
                needSendBroadcast = false;
            } else if (curChatId != null && TextUtils.equals(curChatId, key)) {    // 正在对话状态
                needSendBroadcast = false;
            }
            conversationDao.addANewMsgInConversation(key, messageObj, messageStr, from, needSendBroadcast);
        }
    }

}
