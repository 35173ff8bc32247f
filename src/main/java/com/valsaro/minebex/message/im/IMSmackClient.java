/*
 * Implements the Smack interface on top of BXmppManager: it logs in, sends chat and IQ packets,
 * and turns incoming XMPP messages into ChatMessage objects stored through MessageDao and
 * ConversationDao. Messages sent with sendNewMessage or sendImageMessage are first saved as
 * INPROGRESS and added to their conversation, then sent. A handler-driven resend loop stops when a
 * receipt with the same unique id arrives or the retries run out. Incoming non-receipt messages go
 * to IMService listeners, update the conversation, may raise a notification and post EventBus
 * events. Image messages are uploaded before they are sent.
 */
package com.valsaro.minebex.message.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.event.NewMessageEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.im.iq.RecentContactReceiver;
import com.valsaro.minebex.message.im.service.IMService;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PreferenceUtils;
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

import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

public final class IMSmackClient implements Smack {
    private BXmppManager xmppManager;
    public MessageDao messageDao;
    private ConversationDao conversationDao;
    private IMService imService;
    private MessageReceiver receiver;
    private Context context;

    public IMSmackClient(IMService imService) {
        context = imService.getApplicationContext();
        this.imService = imService;
        xmppManager = BXmppManager.getInstance(context);
        messageDao = MessageDao.getInstant(context);
        conversationDao = ConversationDao.getInstant(context);

        // Must run after xmppManager is assigned, because setReceiveMessageListener hands the new
        // receiver to it.
        setReceiveMessageListener();
        // Registers the shared RecentContactReceiver for the "query"/"recentContact" pair so
        // matching IQ packets reach it.
        IQReceiverManagner.addReceiver(RecentContactReceiver.getInstance("query",
                "recentContact", context));
    }

    @Override
    public boolean login(String uid, String username, String password,
            String resource, String serverName) {
        // When Logger.analyticsLog is on, the passed serverName is replaced by the one saved in
        // secure preferences. If none is saved, a toast is shown and a fixed fallback address is
        // used.
        if (Logger.analyticsLog) {
            serverName = PreferenceUtils.getSecureString(context, "IM_test_server_path");
            if (TextUtils.isEmpty(serverName)) {
                ToastUtils.showShortToast("保存的地址有误,自动连53");
                serverName = "172.16.3.53";
            }
        }
        xmppManager.setServerName(serverName);
        // The manager's resource gets the abb prefix, while login still receives the unprefixed
        // value.
        xmppManager.setResorce("abb" + resource);
        // The server time offset from TimeUtils is passed along with the credentials.
        xmppManager.login(uid, username, password
                , resource, TimeUtils.getServerOffset());
        com.orhanobut.logger.Logger.t("smackImp").d("connect server : " + serverName, new Object[0]);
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

    /**
     * 用于离线消息重发的消息缓存
     */
    private static ConcurrentHashMap<String, Runnable> pendingResends = new ConcurrentHashMap<String, Runnable>();
    /**
     * Both maps are static and keyed by the message's unique id, and they stay in step. An id is
     * in both from scheduling until a receipt arrives or its retries run out.
     */
    private static ConcurrentHashMap<String, ResendState> pendingMessages = new ConcurrentHashMap<String, ResendState>();
    //重发机制
    private Handler handler = new Handler();
    private final int resendDelayMs = 5000;
    /**
     * When true, sendMessage sends once and schedules no resends.
     */
    public boolean offlineMode;

    @Override
    public void sendMessage(final ChatMessage msg) {
        if (!offlineMode) {
            final String uniqueId = msg.getmUniqueId();
            // A message already waiting for a receipt is sent again below but is not rescheduled,
            // so its retry count is not reset.
            if (!pendingResends.containsKey(uniqueId)) { // 添加重发机制
                pendingMessages.put(uniqueId, new ResendState(msg));
                Runnable pending = new Runnable() {
                    @Override
                    public void run() {
                        final ResendState state = pendingMessages.get(uniqueId);
                        if (state != null) {
                            ChatMessage msg = state.message;
                            // With 3 retries and a 5000 ms delay, a message first sent at 0 s is
                            // resent at 5, 10 and 15 s. If no receipt has arrived, it is marked
                            // FAIL at 20 s.
                            if (state.retriesLeft > 0) {
                                state.retriesLeft--;
                                xmppManager.sendMessage(msg);
                                com.orhanobut.logger.Logger.t("IM resend").d("这是消息 id:" + uniqueId + "的重试，还有" + state.retriesLeft + "重发机会", new Object[0]);
                                handler.postDelayed(this, resendDelayMs); // 重发时间
                            } else {
                                com.orhanobut.logger.Logger.t("IM resend").d("这是消息 id:" + uniqueId + "已经发送失败", new Object[0]);
                                // On failure the stored row, both maps and the in-memory message
                                // are updated before listeners are told, so listeners see status
                                // FAIL.
                                messageDao.updateMessageStatus(uniqueId, ChatMessage.Status.FAIL);
                                pendingResends.remove(uniqueId);
                                pendingMessages.remove(uniqueId);
                                msg.setStatus(ChatMessage.Status.FAIL);
                                imService.dispatchMessageToListeners(msg, null);
                            }
                        }
                    }
                };
                // 缓存之，以备重发复用
                pendingResends.put(uniqueId, pending);
                // The first resend check runs 5000 ms after this send.
                handler.postDelayed(pending, resendDelayMs); // 计划重发
            }
        }
        // The first send happens immediately in every case; the scheduled runnable only covers
        // resends.
        xmppManager.sendMessage(msg);
    }

    /**
     * Text path: persist as INPROGRESS and update the conversation, then send with the resend
     * loop.
     */
    public void sendNewMessage(ChatMessage msg) {
        msg = saveOutgoingMessage(msg);
        sendMessage(msg);
    }

    /**
     * Image path: persist first, and send only after the upload succeeds.
     */
    public void sendImageMessage(ChatMessage msg) {
        msg = saveOutgoingMessage(msg);
        uploadImageMessage(msg);
    }

    /**
     * The remark holds the local image used as the upload source. On success the body gets the
     * remote URL while keeping that remark, is saved, and is then sent through sendMessage. On
     * error the message is never sent and its status becomes UPLOADINGFAIL.
     */
    public void uploadImageMessage(final ChatMessage message) {
        ImageUploader imageUploader = new ImageUploader(context, new ImageUploader.ResultCallback() {
            @Override
            public void onSuccess(String localUrl, String remoteUrl) {
                message.updateImageUrl(remoteUrl, message.getRemark());
                messageDao.updateMessageBody(message);
                sendMessage(message);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.showShortToast(errMsg);
                messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.UPLOADINGFAIL);
            }
        });
        imageUploader.uploadIm(message.getRemark());
    }

