/*
 * Wraps either a chat message or a tip row so both kinds can sit in one list and be sorted
 * together. A message item takes its time from the message. A tip item is stamped when it is
 * built, with the device time formatted as chat time, and is flagged as a divider. compareTo
 * orders items by that time string. equals always compares message and content, and for dividers
 * also compares tip type and time.
 */
package com.valsaro.minebex.message.im;

import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天中的一个条目：一条消息，或一条提示(分割线)文字及其提示类型
 */
public class ChatItem implements Comparable<ChatItem> {

    public ChatMessage message;
    /** 提示文字，仅提示条目有 */
    public CharSequence content;
    /** 提示类型，仅提示条目有 */
    public int tipType;
    /** 提示条目不是消息，列表中按分割线处理 */
    public boolean isDivider;
    /**
     * The only sort key; it stays null when the item was built from a null message.
     */
    private String time;

    public ChatItem(ChatMessage message) {
        this.message = message;
        // A null message leaves time null, so compareTo sorts the item to the front.
        if (message != null) {
            this.time = message.getMsgTime();
        }
    }

    /**
     * A tip stamped with the device time when it is created.
     */
    public ChatItem(CharSequence content, int tipType) {
        this.content = content;
        this.tipType = tipType;
        this.isDivider = true;
        this.time = DateUtils.toChatTime(String.valueOf(IMUtils.getDeviceTime()));
    }

    /**
     * Never returns null: null or empty input gives an empty list, otherwise one item per message
     * in input order.
     */
    public static List<ChatItem> fromMessages(List<ChatMessage> messages) {
        List<ChatItem> result = new ArrayList<ChatItem>();
        if (messages == null || messages.isEmpty()) {
            return result;
        }
        for (ChatMessage message : messages) {
            result.add(new ChatItem(message));
        }
        return result;
    }

    /**
     * 按时间升序比较，时间为null的条目排在前面
     */
    @Override
    public int compareTo(ChatItem other) {
        // Times are compared as strings, character by character, not parsed into dates.
        if (time != null && other.time != null) {
            return time.compareTo(other.time);
        } else if (time == null) {
            return -1;
        }
        // Only other.time is null here, so the null-time item sorts first and this one after it.
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ChatItem other = (ChatItem) obj;
        if (message == null ? other.message != null : !message.equals(other.message)) {
            return false;
        }
        if (content == null ? other.content != null : !content.equals(other.content)) {
            return false;
        }
        // A divider also needs the same tip type and time; two non-divider items match on message
        // and content alone.
        if (isDivider) {
            return other.isDivider && tipType == other.tipType
                    && (time == null ? other.time == null : time.equals(other.time));
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Built only from message and content, the two fields every path through equals checks, so
        // items that are equal always get the same hash.
        result = 31 * result + (message == null ? 0 : message.hashCode());
        result = 31 * result + (content == null ? 0 : content.hashCode());
        return result;
    }
}
