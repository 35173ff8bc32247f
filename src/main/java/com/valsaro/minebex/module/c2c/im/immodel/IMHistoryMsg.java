/*
 * One stored chat message from the history response. It holds the sender and receiver uids, the
 * message id and the time as strings, and keeps the message body as raw XML text.
 */
package com.valsaro.minebex.module.c2c.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class IMHistoryMsg extends MineBexBaseModel{
	@Expose
	@SerializedName("from_uid")
	public String fromUid;
	@Expose
	@SerializedName("msg_id")
	public String msgId;
	@Expose
	@SerializedName("msg_time")
	public String msgTime;
	@Expose
	@SerializedName("to_uid")
	public String toUid;
	@Expose
	@SerializedName("xml")
	public String xml;
}
