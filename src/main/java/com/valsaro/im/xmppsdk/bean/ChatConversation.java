/*
 * Represents one conversation: the chatter id, display name and avatar, unread count, and a
 * snapshot of the newest message (content, sender, time, id and direction). It also carries
 * hidden, pinned and shielded flags. The opposite contact is attached in memory only. isEnable
 * derives a boolean from the int enable field, and everything else is a plain accessor with no
 * validation.
 */
package com.valsaro.im.xmppsdk.bean;

/**
 * 会话：一个聊天对象一行（T_IM_CONVERSATION），保存最新一条消息的内容、发送方、时间和未读数。
 */
public class ChatConversation {

    private String mChatterId;// 聊天方id
    private String nick;
    private String avatar;
    private boolean isGroup;
    /**
     * The unread count starts at 0 and is only changed through the setter.
     */
    private int mUreadCount;
    private String mNewestMsgContent;
    /**
     * This is the id of whoever sent the newest message, which may differ from the chatter in a
     * group.
     */
    private String mNewestSenderId;
    /**
     * The time is kept as the same string form used for message times, not as a number.
     */
    private String mNewestMsgTime;
    /**
     * This id lets the snapshot be compared against a specific stored message.
     */
    private String mNewestMsgId;
    /**
     * 最新消息的方向，ChatMessage.Direct 的序号（0 接收，1 发送）
     */
    private int mDirect;
    /**
     * 0 表示会话被隐藏
     */
    private int enable = 1;
    /**
     * 聊天对象的联系人信息，不存入会话表
     */
    private ChatContact opposite;
    /**
     * Pinned flag; it is false by default.
     */
    private boolean needTop;
    /**
     * Shielded flag; it is false by default.
     */
    private boolean isBeSheild;

    /**
     * The no-argument constructor leaves enable at 1, so a new conversation starts visible.
     */
    public ChatConversation() {
    }

    /**
     * Only the chatter id is set; every other field keeps its default.
     */
    public ChatConversation(String chatterId) {
        this.mChatterId = chatterId;
    }

    public String getmChatterId() {
        return mChatterId;
    }

    public void setmChatterId(String mChatterId) {
        this.mChatterId = mChatterId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public int getmUreadCount() {
        return mUreadCount;
    }

    public void setmUreadCount(int mUreadCount) {
        this.mUreadCount = mUreadCount;
    }

    public String getmNewestMsgContent() {
        return mNewestMsgContent;
    }

    public void setmNewestMsgContent(String mNewestMsgContent) {
        this.mNewestMsgContent = mNewestMsgContent;
    }

    public String getmNewestSenderId() {
        return mNewestSenderId;
    }

    public void setmNewestSenderId(String mNewestSenderId) {
        this.mNewestSenderId = mNewestSenderId;
    }

    public String getmNewestMsgTime() {
        return mNewestMsgTime;
    }

    public void setmNewestMsgTime(String mNewestMsgTime) {
        this.mNewestMsgTime = mNewestMsgTime;
    }

    public String getmNewestMsgId() {
        return mNewestMsgId;
    }

    public void setmNewestMsgId(String mNewestMsgId) {
        this.mNewestMsgId = mNewestMsgId;
    }

    public int getmDirect() {
        return mDirect;
    }

    public void setmDirect(int mDirect) {
        this.mDirect = mDirect;
    }

    public int getEnable() {
        return enable;
    }

    /**
     * Any nonzero value counts as enabled in isEnable, for example 2.
     */
    public void setEnable(int enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        // Only exactly 0 means hidden.
        return enable != 0;
    }

    public ChatContact getOpposite() {
        return opposite;
    }

    public void setOpposite(ChatContact opposite) {
        this.opposite = opposite;
    }

    /**
     * 是否置顶
     */
    public boolean isNeedTop() {
        return needTop;
    }

    public void setNeedTop(boolean needTop) {
        this.needTop = needTop;
    }

    /**
     * 聊天对象是否被屏蔽
     */
    public boolean isBeSheild() {
        return isBeSheild;
    }

    public void setIsBeSheild(boolean isBeSheild) {
        this.isBeSheild = isBeSheild;
    }
}
