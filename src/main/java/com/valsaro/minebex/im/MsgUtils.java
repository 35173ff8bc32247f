/*
 * Static helpers for IM: a network check that shows a toast when offline, a DNS lookup that
 * returns the first cached address, and updateConversation. updateConversation keeps the
 * conversation table in step with each message sent or received, creating the row or adding the
 * message to it and deciding whether the unread count grows.
 */
package com.valsaro.minebex.im;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.message.im.immodel.IMShieldUser;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.dns.dnscache.DnsUtils;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;

public final class MsgUtils {

    /**
     * 判断网络是否可用
     *
     * @param context 上下文
     * @return 可用则返回true，否则返回false
     */
    public static boolean isNetworkAvailable(Context context) {
        // Every false result also shows a toast, so callers that only probe still show it to the
        // user.
        if (NetworkTypeUtil.isNetworkConnected(context)) {
            return true;
        } else {
            ToastUtils.showShortToast("网络异常");
            return false;
        }
    }

    /**
     * Returns the first record's address, or null when the lookup yields no records, the first
     * record is null, or anything is thrown.
     */
    public static String resolveIp(String domain) {
        try {
            DnsCache dns = DnsCache.getInstance();
            DnsRecord[] temp = dns.lookup(domain);
            if (temp != null && temp.length > 0) {
                DnsRecord record = temp[0];
                if (record != null) {
                    String ip = DnsUtils.toHostAddress(record.ip);
                    return ip;
                }
            }
        } catch(Throwable ex) {
            Logger.error("MsgUtils", ex.getMessage());
        }
        return null;
    }
    /**
     * 每次向服务器发送消息时，调用
     * <p>
     * 1.如果数据库没有此会话记录就新建，收到的消息未读数为1
     * <p>
     * 2.如果有此会话记录就更新
     *
     * @param msgbean   消息
     * @param sender    消息发送者ID
     * @param localUser 会话表
     */
    public synchronized static void updateConversation(ChatMessage msgbean, String sender, ConversationDao localUser) {
        // Runs under the class lock, so two calls for the same partner cannot both find no row and
        // insert twice.
        if (msgbean == null) {
            return;
        }
        // Group messages are keyed by group id, direct ones by the other party's id.
        String userId = msgbean.isGroup() ? msgbean.getGroupId() : msgbean.getParticipant();//对方id  如果是群消息，则是群组id

        // -1 means no conversation row exists yet for this partner.
        long id = localUser.findConversationId(userId);//会话表的id,不是对方id

        String msgForShow = IMXmlParseHelper.getMessageStr(msgbean);
        // 0 for sent messages, 1 for every other direction.
        int direction = (msgbean.getmDirect() == ChatMessage.Direct.SEND) ? 0 : 1;

        if (id == -1) {// 如果数据库没有此用户
            ChatConversation bean = new ChatConversation(userId);

            bean.setmDirect(direction);
            bean.setmNewestMsgContent(msgForShow);
            bean.setIsGroup(msgbean.getChatType() == ChatMessage.ChatType.GroupChat);
            // A new conversation starts with one unread message only when the first message is
            // incoming.
            if (direction == 1) {
                bean.setmUreadCount(1);// 未读数1
            }
            bean.setmNewestSenderId(sender);
            bean.setmNewestMsgId(msgbean.getmUniqueId());
            bean.setmNewestMsgTime(msgbean.getMsgTime());
            localUser.insertConversation(bean);
        } else {// 如果数据库有此用户
            String localid = ImRegistry.getUserId();
            //消息记录中是否已有此ChatMessage的记录，有则不再update未读数
            boolean hasUpdate = (-1L != localUser.findConversationByMsgUniqueId(msgbean.getmUniqueId()));
            boolean unread;
            if (hasUpdate) {
                unread = false;
            } else {
                //不在屏蔽列表中才能加1
                MsgServiceManager manager = MsgServiceManager.getInstance();
                boolean shielded = false;
                // With no bound service, helper or list, the partner counts as not shielded.
                if (manager.msgService != null && manager.msgService.serviceHelper != null
                        && manager.msgService.serviceHelper.shieldUsers != null) {
                    shielded = manager.msgService.serviceHelper.shieldUsers.contains(new IMShieldUser(userId));
                }
                // Example: a message whose partner id equals the local user's id is never counted
                // as unread, even when not shielded.
                unread = !shielded
                        && !TextUtils.equals(localid, userId);//并且接收者不是自己
            }

            localUser.addANewMsgInConversation(userId, msgbean, msgForShow, sender, unread);
        }
    }
}
