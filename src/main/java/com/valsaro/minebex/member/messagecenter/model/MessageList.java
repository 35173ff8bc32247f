/*
 * Gson-mapped wrapper that pairs a total count with a list of Message entries. Nothing here ties
 * count to the list's size, and messages stays null when the key is absent.
 */
package com.valsaro.minebex.member.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MessageList extends MineBexBaseModel{
	// 总数
	@Expose
	public int count;
	// 消息列表
	@Expose
	public List<Message> messages;

	public MessageList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
