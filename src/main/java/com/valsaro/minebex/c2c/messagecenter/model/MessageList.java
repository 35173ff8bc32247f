package com.valsaro.minebex.c2c.messagecenter.model;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Response of minebex.user.message.get. Field names double as JSON keys, and messages stays null if
 * absent.
 */
public class MessageList extends MineBexBaseModel {

    @Expose
    public List<Message> messages;
    @Expose
    public int count;

    public MessageList() {
        Class<Hack> c = Hack.class;
    }
}
