/*
 * Wraps the history response, whose im_message_lists key holds the list of IMHistoryMsg records.
 */
package com.valsaro.minebex.module.c2c.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class IMHistoryMsgResponse extends MineBexBaseModel{
	@Expose
	@SerializedName("im_message_lists")
	public List<IMHistoryMsg> historyMsgList;
}
