package com.valsaro.minebex.c2c.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 云端历史消息, 实体类
 */
public class IMHistoryMsg extends MineBexBaseModel{

    //消息id
    @Expose
    @SerializedName("msg_id")
    public String msgId;

    //发送放uid
    @Expose
    @SerializedName("from_uid")
    public String fromUid;

    //接收方uid
    @Expose
    @SerializedName("to_uid")
    public String toUid;

    //发送消息的内容
    @Expose
    @SerializedName("xml")
    public String xml;

    //消息发送的时间
    @Expose
    @SerializedName("msg_time")
    public String msgTime;
}
