/*
 * Gson model of one group member: avatar, nickname and leader flag; avatar starts as an empty
 * string rather than null.
 */
package com.valsaro.minebex.tuan.tuan.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 开团用户信息
 */
public class TuanBuyUserInfo extends MineBexBaseModel {
    @Expose
    public String avatar = "";
    @Expose
    public String nick;
    @Expose
    public boolean is_leader;
}