    public ChatMessage saveOutgoingMessage(ChatMessage msg) {
        String participant;
        // Group messages are addressed to the group id and one-to-one messages to the participant;
        // the same id also keys the conversation.
        if (!msg.isGroup()) {
            participant = msg.getParticipant();
        } else {
            participant = msg.getGroupId();
        }

        msg.setTo(participant);
        // Stored with status INPROGRESS until a receipt updates the row or the resends run out.
        messageDao.insertMessage(msg, ChatMessage.Status.INPROGRESS, true);
        updateConversation(participant, msg.getFrom(), msg);
        return msg;
    }

    @Override
    public void sendIQParket(IQ packet) {
        xmppManager.sendIQ(packet);
    }

    @Override
    public void setReceiveIQMessageLisener() {

    }

    @Override
    public void setReceiveMessageListener() {
        receiver = new MessageReceiver() {
            @Override
            public void messageArrive(Message message) {
                // Headline messages skip chat parsing and are forwarded raw.
                if (message.getType() == Message.Type.headline) {
                    IMService.dispatchXmppMessage(message);
                    return;
                }

                String xmlStr = message.toString();
                ChatMessage chatMessage = null;
                try {
                    // A parse error shows a toast and leaves chatMessage null, so the message is
                    // dropped.
                    chatMessage = IMXmlParseHelper.parseReceiveMessageToMsg(message);
                } catch (IMException e) {
                    ToastUtils.showShortToast(e.getMessage());
                    e.printStackTrace();
                }
                if (chatMessage != null) {
                    // A receipt acknowledges a message we sent. Its unique id cancels the pending
                    // resend and updates the stored row.
                    if (chatMessage.isReceipt()) {
                        // 接收到回传消息时，删除离线重发的消息缓存，并缓存消息入库
                        String uid = chatMessage.getmUniqueId();
                        if (!TextUtils.isEmpty(uid)) {
                            pendingMessages.remove(uid);
                            Runnable runnable = pendingResends.remove(uid);
                            if (runnable != null) {
                                // Removing the callback stops a resend that is already posted to
                                // the handler.
                                handler.removeCallbacks(runnable);
                            }
                            messageDao.upDateMessageByReceipt(uid, chatMessage);
                        }

                        IMService.dispatchMessageToListeners(chatMessage, xmlStr);
                    } else {
                        com.orhanobut.logger.Logger.t("IM").d("收到消息：" + "from: " + chatMessage.getFrom() + " msgType: " + String.valueOf(chatMessage.getMsgType()), new Object[0]);

                        String participant;
                        if (chatMessage.isGroup()) {
                            participant = chatMessage.getGroupId();
                        } else {
                            participant = chatMessage.getParticipant();
                        }

                        // Incoming messages are marked SUCCESS with flag 0 before dispatch, so
                        // listeners and the conversation update see the final state.
                        chatMessage.setStatus(ChatMessage.Status.SUCCESS);
                        chatMessage.setFlag(0);

                        imService.dispatchMessageToListeners(chatMessage, xmlStr);
                        // The conversation is keyed by the group or peer id, while the newest
                        // sender is always the peer participant.
                        updateConversation(participant, chatMessage.getParticipant(), chatMessage);
                        // Notifications are skipped when the core flag is set or the conversation
                        // is shielded.
                        if (!AppGlobals.isCoreFlagSet() && !imService.isShielded(participant)) {
                            String contend = IMXmlParseHelper.getMessageStr(chatMessage);
                            ChatContact contact = conversationDao.getContact(participant);
                            if (contact != null) {
                                String nick = contact.getmNick();
                                String avatar = contact.getmAvatar();
                                // Loads the contact's avatar synchronously at 100x100 on the
                                // receiving thread. If the result is not a Bitmap, the
                                // notification is shown without an image.
                                Object e = ImageLoader.with(context)
                                        .load(avatar).resize(100, 100).fetchSync()
                                        ;
                                if (e != null && e instanceof Bitmap) {
                                    Bitmap b = (Bitmap) e;
                                    imService.showNotification(participant, nick, contend, b, avatar);
                                } else {
                                    imService.showNotification(participant, nick, contend, null, avatar);
                                }
                            } else {
                                // A contact with no stored record gets a notification carrying
                                // only the content.
                                imService.showNotification(participant, null, contend, null, null);
                            }
                        }

                        String sessionKey = imService.sessionKey;
                        // The message is inserted here only when the open session's key equals the
                        // sender participant.
                        if (sessionKey != null && TextUtils.equals(sessionKey, chatMessage.getParticipant())) {
                            messageDao.insertMessage(chatMessage, chatMessage.getStatus(), true);
                        }
                        de.greenrobot.event.EventBus.getDefault().post(new NewMessageEvent());
                        de.greenrobot.event.EventBus.getDefault().post(new IMEvent(4));
                    }
                }
            }
        };
        xmppManager.setMessageListener(receiver);
    }


