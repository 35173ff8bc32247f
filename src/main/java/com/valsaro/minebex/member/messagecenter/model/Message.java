/*
 * Holds one message-center entry built by Gson from JSON. Each field is marked @Expose, so a Gson
 * instance that requires that annotation maps it, and gmtCreate is read from the gmt_create key.
 */
package com.valsaro.minebex.member.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Message extends MineBexBaseModel {
	// 消息内容
	@Expose
	public String content;
	// 消息id
	@Expose
	public int mid;
	// 消息状态
	@Expose
	public int status;
	// 创建时间
	@Expose
	@SerializedName("gmt_create")
	public long gmtCreate;

	public Message() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
