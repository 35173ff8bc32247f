/*
 * Wraps either a chat message or a piece of locally created text as a list item that can be sorted
 * by its time string. fromMessages turns a message list into items. compareTo delegates to
 * compareByTime. equals and hashCode identify items by their message and content, and compare
 * times only for local items.
 */
package com.valsaro.minebex.c2c.im;

import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类涉及compareTo的要求
 */
public class ChatMessageItem implements Comparable{

    private ChatMessage message;

    /**
     * Holds the message's own time, or for local items the formatted device time. It is compared
     * as text, so ordering follows the string order of that format.
     */
    private String msgTime;

    private CharSequence content;

    private boolean isLocal;

    @Override
    public int compareTo(Object o) {

        // Throws ClassCastException if o is not a ChatMessageItem.
        return compareByTime((ChatMessageItem) o);
    }

    public ChatMessageItem(ChatMessage message) {
        this.message = message;
        // A null message leaves msgTime null, which compareByTime places first.
        if (message != null) {
            msgTime = message.getMsgTime();
        }
    }

    public ChatMessageItem(CharSequence content) {
        this.content = content;
        // Local items carry only content and no ChatMessage, and are stamped with the current
        // device time.
        isLocal = true;
        msgTime = DateUtils.toChatTime(String.valueOf(IMUtils.getDeviceTime()));
    }

    public static List<ChatMessageItem> fromMessages(List<ChatMessage> msgList) {
        List<ChatMessageItem> items = new ArrayList<ChatMessageItem>();
        // Null or empty input yields an empty list, never null.
        if (msgList != null && !msgList.isEmpty()) {
            for (ChatMessage m : msgList) {
                items.add(new ChatMessageItem(m));
            }
        }
        return items;
    }

    public ChatMessage getMessage() {
        return message;
    }

    public CharSequence getContent() {
        return content;
    }


    public boolean isLocal() {
        return isLocal;
    }

    public int compareByTime(ChatMessageItem other) {
        if (msgTime != null && other.msgTime != null) {
            return msgTime.compareTo(other.msgTime);
        } else {
            // If this time is null, -1 is returned even when the other time is null too; otherwise
            // only the other is null, and this item sorts after it.
            if (msgTime == null) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ChatMessageItem other = (ChatMessageItem) obj;
        if (message == null) {
            if (other.message != null) {
                return false;
            }
        } else if (!message.equals(other.message)) {
            return false;
        }
        if (content == null) {
            if (other.content != null) {
                return false;
            }
        } else if (!content.equals(other.content)) {
            return false;
        }
        // Times are compared only when this item is local. When it is not local, neither isLocal
        // nor msgTime is checked.
        if (isLocal) {
            if (!other.isLocal) {
                return false;
            }
            if (msgTime == null) {
                if (other.msgTime != null) {
                    return false;
                }
            } else if (!msgTime.equals(other.msgTime)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // msgTime and isLocal are left out of the hash, so items that equals treats as equal while
        // ignoring those fields still share a hash.
        int result = 1;
        int result2 = message == null ? 0 : message.hashCode();
        result = 31 * result + result2;
        result2 = content == null ? 0 : content.hashCode();
        result = 31 * result + result2;

        return result;
    }

}