    @Override
    public void disconnect() {
        if (xmppManager != null)
            xmppManager.disConnect();
    }

    /**
     * 更新会话
     */
    private synchronized void updateConversation(String contactId, String participant, ChatMessage chatMessage) {
        // findConversationId returns -1 when no conversation exists for this id, and that case
        // creates a new one.
        long conversationId = conversationDao.findConversationId(contactId);
        String msgContent = IMXmlParseHelper.getMessageStr(chatMessage);
        // readStatus is 0 for messages we sent and 1 for received ones. It sets the conversation
        // direction and whether the unread count starts at 1.
        int readStatus = (chatMessage.getmDirect() == ChatMessage.Direct.SEND) ?
                0 : 1;
        if (conversationId == -1) {
            ChatConversation chatContact = new ChatConversation(contactId);
            chatContact.setmDirect(readStatus);
            chatContact.setmNewestMsgContent(msgContent);
            chatContact.setIsGroup(chatMessage.getChatType() == ChatMessage.ChatType.GroupChat);
            if (readStatus == 1)
                chatContact.setmUreadCount(1);
            chatContact.setmNewestSenderId(participant);
            chatContact.setmNewestMsgId(chatMessage.getmUniqueId());
            chatContact.setmNewestMsgTime(chatMessage.getMsgTime());
            conversationDao.insertConversation(chatContact);
            //联系人改变
            de.greenrobot.event.EventBus.getDefault().post(new IMEvent(3));
        } else {
            String sessionKey = imService.sessionKey;
            // For an existing conversation, notify unless the contact is shielded or is the open
            // session. For example, a message in the currently open chat gives false.
            boolean showNotification = !imService.isShielded(contactId) && (sessionKey == null || !TextUtils.equals(sessionKey, contactId));
            conversationDao.addANewMsgInConversation(contactId, chatMessage, msgContent, participant, showNotification);
        }
    }

    /**
     * Resend counter for one message, created per send and held in pendingMessages.
     */
    final class ResendState {
        private int maxRetries = 3;
        ChatMessage message;
        /**
         * Initialized from maxRetries, which works because maxRetries is declared above and field
         * initializers run in textual order. Each message therefore gets 3 resends.
         */
        int retriesLeft = maxRetries;

        public ResendState(ChatMessage msg) {
            this.message = msg;
        }
    }

}
