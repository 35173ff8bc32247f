/*
 * Implements the Smack interface on top of BXmppManager and adds local storage for outgoing
 * messages. The constructor gets the shared BXmppManager, MessageDao and ConversationDao, and
 * routes incoming messages to MessageCenter's messageReceiver. Outgoing messages pass through
 * prepareMessage, which stores them as INPROGRESS and updates the conversation. Image messages are
 * stored first and sent only by ImageUploadCallback after the upload succeeds.
 */
package com.valsaro.minebex.im;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valsaro.minebex.msgchannel.monitor.XmppTrackListener;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.smack.Smack;

import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.IQ;

public final class SmackImpl implements Smack {

    private BXmppManager xmppManager;
    MessageDao messageDao;
    private ConversationDao conversationDao;
    Context context;
    MessageCenter listenerHolder;
    /**
     * new Handler() binds to the looper of the thread that constructs this object.
     */
    private Handler handler = new Handler();

    private ConcurrentHashMap<String, Runnable> pendingRunnables = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Object> pendingObjects = new ConcurrentHashMap<>();


    public SmackImpl(Context context) {
        this.context = context;
        xmppManager = BXmppManager.getInstance(this.context);
        xmppManager.setTrackEventListenerFactory(XmppTrackListener.FACTORY);
        messageDao = MessageDao.getInstant(this.context);
        conversationDao = ConversationDao.getInstant(this.context);
        // listenerHolder must exist before setReceiveMessageListener, which reads its
        // messageReceiver.
        listenerHolder = new MessageCenter();
        setReceiveMessageListener();
    }

    @Override
    public void setReceiveMessageListener() {
        xmppManager.setMessageListener(listenerHolder.messageReceiver);
    }

    @Override
    public void setReceiveIQMessageLisener() {
    }

    /**
     * 登录IM服务器
     *
     * @param userId 用户id
     * @param token  IM登录token
     * @param guid   本地保存的gt_token
     * @param udid   设备标识，同时用于资源名
     * @param host   服务器地址
     */
    @Override
    public boolean login(String userId, String token, String guid, String udid, String host) {
        // When Logger.analyticsLog is on, the given host is replaced by the saved test address,
        // and a fixed address is used with a toast if none is saved.
        if (Logger.analyticsLog) {
            //测试环境使用保存的服务器地址
            host = PreferenceUtils.getSecureString(context, "IM_test_server_path");
            if (TextUtils.isEmpty(host)) {
                ToastUtils.showShortToast("保存的地址有误,自动连53");
                host = "172.16.3.53";
            }
        }

        xmppManager.setServerName(host);
        // The resource name is the session tag followed by the device udid.
        xmppManager.setResorce(ImConstants.getSessionTag() + udid);
        xmppManager.login(userId, token, guid, udid, TimeUtils.getServerOffset());

        com.orhanobut.logger.Logger.t("smackImp").d("connect server : " + host, new Object[0]);
        // Always returns false; ServiceHelper, the caller shown, ignores the result.
        return false;
    }


    @Override
    public boolean logout() {
        xmppManager.logout();
        return true;
    }

    @Override
    public boolean isAuthenticated() {
        return xmppManager.isAuthenticated();
    }

    @Override
    public void sendMessage(ChatMessage message) {
        xmppManager.sendMessage(message);
    }

    /**
     * 消息发送前准备：数据库存储及会话更新
     */
    final ChatMessage prepareMessage(ChatMessage message) {
        //消息是否来自于群组
        String to = message.isGroup() ? message.getGroupId() : message.getParticipant();
        // The recipient is the group id for group messages, otherwise the participant.
        message.setTo(to);
        // A new id is inserted as INPROGRESS and its conversation is updated using getFrom as
        // sender. A known id only has its status reset to INPROGRESS, so resends add nothing to
        // the conversation.
        if (messageDao.getMsgByMsgId(message.getmUniqueId()) == null) {
            messageDao.insertMessage(message, ChatMessage.Status.INPROGRESS, true);
            //消息发送时 也要更新会话
            MsgUtils.updateConversation(message, message.getFrom(), conversationDao);
        } else {
            messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.INPROGRESS);
        }
        return message;
    }

    /**
     * 图片消息：先存储，上传成功后再发送
     */
    final void sendIMImage(ChatMessage message) {
        // Stored before uploading, so the row exists when ImageUploadCallback rewrites its body or
        // marks it failed.
        prepareMessage(message);
        new ImageUploader(context, new ImageUploadCallback(this, message)).uploadIm(message.getRemark());
    }

    @Override
    public void sendIQParket(IQ iq) {
        xmppManager.sendIQ(iq);
    }

    @Override
    public void disconnect() {
        if (xmppManager != null)
            xmppManager.disConnect();
    }

}
