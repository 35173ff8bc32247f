/*
 * Wraps one chat list entry, either a ChatMessage or a bare piece of text, together with a time
 * string used for ordering. Message entries take their time from the message. Text entries take
 * the current device time, formatted by DateUtils.toChatTime. Entries sort by that time through
 * compareTime. Equality always compares message and text, and compares time only for text entries.
 */
package com.valsaro.minebex.c2c.im;

import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天中的一个条目：一条消息或纯文字
 */
public class ChatItem implements Comparable {

	private ChatMessage message;
	private CharSequence text;// 仅仅是文字
	private String time;

	/**
	 * Set only by the text constructor; besides isTextOnly, it decides whether equals also
	 * compares time.
	 */
	private boolean textOnly;

	/**
	 * Delegates to compareTime; an argument that is not a ChatItem throws ClassCastException at
	 * the cast.
	 */
	@Override
	public int compareTo(Object another) {
		ChatItem temp = (ChatItem) another;
		return compareTime(temp);
	}

	// 谁发送的消息
	// 发送时间
	// 消息状态、
	// ============消息体===========
	// 消息类型
	// 消息内容
	public ChatItem(ChatMessage message) {
		// A null message leaves time null, so compareTime puts this item before the other.
		this.message = message;
		if (message != null)
			this.time = message.getMsgTime();
	}

	public ChatItem(CharSequence text) {
		this.text = text;
		this.textOnly = true;
		this.time = DateUtils.toChatTime(String.valueOf(IMUtils.getDeviceTime()));
	}

	/**
	 * Returns a new list that is empty for null or empty input, and otherwise holds one item per
	 * message in the input order.
	 */
	public static List<ChatItem> fromMessages(List<ChatMessage> messages) {
		List<ChatItem> result = new ArrayList<ChatItem>();
		if (messages == null || messages.isEmpty())
			return result;

		for (ChatMessage message : messages) {
            result.add(new ChatItem(message));
        }
		return result;
	}

	public ChatMessage getMessage() {
		return this.message;
	}

	public CharSequence getText() {
		return this.text;
	}

	public boolean isTextOnly() {
		return textOnly;
	}

	/**
	 * 按时间升序比较，时间为null的条目排在前面
	 */
	public int compareTime(ChatItem other) {
		// Times are compared as plain strings with String.compareTo; if only the other time is
		// null this item sorts after it.
		if (time != null && other.time != null) {

			return this.time.compareTo(other.time);
		} else if (this.time == null)
			return -1;
		return 1;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChatItem other = (ChatItem) obj;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		
		// Time is checked only when this item is text-only, so two message items with equal
		// message and text are equal whatever their times.
		if(textOnly){
		if (!other.textOnly)
			return false;
		if (time == null) {
			if (other.time != null)
				return false;
		} else if (!time.equals(other.time))
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only message and text feed the hash, and equals always compares both, so equal items
		// always hash alike.
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		return result;
	}

}
