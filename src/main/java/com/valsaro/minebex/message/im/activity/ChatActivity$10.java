/*
 * Resends one chat message when the dialog button is pressed. It marks the stored message as in
 * progress, addresses it to the group id for group messages or to the participant otherwise, and
 * passes it to the bound service's IM connection. Image messages (type 1) whose upload failed go
 * through sendImageMessage; every other message, including images in any other status, goes
 * through sendMessage.
 */
package com.valsaro.minebex.message.im.activity;

import android.content.DialogInterface;

import com.valsaro.minebex.message.im.IMSmackClient;
import com.valsaro.minebex.message.im.service.IMService;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.im.xmppsdk.bean.ChatMessage;

/**
 * 发消息
 */
final class ChatActivity$10 implements DialogInterface.OnClickListener {
    private ChatMessage message;
    private ChatActivity activity;

    ChatActivity$10(ChatActivity activity, ChatMessage chatMessage) {
        this.activity = activity;
        message = chatMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Does nothing while the activity is not yet bound to IMService, so the click has no
        // effect at all in that case.
        if (activity.imService != null) {
            //上传图片失败后可重新发送
            if (message.getMsgType() == 1 && message.getStatus() ==
                    ChatMessage.Status.UPLOADINGFAIL) {
                IMService service = activity.imService;
                // A disconnected service shows a toast and returns. A connected service that is
                // not authenticated, or has no connection object, passes through the check below
                // without resending and without telling the user.
                if (!service.isConnected()) {
                    ToastUtils.showShortToast("连接已断开");
                    return;
                }
                if (service.imConnection != null && service.isAuthenticated() && service.isConnected()) {
                    IMSmackClient client = service.imConnection;
                    // The new status is stored under the message's unique id before the send call
                    // is made.
                    client.messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.INPROGRESS);
                    // The recipient is set again on every resend: group messages use getGroupId,
                    // all others use getParticipant.
                    message.setTo(!message.isGroup() ? message.getParticipant() : message.getGroupId());
                    client.sendImageMessage(message);
                }
            } else {
                IMService service = activity.imService;
                if (!service.isConnected()) {
                    ToastUtils.showShortToast("连接已断开");
                    return;
                }
                if (service.imConnection != null && service.isAuthenticated() && service.isConnected()) {
                    IMSmackClient client = service.imConnection;
                    client.messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.INPROGRESS);
                    message.setTo(!message.isGroup() ? message.getParticipant() : message.getGroupId());
                    client.sendMessage(message);
                }
            }
        }
    }
}
