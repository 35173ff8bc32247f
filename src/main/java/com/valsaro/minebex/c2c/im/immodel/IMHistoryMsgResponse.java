/*
 * Gson model wrapping the cloud chat history. historyMsgList is read from im_message_lists, and
 * each entry is an IMHistoryMsg carrying its sender, receiver, xml body and time.
 */
package com.valsaro.minebex.c2c.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 从云端拉回来的历史聊天记录列表实体
 */
public class IMHistoryMsgResponse extends MineBexBaseModel{

    @Expose
    @SerializedName("im_message_lists")
    public List<IMHistoryMsg> historyMsgList;
}
